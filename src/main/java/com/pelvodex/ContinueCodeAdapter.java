/*
 * Supplies list rows for a list of CodeBean.CodeItem entries, each showing the item's code and
 * price. getView builds every row, colours it by the item's selected flag, and forwards clicks on
 * the row's container to the OnItemClickListener set with setListener, passing the row position.
 * Selection is never changed here, so new colours show only after the owner changes isSelected on
 * the items and the list is redrawn.
 */
package com.pelvodex;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentpay.vo.CodeBean;

import java.util.List;

public class ContinueCodeAdapter extends BaseAdapter {

    /**
     * Callback that receives the clicked container view and the row's position in items.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener listener = null;

    //数据源
    public List<CodeBean.CodeItem> items = null;
    public LayoutInflater inflater = null;

    /**
     * The list is kept by reference, not copied, so changes to it show on the next redraw;
     * getCount and getItem throw if it is null.
     */
    public ContinueCodeAdapter(Context context, List<CodeBean.CodeItem> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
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
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View view = null;
        // A new row is inflated on every call, and its views are found by resource name through
        // ResourceUtil2 rather than by generated ids.
        view = inflater.inflate(ResourceUtil2.getLayoutId("continue_code_adapter_layout"),parent,false);
        holder = new ViewHolder();
        holder.priceText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_price_continue_adapter"));
        holder.codeText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_code_continue_adapter"));
        holder.yuanText = (TextView) view.findViewById(ResourceUtil2.getViewId("tv_yuan_continue_adapter"));
        holder.containerLayout = (RelativeLayout) view.findViewById(ResourceUtil2.getViewId("linearlayout_continue_code"));
        holder.backgroundLayout=(RelativeLayout)view.findViewById(ResourceUtil2.getViewId("relative_continue_code_adapter"));
        view.setTag(holder);


        holder.codeText.setText(items.get(position).getCode());
        holder.priceText.setText(items.get(position).getPrice() + "");
        final CodeBean.CodeItem codeItem = items.get(position);

        // The listener is fetched when the click happens, not when the row is built, so a listener
        // set later still receives clicks; with none set, clicks are ignored. position is final so
        // the handler can capture it.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(ContinueCodeAdapter.this) != null) {
                    getListener(ContinueCodeAdapter.this).onItemClick(v, position);
                }
            }
        });
        // Selected rows use one highlight colour for price, unit text and background, while other
        // rows use separate text and background colours; both branches set all three, so every
        // row's colours are reset on each draw.
        if(codeItem.isSelected()){
            holder.priceText.setTextColor(Color.parseColor("#fd8d44"));
            Log.e("qing","getCurrentTextColor: "+holder.priceText.getCurrentTextColor());
            holder.backgroundLayout.setBackgroundColor(Color.parseColor("#fd8d44"));
            holder.yuanText.setTextColor(Color.parseColor("#fd8d44"));
        }else{
            holder.priceText.setTextColor(Color.parseColor("#455061"));
            holder.yuanText.setTextColor(Color.parseColor("#455061"));
            holder.backgroundLayout.setBackgroundColor(Color.parseColor("#afb4bb"));
        }
        return view;
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Static accessor used by the click handler; it returns the same value as reading the public
     * listener field.
     */
    public static OnItemClickListener getListener(ContinueCodeAdapter dragGridAdapter){
        return dragGridAdapter.listener;
    }

    /**
     * Holds the row's views and is attached to the row as its tag.
     */
    public class ViewHolder {
        public TextView priceText;
        public TextView codeText;
        public TextView yuanText;
        public RelativeLayout containerLayout;
        public RelativeLayout backgroundLayout;
    }
}
