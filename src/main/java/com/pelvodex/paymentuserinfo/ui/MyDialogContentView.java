/*
 * Builds a dialog body by inflating the paycenter_dialog_framework layout and exposing its icon,
 * title, content area and up to three buttons. The constructor attaches the frame first, then
 * initViews finds every child by resource name; all the setters rely on that lookup having run.
 * The one-argument addView is overridden to put caller views inside the content area, so callers
 * can treat this layout as the dialog's content container. The positive and negative setters are
 * aliases: positive drives button3 like setButton_3, and negative drives button1 like setButton_1.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;

/**
 * dialog的内容视图
 */
public class MyDialogContentView extends LinearLayout {
	
	public ImageView iconImage;
	public TextView titleText;
	public LinearLayout contentLayout;
	public View buttonLayout = null;
	public Button button1;
	public Button button2;
	public Button button3 = null;
	public View dialogView = null;
	public LinearLayout titleLayout;
	public LinearLayout bottomLayout;

	public MyDialogContentView(Context paramContext) {
		super(paramContext);
		// Uses the "layout_inflater" system service name directly; the null root means the frame
		// gets its layout params from the addView call that follows.
		LayoutInflater layoutInflater =(LayoutInflater)paramContext.getSystemService("layout_inflater");
		dialogView =layoutInflater.inflate(
				ResourceUtil2.getLayoutId("paycenter_dialog_framework"), null);
		// This three-argument overload goes to ViewGroup and attaches the frame to this layout
		// itself. Only the one-argument addView is redirected into contentLayout.
		addView(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Must come after the frame is added, because findViewById only searches views already
		// attached under this layout.
		initViews(paramContext);
	}

	/**
	 * Shows or hides the whole button row at once, whereas the single-button setters only ever
	 * make a button visible.
	 */
	public void setAllButtonVisibility(int visibility) {
		buttonLayout.setVisibility(visibility);
	}

	// 设置图标资源id
	public void setIcon(int pResid) {
		iconImage.setImageResource(pResid);
	}
	// 图标是否显示
	public void setIconVisible(int visibility) {
		iconImage.setVisibility(visibility);
	}
	// 设置图标内容Drawable
	public void setIcon(Drawable pDrawable) {
		iconImage.setImageDrawable(pDrawable);
	}
	// 设置title id
	public void setTitle(int pResid) {
		titleText.setText(pResid);
	}
	// 设置title 内容
	public void setTitle(String pString) {
		titleText.setText(pString);
	}
	// 设置title 是否隐藏
	public void setTitleVisible(int pVisibility) {
		// Changes the title's container layout rather than titleText itself.
		titleLayout.setVisibility(pVisibility);
	}

	// 设置button3内容
	public void setPositiveButton(String buttonText, View.OnClickListener onClickListener) {
		// Each button setter sets the text, makes the button visible and attaches the listener;
		// none of them hides a button again, so hiding goes through setAllButtonVisibility or the
		// button fields.
		button3.setText(buttonText);
		button3.setVisibility(View.VISIBLE);
		button3.setOnClickListener(onClickListener);
	}
	// 设置button1内容
	public void setNegativeButton(String buttonText, View.OnClickListener onClickListener) {
		button1.setText(buttonText);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(onClickListener);
	}
	// 设置button3内容id
	public void setPositiveButton(int buttonText, View.OnClickListener onClickListener) {
		button3.setText(buttonText);
		button3.setVisibility(View.VISIBLE);
		button3.setOnClickListener(onClickListener);
	}
	// 设置button1内容id
	public void setNegativeButton(int buttonText, View.OnClickListener onClickListener) {
		// The int overloads take a string resource id, which TextView.setText(int) resolves to
		// text.
		button1.setText(buttonText);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(onClickListener);
	}

	// 设置button1内容
	public void setButton_1(String buttonText, View.OnClickListener onClickListener) {
		button1.setText(buttonText);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(onClickListener);
	}
	// 设置button2内容
	public void setButton_2(String buttonText, View.OnClickListener onClickListener) {
		button2.setText(buttonText);
		button2.setOnClickListener(onClickListener);
		button2.setVisibility(View.VISIBLE);
	}
	// 设置button3内容
	public void setButton_3(String buttonText, View.OnClickListener onClickListener) {
		button3.setText(buttonText);
		button3.setVisibility(View.VISIBLE);
		button3.setOnClickListener(onClickListener);
	}
	// 设置button1内容id
	public void setButton_1(int buttonText, View.OnClickListener onClickListener) {
		button1.setText(buttonText);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(onClickListener);
	}
	// 设置button2内容id
	public void setButton_2(int buttonText, View.OnClickListener onClickListener) {
		button2.setText(buttonText);
		button2.setOnClickListener(onClickListener);
		button2.setVisibility(View.VISIBLE);
	}
	// 设置button3内容id
	public void setButton_3(int buttonText, View.OnClickListener onClickListener) {
		button3.setText(buttonText);
		button3.setVisibility(View.VISIBLE);
		button3.setOnClickListener(onClickListener);
	}

	@Override
	public void addView(View contentView) {
		// contentLayout is assigned only in initViews, so this redirect works only once the
		// constructor has finished.
		contentLayout.addView(contentView);
	}

	/**
	 * index counts from 1, matching button1 to button3, and any other index is ignored; style is a
	 * drawable resource id used as the background.
	 */
	public void setButtonStyle(int index, int style) {
		switch (index) {
		case 1:
			button1.setBackgroundResource(style);
			break;
		case 2:
			button2.setBackgroundResource(style);
			break;
		case 3:
			button3.setBackgroundResource(style);
			break;
		default:
			break;
		}
	}

	/**
	 * Each id is resolved by name through ResourceUtil2, and each cast requires the inflated frame
	 * to define that view with that widget type.
	 */
	public final void initViews(Context context) {
		this.iconImage = ((ImageView) findViewById(ResourceUtil2.getViewId("iv_paycenter_dialog_icon")));
		titleText = ((TextView) findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_title")));
		contentLayout = ((LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_content")));
		button1 = ((Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_1")));
		button2 = ((Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_2")));
		button3 = ((Button) findViewById(ResourceUtil2.getViewId("btn_paycenter_dialog_button_3")));
		buttonLayout = findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_button_layout"));
		titleLayout = ((LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_top")));
		bottomLayout = ((LinearLayout) findViewById(ResourceUtil2.getViewId("la_paycenter_dialog_bttom")));
	}
	
	
}
