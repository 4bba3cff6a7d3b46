package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.TextView;

import com.pelvodex.ScreenConfig;
import com.pelvodex.SubmitClickListener;

import org.json.JSONObject;

/**
 * A link-style button field: pressing it hands its action ("action") to the listener.
 */
public final class ag extends JsonItem {
	public interface ActionListener {
		void d(String action);
	}

	public ActionListener listener;

	public ag(Context context, JSONObject json, ActionListener listener) {
		super(context, json);
		this.listener = listener;
		TextView button = new TextView(context);
		button.setText(getLabel());
		button.setTextColor(0xFF2F7DE1);
		button.setOnClickListener(new SubmitClickListener(this));
		contentView.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenConfig.rowHeight));
	}

	public static ActionListener a(ag field) {
		return field.listener;
	}

	public static String b(ag field) {
		return field.json == null ? "" : field.json.optString("action", "");
	}
}
