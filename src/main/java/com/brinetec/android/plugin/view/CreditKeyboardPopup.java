/*
 * Full-screen popup that collects a card's expiry year and month through a picker and a CVN2 code
 * through an on-screen digit pad whose keys are randomly shuffled, then hands both to a
 * KeyboardCallback. The constructor inflates a portrait or landscape layout, shuffles the digit
 * labels and wires every control. Digit keys append to the code field, while clear, expiry, cancel
 * and confirm all go through the shared onClick dispatcher. The date picker and the Calendar
 * holding the chosen period are created on the first expiry tap. Confirm checks that an expiry was
 * chosen and that the code is long enough before dismissing the popup and calling back.
 */
package com.brinetec.android.plugin.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.util.DisplayUtil;
import com.brinetec.android.plugin.util.ResourceUtil;
import com.brinetec.android.plugin.util.StringUtil;
import com.brinetec.android.plugin.view.datepick.picker.DatePicker;

import java.util.Calendar;
import java.util.Random;

public class CreditKeyboardPopup extends PopupWindow implements View.OnClickListener {
	
	public Activity activity;
	/**
	 * Upper bound enforced by a LengthFilter on the code field; minCvn2Length is checked only on
	 * confirm.
	 */
	public int maxCvn2Length;
	public int minCvn2Length;
	public int orientation;
	public KeyboardCallback callback;
	public View keyboardView;
	
	/**
	 * Holds the picked expiry; it stays null until initDatePicker runs on the first expiry tap.
	 */
	public Calendar calendar;
	public EditText passwordField;
	public TextView validPeriodView;
	public DatePicker datePicker;
	
	public View validPeriodBg;
	public View inputView;
	public View cancelView;
	public View confirmView;
	
	public CreditKeyboardPopup(Activity activity, int minCvn2Length, int maxCvn2Length, int orientation) {
		super(activity);
		this.activity = activity;
		this.minCvn2Length = minCvn2Length;
		this.maxCvn2Length = maxCvn2Length;
		this.orientation = orientation;
		
		// initView must run first because it inflates keyboardView, which bindViews searches for
		// its controls.
		this.initView();
		this.bindViews();
	}
	
	/**
	 * Portrait gets its own layout; any other orientation value uses the landscape one.
	 */
	private void initView() {
		// 渲染键盘
		keyboardView = ResourceUtil.inflateLayout(activity, orientation == Configuration.ORIENTATION_PORTRAIT ? "brinetec_plugin_credit_keyboard" : "brinetec_plugin_credit_keyboard_land");
		// 设置View
		setContentView(keyboardView);
		// 设置宽度填充手机屏幕
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度和手机一样高
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置不可获得焦点
		setFocusable(false);
		// 设置弹出popup的背景
		setBackgroundDrawable(new BitmapDrawable());
		// 刷新窗口
		update();
		
		// 软键盘弹出时调整布局大小
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 初始化键盘
		this.initDigits();
	}
	
