package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;

import org.json.JSONObject;

/**
 * 必填文本输入域，最多 32 个字符
 * 
 */
public final class RequiredTextField extends BaseFieldWidget {

	/**
	 * 创建 RequiredTextField 的构造函数，传递 tag 和 json 对象
	 * 
	 * @param context
	 * @param tag
	 * @param jsonObject
	 */
	public RequiredTextField(Context context, int tag, JSONObject jsonObject) {

		super(context, tag, jsonObject);

		super.editor.addInputFilter(new InputFilter.LengthFilter(32));
	}

	/**
	 * 判断 RequiredTextField 输入是否合法，返回 true 或者 false
	 */
	@Override
	public final boolean isValid() {

		String text = ((BaseFieldWidget)this).getInputValue();
		int len = text.length();
		// Empty input fails. The upper bound of 32 matches the length filter set in the
		// constructor.
		if (0 != len && len <= 32) {
			return true;
		}

		return false;
	}
}
