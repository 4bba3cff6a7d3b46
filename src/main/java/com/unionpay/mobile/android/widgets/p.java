package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;

import com.pelvodex.DropdownItemClickListener;
import com.pelvodex.JsonUtil;
import com.pelvodex.ScreenConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Choice field whose options ("options": [[key, text], ...]) drop down in a popup list. Its value
 * is the chosen key.
 */
public final class p extends JsonItem {
	public JSONArray options;
	public int selected = 0;
	public TextView valueView;
	public PopupWindow popup;

	public p(Context context, JSONObject json) {
		super(context, json);
		options = json.optJSONArray("options") != null ? json.optJSONArray("options") : new JSONArray();
		valueView = new TextView(context);
		valueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				a(true);
			}
		});
		contentView.addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight));
		a(this, 0);
	}

	public static PopupWindow a(p field) {
		return field.popup;
	}

	public static void a(p field, int position) {
		field.selected = position;
		field.valueView.setText(JsonUtil.getStringAt(field.options.optJSONArray(position), 1));
	}

	/** Drops the list down (true) or closes it (false). */
	public final void a(boolean show) {
		if (!show) {
			if (popup != null) {
				popup.dismiss();
			}
			return;
		}
		if (popup == null) {
			ArrayList<String> texts = new ArrayList<String>();
			for (int i = 0; i < options.length(); i++) {
				texts.add(JsonUtil.getStringAt(options.optJSONArray(i), 1));
			}
			ListView list = new ListView(context);
			list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts));
			list.setOnItemClickListener(new DropdownItemClickListener(this));
			popup = new PopupWindow(list, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		}
		popup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public String getInputValue() {
		return JsonUtil.getStringAt(options.optJSONArray(selected), 0);
	}
}
