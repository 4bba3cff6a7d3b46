/*
 * Turns two parallel arrays, names and icon resource ids, into list rows that each show a name and
 * an icon, plus a selection mark on the row at selectedIndex. getView inflates the row layout only
 * when no reusable view is passed in. It caches the three child views in a ViewHolder stored as
 * the view's tag and rebinds them on every call.
 */
package com.pelvodex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardListAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    public class ViewHolder {
        public TextView bankName;
        public ImageView icon;
        public RelativeLayout selectLayout;
    }

    public LayoutInflater inflater = null;
    public String[] items = null;
    public int[] icons = null;
    /**
     * The row that shows the selection mark; 0 marks the first row until changed, and a change
     * appears only once rows are bound again.
     */
    public int selectedIndex = 0;

    public CardListAdapter(Context context, String[] items, int[] icons) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from items alone, so icons must be at least as long or getView throws
        // for the extra positions.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(ResourceUtil2
                    .getLayoutId("paycenter_item_bank"), null);
            holder.bankName = (TextView) convertView
                    .findViewById(ResourceUtil2.getViewId("tv_pay_bank"));
            holder.icon = (ImageView) convertView
                    .findViewById(ResourceUtil2.getViewId("iv_pay_bank_icon"));
            holder.selectLayout = (RelativeLayout) convertView
                    .findViewById(ResourceUtil2.getViewId("ra_bank_select"));
            convertView.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.bankName.setText(items[position]);
        holder.bankName.setText(items[position]);
        holder.icon.setImageResource(icons[position]);
        // Hide the mark first because a reused view keeps its last visibility; a view that showed
        // the mark at position 2 would otherwise still show it when rebound to position 0.
        holder.selectLayout.setVisibility(View.GONE);
        if (selectedIndex == position) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


}
