/*
 * A read-only row that shows a label and a value taken from the item's JSON through getLabel and
 * getValue. The constructor that takes a viewType puts both side by side inside the inherited
 * contentView, splitting the width 3 to 7, and colours the value by the JSON "style" entry. The
 * two-argument constructor adds grey text views directly, and only for a label or value that is
 * not empty. The row always counts as valid and filled and gives no text.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.Dimens;
import com.pelvodex.JsonUtil;
import com.pelvodex.ScreenConfig;
import com.pelvodex.TextColorUtil;

import org.json.JSONObject;

public final class LabelValueView extends JsonItem {
	public TextView valueView;
	public TextView labelView2;
	public int viewType= 0;
	public String styleName;
	
	public LabelValueView(Context context, int viewType, JSONObject values) {
		// The byte argument serves only to pick this overload; its value is not used.
		this(context, viewType, values, (byte) 0);
	}
	
	public LabelValueView(Context context, int viewType, JSONObject values, byte b) {
		super(context, values);
		
		this.viewType = viewType;
		
		if (values != null) {
			// With null values, styleName stays null when it is passed to applyColor.
			styleName = JsonUtil.getString(values, "style");
		}
		
		RelativeLayout contentLayout = this.contentView;
		
		LinearLayout layout = new LinearLayout(this.context);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(layout, rlp);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		int margin = ScreenConfig.spacingMedium;
		labelView2 = new TextView(this.context);
		labelView2.setTextSize(Dimens.textSize);
		labelView2.setText(getLabel());
		labelView2.setGravity(Gravity.LEFT);
		labelView2.setTextColor(0xff333333);	//-13421773
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, (float) 0.3);
		llp.gravity = Gravity.LEFT;
		layout.addView(labelView2, llp);

		valueView = new TextView(this.context);
		valueView.setGravity(Gravity.CENTER_VERTICAL);
		valueView.setTextSize(Dimens.textSize);
		// The value text is coloured according to the style read from the JSON.
		SpannableString text = TextColorUtil.applyColor(getValue(), styleName);
		valueView.setText(text);
		valueView.setPadding(0, 0, ScreenConfig.strokeSmall, 0);
		llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 0.7);
		llp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		layout.addView(valueView, llp);
	}
	
	public LabelValueView(Context context, JSONObject values) {
		super(context, values);

		int margin = ScreenConfig.spacingMedium;
		
		String label = getLabel();
		// An empty or null label creates no view, so labelView2 stays null.
		if (label != null && label.length() > 0) {
			labelView2 = new TextView(this.context);
			labelView2.setTextSize(Dimens.textSize);
			labelView2.setText(getLabel());
			labelView2.setTextColor(0xff888888);
			addView(labelView2);
		}
		
		String value = getValue();
		// An empty value leaves valueView null, and setValueTextSize and dimValue both need
		// valueView to exist.
		if (value != null && value.length() > 0) {
			valueView = new TextView(this.context);
			valueView.setTextSize(Dimens.textSize);
			valueView.setTextColor(0xff888888);
			valueView.setText(getValue());
			addView(valueView);
		}
	}
	
	@Override
	public final boolean isValid() {
		// Display-only, so it never blocks the form's checks.
		return true;
	}

	@Override
	public final boolean isFilled() {
		return true;
	}
	
	@Override
	public final String getText() {
		// Returns null so that this row adds no input to the form.
		return null;
	}
	
	public final void setValueTextSize(float size) {
		valueView.setTextSize(size);
	}

	public final void dimValue() {
		valueView.setTextColor(0xff999999);		//-6710887
	}
}
