/*
 * A voucher picker row whose options come from an array of [key, display] pairs. The constructor
 * fills static option lists shared by all instances, turns them into adapter rows for a popup
 * list, and lays out a row holding a label, the chosen value and an arrow. Selection positions
 * count the adapter's header rows, and getText and setSelectedIndex subtract getHeaderCount to
 * index into keys. A read-only instance shows the display text for its JSON value and ignores
 * clicks. showPopup creates the PopupWindow on first use.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.DensityUtil;
import com.pelvodex.Dimens;
import com.pelvodex.DismissClickListener2;
import com.pelvodex.DrawableLoader;
import com.pelvodex.ItemSelectDismissListener;
import com.pelvodex.JsonUtil;
import com.pelvodex.OptionAdapter;
import com.pelvodex.PayConstants;
import com.pelvodex.ScreenConfig;
import com.pelvodex.WidgetClickListener3;
import com.unionpay.mobile.android.upwidget.UPPopupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SelectorWidget extends JsonItem {
	public RelativeLayout rowLayout;
	public TextView valueView;
	public UPPopupListView listView;
	public PopupWindow popup;
	// Shared by all instances: option display texts and their keys at the same positions
	public static List<String> displayTexts;
	/**
	 * Static, so a new instance built with a non-empty array replaces the options for every
	 * instance.
	 */
	public static List<String> keys;
	public List<Map<String, Object>> rowData;
	/**
	 * This is a position in the adapter that includes header rows, not a direct index into keys.
	 */
	public int selectedIndex = 1;
	public String hint = PayConstants.instance.selectPrompt;
	public OptionAdapter adapter;
	
	public final OnClickListener clickListener = new DismissClickListener2(this);
	
	public final AdapterView.OnItemClickListener itemClickListener = new ItemSelectDismissListener(this);
	
	public SelectorWidget(Context context, JSONObject json, JSONArray voucherarrs) {
		super(context, json);
		
		List<JSONArray> vouchers = new ArrayList<JSONArray>(1);
		for (int i = 0; i < voucherarrs.length(); i++) {
			// Each element must itself be an array; for example, [["A","Coupon A"]] gives keys
			// ["A"] and displayTexts ["Coupon A"].
			vouchers.add((JSONArray)JsonUtil.getAt(voucherarrs, i));
		}
		// An empty array leaves the options from any earlier instance in place.
		if (vouchers.size() > 0) {
			displayTexts = new ArrayList<String>(vouchers.size());
			keys = new ArrayList<String>(vouchers.size());
			
			for (int i = 0; i < vouchers.size(); i++) {
				keys.add(JsonUtil.getStringAt(vouchers.get(i), 0));
				displayTexts.add(JsonUtil.getStringAt(vouchers.get(i), 1));
			}
		}
		
		// Rows are built from the static lists, and the result is null when there are no options.
		rowData = buildRowData();
		adapter = new OptionAdapter(context, rowData, hint, "", "", selectedIndex, 0);
		
		listView = new UPPopupListView(this.context, adapter);
        listView.addItemClickListener(itemClickListener);
        listView.addClickListener(clickListener);
		
		RelativeLayout contentLayout = this.contentView;
		
		Drawable bgImage = DrawableLoader.getInstance(this.context).getDrawable(2014);
		
		rowLayout = new RelativeLayout(this.context);
		rowLayout.setBackgroundDrawable(bgImage);
		rowLayout.setOnClickListener(new WidgetClickListener3(this));
		
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight);
		rowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		contentLayout.addView(rowLayout, rowParams);

		ImageView ivRight = new ImageView(this.context);
		// Ids come from hashCode so that the RIGHT_OF and LEFT_OF rules below can refer to these
		// views.
		ivRight.setId(ivRight.hashCode());
		ivRight.setBackgroundDrawable(DrawableLoader.getInstance(this.context).getDrawable(1002));
		int size = DensityUtil.dpToPx(this.context, 15.0f);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp.rightMargin = DensityUtil.dpToPx(this.context, 10.0f);
		rowLayout.addView(ivRight, rlp);

		TextView label = new TextView(this.context);
		label.setId(label.hashCode());
		label.setTextSize(Dimens.textSize);
		label.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		label.setSingleLine(true);
		label.setEms(4);
		label.setText(PayConstants.instance.couponLabel);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		labelParams.leftMargin = DensityUtil.dpToPx(this.context, 10.0f);
		rowLayout.addView(label, labelParams);
		
		valueView = new TextView(this.context);
		valueView.setTextSize(Dimens.textSize);
		valueView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		valueView.setSingleLine(true);
		valueView.setTextColor(0xff666666);		//-10066330
		RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		valueParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		valueParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
	    // The value sits between the label and the arrow and is cut in the middle when it is too
	    // long.
	    valueParams.addRule(RelativeLayout.LEFT_OF, ivRight.getId());
	    rowLayout.addView(valueView, valueParams);
	    
	    // A read-only row shows the display text matching its stored key, or "" if there is no
	    // match, and hides the arrow and turns off clicks.
	    if (readonly) {
			String text = getValue();
			valueView.setText(findDisplayText(text));
			ivRight.setVisibility(View.GONE);
			rowLayout.setClickable(false);
		} else {
			// An editable row starts at adapter position 1.
			setSelectedIndex(1);
		}
	}
	
	public static PopupWindow getPopup(SelectorWidget widget) {
		return widget.popup;
	}
	
	public static void selectIndex(SelectorWidget widget, int index) {
		widget.setSelectedIndex(index);
	}
	
	// The popup is created on first use and reused afterwards
	public static void showPopup(SelectorWidget widget, View anchor) {
		if (widget.popup == null) {
			// The trailing true makes the popup focusable, and the half-transparent dark
			// background covers the screen behind the list.
			widget.popup = new PopupWindow(widget.listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			ColorDrawable background = new ColorDrawable(0xb0000000);
			widget.popup.setBackgroundDrawable(background);
			widget.popup.update();
		}
		// The same popup is reused and shown at the bottom of the anchor's window.
		widget.popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * A linear scan where the last match wins if keys repeat; it returns "" when keys is null or
	 * nothing matches.
	 */
	public static String findDisplayText(String k) {
		String display = "";
		for (int i = 0; keys != null && i < keys.size(); i++) {
			if (keys.get(i).equals(k)) {
				display = displayTexts.get(i);
			}
		}
		return display;
	}
	
	/**
	 * Each option becomes a row with text1 as its display text, an empty text2, and editable
	 * false.
	 */
	public static List<Map<String, Object>> buildRowData() {
		List<Map<String, Object>> data = null;
		if (displayTexts != null && displayTexts.size() > 0) {
			data = new ArrayList<Map<String, Object>>(displayTexts.size());
			
			for (int i = 0; i < displayTexts.size(); i++) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("text1", displayTexts.get(i));
				row.put("text2", "");
				row.put("editable", false);
				data.add(row);
			}
		}
		return data;
	}
	
	@Override
	public final String getText() {
		String voucher = "";
		// For example, with selectedIndex 3 and one header row, index is 2 and the method returns
		// keys.get(2); a read-only row returns its raw JSON value instead.
		int index = selectedIndex - adapter.getHeaderCount();
		if (readonly) {
			voucher = getValue();
		} else if (index >= 0 && index <= displayTexts.size()) {
			voucher = keys.get(index);
		}
		return voucher;
	}

	@Override
	public final boolean isFilled() {
		return true;
	}

	@Override
	public final boolean isValid() {
		return true;
	}
	
	@Override
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		index = index - adapter.getHeaderCount();
		
		// The adapter gets the position that includes headers, while the local index without
		// headers picks the text shown.
		adapter.setSelectedIndex(selectedIndex);
		
		if (valueView != null && displayTexts != null) {
			valueView.setText(displayTexts.get(index));
		}
	}
}
