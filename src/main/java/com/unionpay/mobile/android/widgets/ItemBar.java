/*
 * Builds a fixed-height bar row with a clickable icon area on the left, a centered single-line
 * white title, and two right-aligned image views. Each constructor stores the context and listener
 * and computes a 10dp padding before calling initView. initView reads icon and iconWidth, so these
 * must be set before it runs. The three-argument and four-argument constructors leave them at null
 * and 0, which gives the loader's default drawable and an 11dp width. After construction, hide and
 * setTitle adjust the built views, and getListener hands out the stored listener.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.DensityUtil;
import com.pelvodex.DrawableLoader;
import com.pelvodex.ScreenConfig;
import com.pelvodex.WidgetClickListener2;

public final class ItemBar extends RelativeLayout {

	public Context context = null;
	/**
	 * Taken from the constructor as given and returned by getListener; nothing in this class
	 * checks it for null.
	 */
	public ItemBar.ClickListener listener;
	
	/**
	 * The left click area, built by initView and hidden by hide().
	 */
	public LinearLayout backLayout;

	/**
	 * Stays null unless initView's right-side text branch runs.
	 */
	public TextView valueText = null;
	public ImageView arrowIcon = null;
	public ImageView chevron;
	public TextView titleText = null;
	
	/** icon图标 */
	public Drawable icon = null;
	/** icon宽度 */
	public int iconWidth = 0;
	
	/** 栏高度 */
	public int height = 0;
	
	/** 内边距 */
	public int padding = 0;
	
	/**
	 * icon and iconWidth are assigned before initView because initView reads both to choose the
	 * left image and its width.
	 */
	public ItemBar(Context context, String title, Drawable icon, int iconWidth, ItemBar.ClickListener l) {
		super(context);
		
		this.context = context;
		this.listener = l;

		// Ten dp in pixels, used on all four sides of the left area and as the right margin of
		// both right-side image views.
		padding = DensityUtil.dpToPx(context, 10.0f);
		
		this.icon = icon;
		this.iconWidth = iconWidth;

		initView(title);
	}

	public ItemBar(Context context, String title, ItemBar.ClickListener l) {
		// The four-argument constructor never sets icon or iconWidth, so the bar gets the loader's
		// default left drawable at 11dp by 20dp.
		this(context, title, l, (byte) 0);
	}

	public ItemBar(Context context, String title, ItemBar.ClickListener l, byte flag) {
		super(context);

		this.context = context;
		this.listener = l;

		padding = DensityUtil.dpToPx(context, 10.0f);
		initView(title);
	}
	
	/**
	 * Every call adds a new set of child views and removes none, so a second call would stack
	 * duplicates on top of the first.
	 */
	public final void initView(String title) {
		
		// This one height is used for the bar and for the title's layout height.
		height = ScreenConfig.buttonHeight;
		
		RelativeLayout.LayoutParams params_root = null;
		params_root = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		this.setLayoutParams(params_root);
		
		this.setBackgroundColor(ScreenConfig.offsetX);
		
		DrawableLoader loader = DrawableLoader.getInstance(context);
		
		//左侧
		backLayout = new LinearLayout(context);
		// The whole padded LinearLayout is the touch target, not only the small image inside it.
		backLayout.setOnClickListener(new WidgetClickListener2(this));//图标的点击
		backLayout.setPadding(padding, padding, padding, padding);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is the value of RelativeLayout.TRUE, which switches on a rule that takes no anchor.
		params_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params_back.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.addView(backLayout, params_back);
		
		//左侧箭头宽度
		int backWidth = DensityUtil.dpToPx(context, 11.0f);
		//左侧箭头高度
		int backHeight = DensityUtil.dpToPx(context, 20.0f);
		// A nonzero iconWidth replaces only the width; for example, iconWidth 24 gives a 24px-wide
		// image that is still 20dp tall.
		if(iconWidth != 0)backWidth = iconWidth;
		
		ImageView back = new ImageView(context);
		if(icon!=null) back.setBackgroundDrawable(icon);
		else back.setBackgroundDrawable(loader.getDrawable(1029));
		RelativeLayout.LayoutParams back_params = new  RelativeLayout.LayoutParams(backWidth, backHeight);
		back_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		backLayout.addView(back, back_params);
		
		//中间大标题
		RelativeLayout.LayoutParams params_title = null;
		// The title is centered in the whole bar rather than placed between siblings, so hiding
		// the left area does not move it; long text is cut at the end.
		params_title = new RelativeLayout.LayoutParams(
				ScreenConfig.dialogWidth, height);
		params_title.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		titleText = new TextView(context);
		titleText.setTextSize(20);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(title);
		titleText.setGravity(Gravity.CENTER);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(titleText, params_title);
		
		//右侧
		String value = null;
		if (!TextUtils.isEmpty(value)) {
			
			int i1= ScreenConfig.spacingSmall;

			//右侧文本
			RelativeLayout.LayoutParams params_d2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			params_d2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params_d2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params_d2.rightMargin = i1;

			
			valueText = new TextView(context);
			valueText.setTextSize(16);
			valueText.setTextColor(Color.WHITE);
			valueText.setText(value);
			valueText.setGravity(Gravity.CENTER_VERTICAL);
			// An id taken from hashCode lets the divider below be anchored LEFT_OF this text view.
			valueText.setId(valueText.hashCode());
			this.addView(valueText, params_d2);
			
			int i2 = ScreenConfig.gapSmall;
		
			//分隔线
			RelativeLayout.LayoutParams params_d1 = new RelativeLayout.LayoutParams(
					ScreenConfig.lineWidth, i2); 
			params_d1.addRule(RelativeLayout.LEFT_OF, valueText.getId());
			params_d1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params_d1.rightMargin = i1;
			this.addView(new DividerView(context, ScreenConfig.offsetY,
					1), params_d1);
		}
		
		//向右箭头宽度
		int arrowWidth1 = ScreenConfig.paddingLarge;
		//向右箭头高度
		int arrowHeight1 = ScreenConfig.paddingSmall;
		// The chevron hugs the right edge, inset by the same padding used on the left, and is
		// paddingLarge wide by paddingSmall tall.
		RelativeLayout.LayoutParams arrow_params1 = new RelativeLayout.LayoutParams(arrowWidth1, arrowHeight1);
		arrow_params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		arrow_params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		arrow_params1.rightMargin = padding;
		Drawable arrowDrawable_chevron = loader.getDrawable(1031);
		chevron = new ImageView(context);
		chevron.setBackgroundDrawable(arrowDrawable_chevron);
		this.addView(chevron, arrow_params1);
		
		
		
		
		//向右箭头宽度
		int arrowWidth = ScreenConfig.paddingSmall;
		//向右箭头高度
		int arrowHeight = ScreenConfig.paddingSmall;
		// These rules and this margin match the chevron's, so arrowIcon sits in the same
		// right-edge spot; it is created with no drawable.
		RelativeLayout.LayoutParams arrow_params = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
		arrow_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		arrow_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		arrow_params.rightMargin = padding;
		arrowIcon = new ImageView(context);
		this.addView(arrowIcon, arrow_params);
	}
	
	/**
	 * GONE drops the left area from layout; the centered title stays where it is.
	 */
	public final void hide() {
		if (backLayout != null) {
			backLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * titleText is null only until initView has run.
	 */
	public final void setTitle(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}
	
	public interface ClickListener {
		
		public void onClick();
	}
	
	/**
	 * Static accessor that returns whatever listener the constructor stored, which may be null.
	 */
	public static ClickListener getListener(ItemBar itembar) {
		return itembar.listener;
	}
}
