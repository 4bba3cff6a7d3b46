package com.pelvodex.paymentuserinfo.floatmenu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.FloatItem;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;

/** The float menu's content: the logo and, when expanded, a bar of items (icon over title). */
public class FloatMenuView extends LinearLayout {

	public interface OnMenuClickListener {
		void onItemClick(int index, String title);

		void dismiss();
	}

	public final ImageView logoView;
	public final LinearLayout itemsView;
	public final int logoSize;
	public final boolean left, autoCollapse;
	public final OnMenuClickListener listener;
	public boolean expanded;

	public FloatMenuView(FloatMenu.Builder b) {
		super(b.context);
		left = b.alignment == 0;
		autoCollapse = b.autoCollapse;
		listener = b.listener;
		setGravity(Gravity.CENTER_VERTICAL);
		logoSize = PaymentScreenUtil.dip2Px(b.context, 48);
		int pad = PaymentScreenUtil.dip2Px(b.context, 8);
		logoView = new ImageView(b.context);
		logoView.setImageBitmap(b.logo);
		itemsView = new LinearLayout(b.context);
		itemsView.setBackground(b.background != null ? b.background : new ColorDrawable(b.bgColor));
		itemsView.setVisibility(GONE);
		for (int i = 0; i < b.items.size(); i++) {
			final int index = i;
			final FloatItem item = b.items.get(i);
			TextView itemView = new TextView(b.context);
			itemView.setText(item.getTitle());
			itemView.setTextColor(item.titleColor);
			itemView.setGravity(Gravity.CENTER);
			itemView.setPadding(pad, pad / 2, pad, pad / 2);
			itemView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), item.icon), null, null);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (autoCollapse) {
						setExpanded(false);
					}
					if (listener != null) {
						listener.onItemClick(index, item.getTitle());
					}
				}
			});
			itemsView.addView(itemView);
		}
		addView(left ? logoView : itemsView, left ? new LayoutParams(logoSize, logoSize) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(left ? itemsView : logoView, left ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(logoSize, logoSize));
	}

	public void setExpanded(boolean expand) {
		if (expanded && !expand && listener != null) {
			listener.dismiss();
		}
		expanded = expand;
		itemsView.setVisibility(expand ? VISIBLE : GONE);
	}
}
