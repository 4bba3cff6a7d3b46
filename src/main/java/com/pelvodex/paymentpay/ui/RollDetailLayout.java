/*
 * Fetches the logged-in user's coupon records from the server and shows them in a list. The
 * constructor inflates the layout and starts the request at once. The callback parses the JSON
 * into a new rollList, then posts message 22 so RollDetailHandler attaches a CouponListAdapter on
 * the handler's thread. A failed request, a status other than 1, an empty data array or a JSON
 * error posts nothing, and the list stays without an adapter.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvodex.AccountInfo;
import com.pelvodex.ApiUrls;
import com.pelvodex.CouponListAdapter;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.ResourceUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollDetailLayout extends FrameLayout {
	public Context context = null;
	public List<AccountInfo>  rollList;
	public ListView listView;
	public RollDetailHandler handler = null;
	

	public RollDetailLayout(Context context) {
		super(context);
		this.context = context;
		handler = new RollDetailHandler();
		initViews();
		loadRollDetails();
		
	}

	public final void loadRollDetails() {
		String[] paramNames = new String[]{"appkey","channelid","uid"};
		String[] paramValues = new String[3];
		paramValues[0] = PaymentConstants.MMY_APPKEY;
		String chanelid = PaymentDevice.getChanelFromXml(context);
		paramValues[1] = chanelid;
		// NOW_LOGIN_USER must be set before this view is built, since its uid is read here without
		// a null check.
		paramValues[2] = PaymentConstants.NOW_LOGIN_USER.getUid();
		
		RequestFactory rf = RequestFactory.createRequestFactory();
		rf.request(context,ApiUrls.ROLL_DETAIL_URL,paramNames,paramValues,new ResponseCallBack() {
			
			@Override
			public void onSuccess(Object result) {
				 String response = (String)result;
				 Log.e("蚂蚁券明细", " "+response);
				 if(response!=null&&!response.equals("")){
					 try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					if(status.equals("1")){
						// Each successful reply replaces any earlier list with a new one.
						rollList = new ArrayList<AccountInfo>();
						//取得data
						JSONArray data = json.getJSONArray("data");
						if(data.length()==0){
						}else{
							for (int i = 0; i < data.length(); i++) {
								// A record missing any of the five keys throws JSONException,
								// which abandons the whole list without posting a message.
								JSONObject temp = data.getJSONObject(i);
								// AccountInfo carries the coupon: balance goes into the user name,
								// amount into the password, voucher_number into mobile,
								// expire_time into email and lastdays into nickname.
								AccountInfo roll = new AccountInfo();
								// "balance"：余额　　"amount":使用券面值　　"voucher_number":券号　　"expire_time"　过期时间 "lastdays":剩余天数
								roll.setUserName(temp.getString("balance"));
								roll.setPassword(temp.getString("amount"));
								roll.setMobile(temp.getString("voucher_number"));
								roll.setEmail(temp.getString("expire_time"));
								roll.setNickname(temp.getString("lastdays"));
								rollList.add(roll);
							}
							// Posted only after a non-empty array has been read, so the handler
							// always sees a filled rollList.
							postMessage(22);
						}
					}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("蚂蚁券明细", " 33"+e);
					}
				 }
			}
			
			@Override
			public void onFail(Object result) {
				
			}
		});
	}
	
	public final void postMessage(int messageId) {
		Message message = new Message();
		message.what = messageId;
		handler.sendMessage(message);
	}
	
	public final void initViews() {
		RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_detail_roll_layout"), null);
		addView(rootLayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		listView = (ListView) rootLayout.findViewById(ResourceUtil2.getViewId("detail_roll_lv"));
	}

	public class RollDetailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 22:
				if(rollList.size()!=0){
					CouponListAdapter adapte=new CouponListAdapter(context,rollList);
					listView.setAdapter(adapte);
				}
				break;
				
			}
		}
	}
}
