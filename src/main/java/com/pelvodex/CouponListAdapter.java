/*
 * Turns a list of AccountInfo records into coupon rows, reusing each row's views through a
 * ViewHolder stored as the view tag. AccountInfo getters serve as coupon fields: user name fills
 * the price, password the start amount, mobile the coupon number, email the expiry time and
 * nickname the days remaining.
 */
package com.pelvodex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	/**
	 * Held as passed, not copied. Changes to the caller's list show on the next getView, and a
	 * null list makes getCount throw.
	 */
	public List<AccountInfo> items ;
	public LayoutInflater inflater = null;

	public CouponListAdapter(Context context,List<AccountInfo> items) {
		this.items =items;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh=null;
		Log.e("蚂蚁券明细", "88  "+items.get(position));
		// Only a new row inflates and looks up its views. A recycled convertView brings its stored
		// holder.
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_detail_roll_item"), null);
			vh.price = (TextView) convertView.findViewById(ResourceUtil2.getViewId("detail_roll_price"));
			vh.startPrice = (TextView) convertView.findViewById(ResourceUtil2.getViewId("start_price_tv"));
			vh.number = (TextView) convertView.findViewById(ResourceUtil2.getViewId("detail_roll_number_tv"));
			vh.expirationTime = (TextView) convertView.findViewById(ResourceUtil2.getViewId("roll_expiration_time_tv"));
			vh.residueTime = (TextView) convertView.findViewById(ResourceUtil2.getViewId("detail_roll_residue_time_tv"));
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder) convertView.getTag();
		}
		Log.e("蚂蚁券明细", "77  "+items.get(position).getUserName());
		vh.price.setText(items.get(position).getUserName());
		vh.startPrice.setText(items.get(position).getPassword()+"面券额");
		vh.number.setText("蚂蚁券："+items.get(position).getMobile());
		vh.expirationTime.setText("过期时间："+items.get(position).getEmail());
		// A nickname of exactly "0" shows the expired text. Any other value, for example "5", is
		// shown as days left. A null nickname throws here.
		if(items.get(position).getNickname().equals("0")){
			vh.residueTime.setText("已 过 期");
		}else{
			vh.residueTime.setText("剩 "+items.get(position).getNickname()+" 天");
		}

		return convertView;
	}


	public static class ViewHolder{
		public TextView price;
		public TextView startPrice;
		public TextView number;
		public TextView expirationTime;
		public TextView residueTime;
	}

}
