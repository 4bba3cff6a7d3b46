package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;

import org.json.JSONObject;

/**
 * 银行卡安全码输入域
 * 
 */
public final class CvvField extends BaseFieldWidget {

	/**
	 * 创建控件 CvvField 的构造函数，指定 tag 和 JSON 对象
	 * 
	 * @param context
	 * @param tag
	 * @param jsonObject
	 */
	public CvvField(Context context, int tag, JSONObject jsonObject) {

		super(context, tag, jsonObject);

		// The filter caps input at 3 characters, so isValid only needs to test for exactly 3.
		super.editor.addInputFilter(new InputFilter.LengthFilter(3));

		// 18 is TYPE_CLASS_NUMBER (2) | TYPE_NUMBER_VARIATION_PASSWORD (16): digits only, shown
		// masked.
		super.editor.setInputType(18);

	}

	/**
	 * 判断 CvvField 输入内容是合法，返回 true 或者 false
	 */
	@Override
	public final boolean isValid() {

		String text = ((BaseFieldWidget)this).getInputValue();
		int len = text.length();
		if (3 == len) {
			return true;
		}

		return false;
	}
}
