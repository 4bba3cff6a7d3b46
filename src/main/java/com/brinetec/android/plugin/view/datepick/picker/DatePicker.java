package com.brinetec.android.plugin.view.datepick.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Year and month picker shown as a dialog at the bottom of the screen (mode 1: year and month).
 * The month handed to the listener is 1-based and two digits.
 */
public class DatePicker {
	public Activity activity;
	public String titleText = "";
	public int titleTextSize = 16;
	public int lineColor;
	public int textColor;
	public int actionTextColor;
	public int lineSpacing;
	public int gravity;
	public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int startYear, startMonth = 1, endYear, endMonth = 12;
	public int selectedYear, selectedMonth = 1;
	public OnYearMonthPickListener listener;
	public Dialog dialog;
	public NumberPicker yearPicker, monthPicker;

	public DatePicker(Activity activity, int mode) {
		this.activity = activity;
	}

	public void setTitleText(String titleText) { this.titleText = titleText; }
	public void setTitleTextSize(int titleTextSize) { this.titleTextSize = titleTextSize; }
	public void setLineColor(int lineColor) { this.lineColor = lineColor; }
	public void setTextColor(int textColor) { this.textColor = textColor; }
	public void setActionTextColor(int actionTextColor) { this.actionTextColor = actionTextColor; }
	public void setLineSpacing(int lineSpacing) { this.lineSpacing = lineSpacing; }
	public void setGravity(int gravity) { this.gravity = gravity; }
	public void setHeight(int height) { this.height = height; }

	public int getScreenHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public void setOnYearMonthPickListener(OnYearMonthPickListener listener) { this.listener = listener; }

	public void setRangeStart(int year, int month, int day) {
		startYear = year;
		startMonth = month;
	}

	public void setRangeEnd(int year, int month, int day) {
		endYear = year;
		endMonth = month;
	}

	public void setSelectedItem(int year, int month) {
		selectedYear = year;
		selectedMonth = month;
	}

	public void show() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(activity);
		title.setText(titleText);
		title.setTextSize(titleTextSize);
		title.setTextColor(actionTextColor);
		title.setGravity(gravity);
		root.addView(title);
		View line = new View(activity);
		line.setBackgroundColor(lineColor);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

		LinearLayout pickers = new LinearLayout(activity);
		pickers.setGravity(gravity);
		pickers.setPadding(0, lineSpacing, 0, lineSpacing);
		yearPicker = new NumberPicker(activity);
		yearPicker.setMinValue(startYear);
		yearPicker.setMaxValue(endYear);
		yearPicker.setValue(selectedYear);
		yearPicker.setWrapSelectorWheel(false);
		monthPicker = new NumberPicker(activity);
		updateMonthRange();
		monthPicker.setValue(selectedMonth);
		yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateMonthRange();
			}
		});
		if (Build.VERSION.SDK_INT >= 29) {
			yearPicker.setTextColor(textColor);
			monthPicker.setTextColor(textColor);
		}
		pickers.addView(yearPicker);
		pickers.addView(monthPicker);
		root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setTextColor(actionTextColor);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					int month = monthPicker.getValue();
					listener.onYearMonthPicked(String.valueOf(yearPicker.getValue()), (month < 10 ? "0" : "") + month);
				}
			}
		});
		root.addView(ok);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(android.view.Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

	/** Months of the first and last year stop at the range's ends. */
	private void updateMonthRange() {
		int year = yearPicker.getValue();
		monthPicker.setMinValue(year == startYear ? startMonth : 1);
		monthPicker.setMaxValue(year == endYear ? endMonth : 12);
	}

	public interface OnYearMonthPickListener {
		void onYearMonthPicked(String year, String month);
	}
}
