package com.unionpay.mobile.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.pelvodex.DismissClickListener;
import com.pelvodex.JsonUtil;
import com.pelvodex.PayConstants;
import com.pelvodex.ScreenConfig;
import com.pelvodex.TagClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Choice field whose options ("options": [[key, text], ...]) open in a dialog; each option row
 * carries its index as tag. Its value is the chosen key.
 */
public final class ai extends JsonItem {
	public JSONArray options;
	public int selected = 0;
	public TextView valueView;
	public Dialog dialog;

	public ai(Context context, JSONObject json) {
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
		a(this, 0, 0);
	}

	public static Dialog a(ai field) {
		return field.dialog;
	}

	public static void a(ai field, int index, int position) {
		field.selected = index;
		field.valueView.setText(JsonUtil.getStringAt(field.options.optJSONArray(index), 1));
	}

	/** Opens (true) or closes (false) the option dialog. */
	public final void a(boolean show) {
		if (!show) {
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(VERTICAL);
		for (int i = 0; i < options.length(); i++) {
			TextView row = new TextView(context);
			row.setText(JsonUtil.getStringAt(options.optJSONArray(i), 1));
			row.setTag(i);
			row.setOnClickListener(new TagClickListener(this));
			list.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight));
		}
		TextView cancel = new TextView(context);
		cancel.setText(PayConstants.strings.cancelMsg);
		cancel.setOnClickListener(new DismissClickListener(this));
		list.addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenConfig.rowHeight));
		dialog = new Dialog(context);
		dialog.setContentView(list);
		dialog.show();
	}

	@Override
	public String getInputValue() {
		return JsonUtil.getStringAt(options.optJSONArray(selected), 0);
	}
}
