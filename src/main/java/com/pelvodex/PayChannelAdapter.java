package com.pelvodex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentConstants;

import java.util.ArrayList;
import java.util.List;

/** Pay-method titles, in the order and with the filters of MMYPayMain.addPayLayouts; the selected one is highlighted. */
public class PayChannelAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> titles = new ArrayList<String>();
	private int selectedIndex;

	public PayChannelAdapter(Context context, String payType) {
		this.context = context;
		String[][] types = {{"0", "支付宝"}, {"10", "微信支付"}, {"10", "微信扫码支付"}, {"43", "蚂蚁券"}, {"8", "银行卡"}, {"13", "银行卡"},
				{"4", "充值卡"}, {"6", "蚂蚁币"}, {"12", "骏网卡"}, {"14", "先玩后付"}, {"15", "首充码"}, {"15", "续充码"}};
		boolean[] shown = {PaymentConstants.IS_SHOW_ALIPAY, PaymentConstants.IS_SHOW_WECHAT_PAY, PaymentConstants.IS_SHOW_WECHAT_PAY, true, true,
				true, true, PaymentConstants.MMY_IS_UCENTER_PAY, true, true, true, true};
		for (int i = 0; i < types.length; i++) {
			if (shown[i] && String.valueOf(payType).contains(types[i][0])) {
				titles.add(types[i][1]);
			}
		}
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		int padding = DensityUtil.dpToPx(context, 12);
		view.setPadding(padding, padding, padding, padding);
		view.setText(titles.get(position));
		view.setTextColor(position == selectedIndex ? Color.parseColor("#8aca40") : Color.DKGRAY);
		view.setBackgroundColor(position == selectedIndex ? Color.WHITE : Color.TRANSPARENT);
		return view;
	}
}
