/*
 * Builds a general-purpose dialog body by inflating a framework layout and exposing its icon,
 * title, content area and three buttons through setters. The constructor adds the inflated root
 * and then looks up every child, so the setters work only after construction. Buttons 1, 2 and 3
 * are the negative, neutral and positive buttons. Each button setter fills in the text and
 * listener and makes that button visible. Callers supply the dialog's body through the
 * one-argument addView, which puts it into the content area.
 */
package com.pelvodex.paymentpay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;

/**  
 * @ClassName: MyDialogContentView 
 * @Description: 自定义通用dialog布局
 */
public class MyDialogContentView extends LinearLayout {

	public ImageView iconView;

	public TextView titleView;

	public LinearLayout contentLayout;

	public LinearLayout buttonLayout = null;

	public Button positiveButton = null;

	public Button neutralButton;

	public Button negativeButton;

	public LinearLayout titleLayout;

	public LinearLayout bottomLayout;

	public View rootView = null;

	public MyDialogContentView(Context context) {

		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the root's own layout parameters are replaced by the
		// match-parent width and wrap-content height given to addView.
		rootView = layoutInflater.inflate(ResourceUtil2.getLayoutId("paycenter_dialog_framework"), null);
		// This width/height overload is not overridden below, so the root goes into this view
		// itself and not into contentLayout, which is still null at this point.
		addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		initViews(context);
	}

	public final void initViews(Context context) {

		iconView = (ImageView) rootView.findViewById(ResourceUtil2.getViewId("iv_paycenter_dialog_icon"));
		titleView = (TextView) rootView.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_title"));
		contentLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_content"));

		// Button 1 maps to negative, 2 to neutral and 3 to positive. setButton_N and
		// setButtonStyle use the same mapping.
		negativeButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_1"));
		neutralButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_2"));
		positiveButton = (Button) rootView.findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_3"));

		// Parent of the three buttons. setAllButtonVisibility toggles this whole row.
		buttonLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_button_layout"));

		// setTitleVisible acts on this container, not on titleView alone.
		titleLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_top"));
		bottomLayout = (LinearLayout) rootView.findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_bttom"));
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE. While the row is hidden, buttons made visible by the
	 * button setters stay hidden with it.
	 */
	public void setAllButtonVisibility(int visibility) {
		buttonLayout.setVisibility(visibility);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * Affects only the icon view, unlike setTitleVisible.
	 */
	public void setIconVisible(int i) {
		this.iconView.setVisibility(i);
	}

	public void setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
	}

	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleVisible(int i) {
		titleLayout.setVisibility(i);
	}

	/**
	 * Same effect as setButton_3 with text.
	 */
	public void setPositiveButton(String text, View.OnClickListener onclick) {
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(onclick);
	}

	/**
	 * Same effect as setButton_1 with text.
	 */
	public void setNegativeButton(String text, View.OnClickListener onclick) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(onclick);
	}

	public void setPositiveButton(int resId, View.OnClickListener onclick) {
		positiveButton.setText(resId);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(onclick);
	}

	public void setNegativeButton(int resId, View.OnClickListener onclick) {
		negativeButton.setText(resId);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(onclick);
	}

	public void setButton_1(String text, View.OnClickListener onclick) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(onclick);
	}

	/**
	 * The neutral button has no positive/negative-style alias; only setButton_2 reaches it.
	 */
	public void setButton_2(String text, View.OnClickListener onclick) {
		neutralButton.setText(text);
		neutralButton.setOnClickListener(onclick);
		neutralButton.setVisibility(View.VISIBLE);
	}

	public void setButton_3(String text, View.OnClickListener onclick) {
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(onclick);
	}

	public void setButton_1(int resId, View.OnClickListener onclick) {
		negativeButton.setText(resId);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(onclick);
	}

	public void setButton_2(int resId, View.OnClickListener onclick) {
		neutralButton.setText(resId);
		neutralButton.setOnClickListener(onclick);
		neutralButton.setVisibility(View.VISIBLE);
	}

	public void setButton_3(int resId, View.OnClickListener onclick) {
		positiveButton.setText(resId);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(onclick);
	}

	@Override
	public void addView(View womanView) {
		// Only this one-argument form is redirected, so callers' views land in contentLayout.
		// Other addView overloads still add to this view itself.
		contentLayout.addView(womanView);
	}

	/**
	 * Indices outside 1 to 3 change nothing.
	 */
	public void setButtonStyle(int buttonIndex, int resId) {
		switch (buttonIndex) {
		case 1:
			negativeButton.setBackgroundResource(resId);
			break;
		case 2:
			neutralButton.setBackgroundResource(resId);
			break;
		case 3:
			positiveButton.setBackgroundResource(resId);
			break;
		}
	}
}
