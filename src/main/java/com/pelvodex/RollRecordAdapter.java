/*
 * Adapts a list of TokenInfo records to list rows. Each new row is inflated from a named layout,
 * its four text views are found by resource name and kept in a ViewHolder stored as the row's tag,
 * and recycled rows reuse that holder.
 */
package com.pelvodex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
* 蚂蚁券记录适配器
*/
public class RollRecordAdapter extends BaseAdapter {

  public LayoutInflater inflater = null;
  /**
   * Held by reference, not copied; getCount and getView read it directly, so it must not be null.
   */
  public List<TokenInfo> items;

  public RollRecordAdapter(Context context, List<TokenInfo> items) {
    this.items = items;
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
    // The id is just the row position, so it does not follow an item when the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means there is no row to recycle, so one is inflated, its views looked up
    // once and the holder attached as the tag; a recycled row gets its holder back from the tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_roll_record_item"), null);
      holder.setPriceView((TextView) convertView.findViewById(ResourceUtil2.getViewId("record_roll_price")));
      holder.setStartPriceView((TextView) convertView.findViewById(ResourceUtil2.getViewId("start_price_tv")));
      holder.setNumberView((TextView) convertView.findViewById(ResourceUtil2.getViewId("record_roll_number_tv")));
      holder.setExpirationView((TextView) convertView.findViewById(ResourceUtil2.getViewId("roll_expiration_time_tv")));
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Each row shows the record's access token, refresh token, open id after a fixed prefix, and
    // expiry time after a label.
    holder.getPriceView().setText(items.get(position).getAccessToken());
    holder.getStartPriceView().setText(items.get(position).getRefreshToken());
    holder.getNumberView().setText("\u8682\u8681\u5238\uff1a" + items.get(position).getOpenId());
    holder.getExpirationView().setText("使用时间：" + items.get(position).getExpiresAt());
    return convertView;
  }

  /**
   * Caches a row's four TextViews so findViewById runs only when a row is first inflated.
   */
  public static class ViewHolder {
    private TextView priceView; // 面值
    private TextView startPriceView; // 起购价
    private TextView numberView; // 蚂蚁券
    private TextView expirationView; // 过期时间

    void setPriceView(TextView priceView) {
      this.priceView = priceView;
    }

    void setStartPriceView(TextView startPriceView) {
      this.startPriceView = startPriceView;
    }

    void setNumberView(TextView numberView) {
      this.numberView = numberView;
    }

    void setExpirationView(TextView expirationView) {
      this.expirationView = expirationView;
    }

    TextView getPriceView() {
      return priceView;
    }

    TextView getStartPriceView() {
      return startPriceView;
    }

    TextView getNumberView() {
      return numberView;
    }

    TextView getExpirationView() {
      return expirationView;
    }
  }

}
