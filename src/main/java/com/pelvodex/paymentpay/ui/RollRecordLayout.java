/*
 * Shows a list of records for the logged-in user. The constructor inflates a layout that holds a
 * ListView, then posts a request carrying the app key, channel and user id. The success callback
 * parses the JSON reply into TokenInfo objects in the shared records field and posts message 33 to
 * RecordHandler, which puts a RollRecordAdapter on the list. The handler and views are created
 * before the request is sent, so both exist when the reply arrives.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvodex.PaymentUrls;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.TokenInfo;
import com.pelvodex.RollRecordAdapter;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollRecordLayout extends FrameLayout {

	public Context context;
	/**
	 * Null until a reply with status "1" arrives. Each such reply replaces it with a new list,
	 * which RecordHandler then reads.
	 */
	public List<TokenInfo> records;

	public RecordHandler handler = null;

	public ListView listView;

	public RollRecordLayout(Context context) {
		super(context);
		this.context = context;

		handler = new RecordHandler();
		initView();
		loadRecords();

	}

	public final void loadRecords() {

		// Keys and values are paired by index, so both arrays must keep the same order.
		String[] keys = { "appkey", "channelid", "uid" };
		String[] values = { PaymentConstants.MMY_APPKEY,
				PaymentDevice.getChanelFromXml(context),
				PaymentConstants.NOW_LOGIN_USER.getUid() };
		RequestFactory.createRequestFactory().request(context, PaymentUrls.ROLL_RECORD, keys,
				values, new ResponseCallBack() {

					@Override
					public void onSuccess(Object obj) {
						String dataStr = (String) obj;
						Log.e("蚂蚁券明细", " " + dataStr);
						// A null or empty reply, or any status other than "1", leaves the list and
						// its adapter as they were.
						if (dataStr != null && !dataStr.equals("")) {
							try {
								JSONObject data = new JSONObject(dataStr);
								String status = data.getString("status");
								if (status.equals("1")) {
									records = new ArrayList<TokenInfo>();
									JSONArray records2 = data
											.getJSONArray("data");

									// An empty data array posts no message, so an earlier adapter
									// stays in place.
									if (records2.length() != 0) {
										for (int i = 0; i < records2.length(); i++) {
											JSONObject json = records2
													.getJSONObject(i);
											TokenInfo m = new TokenInfo();
											// Reply fields map as follows: consume to access
											// token, productname to refresh token, voucher_number
											// to open id, created to expires-at.
											m.setAccessToken(json
													.getString("consume"));
											m.setRefreshToken(json
													.getString("productname"));
											m.setOpenId(json
													.getString("voucher_number"));
											m.setExpiresAt(json
													.getString("created"));
											records.add(m);

										}

										// Posted only after the whole array is parsed, so the
										// handler sees the complete list.
										sendMessage6(33);

									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("蚂蚁券明细", " " + 33 + e);
							}
						}

					}

					@Override
					public void onFail(Object obj) {

					}
				});
	}

	public class RecordHandler extends Handler {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == 33) {
				if (records.size() != 0) {
					RollRecordAdapter adapter = new RollRecordAdapter(context, records);
					listView.setAdapter(adapter);
				}
			}

		}
	};

	public final void sendMessage6(int i) {
		Log.e("蚂蚁券明细", " " + 999 + " " + records.size());
		Message message = new Message();
		message.what = i;
		handler.sendMessage(message);

	}

	/**
	 * Must run before any message 33 is handled, since the handler writes to listView.
	 */
	public final void initView() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				context).inflate(
				ResourceUtil2.getLayoutId("paycenter_detail_roll_layout"), null);
		this.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		listView = (ListView) relativeLayout.findViewById(ResourceUtil2
				.getId("detail_roll_lv"));

	}
}