	/**
	 * 绑定View控件
	 */
	private void bindViews() {
		inputView = keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_keyboard_editText"));
		// 有效期
		validPeriodBg = keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_ckb_vailbg"));
		cancelView = keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_keyborad_cancel"));
		validPeriodView = (TextView) keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_ckb_vail"));
		// cvn2
		passwordField = (EditText) keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_keyboard_password"));
		confirmView = keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_confirm_keyboard"));
		
		// 输入框hint
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DisplayUtil.dipToPx(activity, 10.0F));
		// One 10dip size span, converted to pixels, covers the full length of both hints so that
		// they render smaller than typed text.
		String validPeriodHint = ResourceUtil.getString2(activity, "brinetec_tip_validperiodhint");
		SpannableString validPeriodHintSpan = new SpannableString(validPeriodHint);
		validPeriodHintSpan.setSpan(ass, 0, validPeriodHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		validPeriodView.setHint(validPeriodHintSpan);
		String cvn2Hint = ResourceUtil.getString2(activity, "brinetec_tip_cvn2hint");
		SpannableString cvn2HintSpan = new SpannableString(cvn2Hint);
		cvn2HintSpan.setSpan(ass, 0, cvn2Hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		passwordField.setHint(cvn2HintSpan);
		// 设置最大长度限制
		passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCvn2Length)});
		
		// 设置监听器
		cancelView.setOnClickListener(this);
		validPeriodView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}
	
	/**
	 * 移动光标至最后
	 */
	private void moveCursorToEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}
	
	/**
	 * 获取有效期控件
	 */
	private void initDatePicker() {
		// 选择器
		datePicker = new DatePicker(activity, 1);
		// 设置主题
		datePicker.setTitleText(ResourceUtil.getString2(activity, "brinetec_tip_setvalidperiod")); // 浮动层标题
		datePicker.setTitleTextSize(20); // 标题字号
		datePicker.setLineColor(Color.rgb(51, 181, 229)); // 分割线
		datePicker.setTextColor(Color.rgb(51, 181, 229)); // 字色
		datePicker.setActionTextColor(Color.rgb(51, 181, 229)); // 顶部和底部文字颜色
		datePicker.setLineSpacing(2); // 上下两条分割线之间的间隔
		datePicker.setGravity(Gravity.CENTER);
		datePicker.setHeight((int)(datePicker.getScreenHeight() * 0.7)); // 浮动层高度(屏幕高度*0.x)
		// 设置监听器
		datePicker.setOnYearMonthPickListener(periodSelectListener);
		// 设置时间
		calendar = Calendar.getInstance();
		// The range runs from today to the same day twenty years ahead, with the current year and
		// month preselected; the picker takes one-based months, hence the +1 on Calendar's
		// zero-based MONTH.
		datePicker.setRangeStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.setRangeEnd(calendar.get(Calendar.YEAR) + 20, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * 渲染键盘
	 */
	private void initDigits() {
		keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_digit_clear")).setOnClickListener(this);
		// Button brinetec_digit_i shows digits[i], so a button's id no longer matches its label.
		int[] digits = shuffleDigits();
		for (int i = 0; i <= 9; i++) {
			Button d = (Button) keyboardView.findViewById(ResourceUtil.getId(activity, "brinetec_digit_" + i));
			d.setOnClickListener(digitClickListener);
			d.setText(String.valueOf(digits[i]));
		}
	}
	
	/**
	 * 打乱数字键盘顺序
	 */
	private int[] shuffleDigits() {
		// Digits are drawn without replacement: each step picks r from the 10 - i unused slots,
		// takes that digit and moves the last unused digit into slot r. At i = 0 with r = 3, kk[0]
		// becomes 3 and slot 3 now holds 9, so the next draw from slots 0 to 8 cannot return 3
		// again. Every digit appears exactly once.
		int[] kk = new int[10];
		int[] initcodeArray = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		Random rd = new Random();
		for (int i = 0; i <= 9; i++) {
			int r = rd.nextInt(10 - i);
			kk[i] = initcodeArray[r];
			initcodeArray[r] = initcodeArray[9 - i];
		}
		return kk;
	}
	
	/**
	 * 监听数字按键输入
	 */
	public View.OnClickListener digitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the red error background that onConfirmClick may have set for a short code.
			inputView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "brinetec_plugin_editbg"));
			Button btn = (Button) v;
			v.setPressed(true);
			// The button's shown label is appended, not its id; setText passes through the
			// LengthFilter, so the field stops growing at maxCvn2Length digits.
			String digit = passwordField.getText().toString() + btn.getText();
			passwordField.setText(digit);
			moveCursorToEnd(passwordField);
		}
	};
	
	/**
	 * 删除一个数字
	 */
	private void deleteDigit() {
		String digit = passwordField.getText().toString();
		// A single digit and an empty field both end as an empty field, so clearing an empty field
		// does not fail.
		if (digit.length() > 1) {
			passwordField.setText(digit.substring(0, digit.length() - 1));
		} else {
			passwordField.setText(null);
		}
		moveCursorToEnd(passwordField);
	}
	
	/**
	 * 选择有效期
	 */
	private void onValidPeriodClick() {
		// The picker and calendar are built on first use and reused on later taps, so the last
		// pick is kept.
		if (datePicker == null) {this.initDatePicker();}
		validPeriodBg.setBackgroundResource(ResourceUtil.getDrawableId(activity, "brinetec_plugin_editbg"));
		datePicker.show();
	}
	
	/**
	 * 选择完毕
	 */
	private void onConfirmClick() {
		// The period text is filled only by the pick listener, so a non-empty text also guarantees
		// that calendar exists.
		if (StringUtil.isEmpty(validPeriodView.getText().toString())) {
			validPeriodBg.setBackgroundResource(ResourceUtil.getDrawableId(activity, "brinetec_keyboard_red_bg"));
			Toast.makeText(activity, ResourceUtil.getString2(activity, "brinetec_tip_needvalidperiod"), Toast.LENGTH_LONG).show();
			return;
		}
		String cvn2 = passwordField.getText().toString().trim();
		// Because of trim(), surrounding spaces do not count toward the minimum length.
		if (cvn2.length() < minCvn2Length) {
			inputView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "brinetec_keyboard_red_bg"));
			Toast.makeText(activity, String.format(ResourceUtil.getString2(activity, "brinetec_tip_cvn2tip"), minCvn2Length), Toast.LENGTH_LONG).show();
			return;
		}
		// The popup is dismissed before the callback, even when no callback is set.
		this.dismiss();
		if (callback != null) {
			// 月份处理
			String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			if (Integer.valueOf(month) < 10) {month = "0" + month;}
			// 年份处理
			String year = String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
			callback.callBack(year, month, cvn2);
		}
	}
	
	/**
	 * 有效期监听
	 */
	public DatePicker.OnYearMonthPickListener periodSelectListener = new DatePicker.OnYearMonthPickListener() {
		@Override
		public void onYearMonthPicked(String year, String month) {
			int y = Integer.parseInt(year);
			int m = Integer.parseInt(month);
			// The day is set to 1 before the month so a lenient roll-over cannot shift the month;
			// with the calendar on 31 January, setting February alone would normalize to early
			// March.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.YEAR, y);
			calendar.set(Calendar.MONTH, m - 1);
			// The text is built from the calendar's normalized fields, so it shows the same month
			// and year that onConfirmClick later sends.
			String msg = String.format(ResourceUtil.getString2(activity, "brinetec_tip_validperiodvalue"), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
			validPeriodView.setText(msg);
		}
	};
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click and compared in turn; digit buttons never reach
		// this method because they use digitClickListener.
		int id = v.getId();
		if (id == ResourceUtil.getId(activity, "brinetec_digit_clear")) {
			this.deleteDigit();
		} else if (id == ResourceUtil.getId(activity, "brinetec_ckb_vail")) {
			this.onValidPeriodClick();
		} else if (id == ResourceUtil.getId(activity, "brinetec_keyborad_cancel")) {
			this.dismiss();
		} else if (id == ResourceUtil.getId(activity, "brinetec_confirm_keyboard")) {
			this.onConfirmClick();
		}
	}
	
	// --------------------- 回调本类接口 ---------------------
	
	// --------------- 回调 ----------------
	
	/**
	 * 设置回调函数
	 */
	public void setCallback(KeyboardCallback callback) {
		// Without a callback, a valid confirm just dismisses the popup.
		this.callback = callback;
	}
	
	/**
	 * 回调方法
	 */
	public interface KeyboardCallback {
		/**
		 * Receives a two-digit year, a zero-padded month and the trimmed code.
		 */
		void callBack(String year, String month, String code);
	}
	
}
