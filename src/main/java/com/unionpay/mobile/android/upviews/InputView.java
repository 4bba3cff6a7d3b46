package com.unionpay.mobile.android.upviews;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvodex.PayConstants;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;
import com.unionpay.mobile.android.widgets.CvvField;
import com.unionpay.mobile.android.widgets.HiddenJsonItem;
import com.unionpay.mobile.android.widgets.JsonItem;
import com.unionpay.mobile.android.widgets.LabelValueView;
import com.unionpay.mobile.android.widgets.PopupSelectField;
import com.unionpay.mobile.android.widgets.RequiredFieldView;
import com.unionpay.mobile.android.widgets.RequiredTextField;
import com.unionpay.mobile.android.widgets.SelectorWidget;
import com.unionpay.mobile.android.widgets.UPWidget;
import com.unionpay.mobile.android.widgets.ae;
import com.unionpay.mobile.android.widgets.ai;
import com.unionpay.mobile.android.widgets.ao;
import com.unionpay.mobile.android.widgets.k;
import com.unionpay.mobile.android.widgets.p;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form built from the server's field array, one widget per field by its "type". The result is
 * the first empty or wrong field's message, or, when all pass, the fields' "name":"value" pairs
 * joined by commas.
 */
public final class InputView extends LinearLayout {

	public static final class InputResult {
		public final boolean valid;
		/** The error text when invalid, the value to send when valid. */
		public final String message;

		public InputResult(boolean valid, String message) {
			this.valid = valid;
			this.message = message;
		}

		public boolean isValid() {
			return valid;
		}
	}

	public interface Listener {
		void onInputChanged(InputResult result);

		void onError(String message);

		void onMessage(String title, String message);
	}

	public interface InputListener {
		void onValueSet(String value);

		void onTextChanged(String input, String hint);

		void onBusyChanged(boolean busy);

		void onResult(InputResult result);

		void initViews();
	}

	public Context context;
	public Listener listener;
	public InputListener inputListener;
	public ArrayList<JsonItem> fields = new ArrayList<JsonItem>();
	/** The PIN pad while one of the fields shows it. */
	public PopupWindow keyboard;

	public InputView(Context context, JSONArray json, Listener listener) {
		this(context, json);
		this.listener = listener;
	}

	public InputView(Context context, JSONArray json, InputListener listener) {
		this(context, json);
		this.inputListener = listener;
	}

	public InputView(Context context, JSONArray json) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		for (int i = 0; json != null && i < json.length(); i++) {
			JsonItem field = createField(context, json.optJSONObject(i), i);
			if (field != null) {
				fields.add(field);
				addView(field);
			}
		}
	}

	public static JsonItem createField(Context context, JSONObject json, int index) {
		if (json == null) {
			return null;
		}
		String type = json.optString("type", "");
		if ("string".equals(type)) return new LabelValueView(context, index, json);
		if ("hidden".equals(type)) return new HiddenJsonItem(context, json);
		if ("cvn2".equals(type)) return new CvvField(context, index, json);
		if ("cert_type".equals(type)) return new PopupSelectField(context, json);
		if ("coupon".equals(type)) {
			JSONArray options = json.optJSONArray("options");
			return new SelectorWidget(context, json, options != null ? options : new JSONArray());
		}
		if ("pan".equals(type)) return new ae(context, index, json);
		if ("pin".equals(type)) return new UPWidget(context, index, json);
		if ("sms".equals(type)) return new ao(context, index, json);
		if ("code".equals(type)) return new k(context, index, json);
		if ("select".equals(type)) return new ai(context, json);
		if ("dropdown".equals(type)) return new p(context, json);
		if ("required".equals(type)) return new RequiredFieldView(context, index, json);
		if ("text".equals(type)) return new RequiredTextField(context, index, json);
		return new BaseFieldWidget(context, index, json);
	}

	public static PopupWindow getKeyboard(InputView view) {
		return view.keyboard;
	}

	/** Ends typing before the input is read: closes the PIN pad. */
	public void commit() {
		if (keyboard != null && keyboard.isShowing()) {
			keyboard.dismiss();
		}
	}

	public InputResult getResult() {
		StringBuilder value = new StringBuilder();
		for (JsonItem field : fields) {
			String name = TextUtils.isEmpty(field.getLabel()) ? field.getPlaceholder() : field.getLabel();
			if (!field.isComplete()) {
				return new InputResult(false, String.format(PayConstants.strings.emptyFieldFormat, name));
			}
			if (!field.isValid()) {
				return new InputResult(false, String.format(PayConstants.strings.invalidFieldFormat, name));
			}
			String pair = field.toJsonPair();
			if (pair.length() > 0) {
				value.append(value.length() > 0 ? "," : "").append(pair);
			}
		}
		return new InputResult(true, value.toString());
	}

	public boolean isComplete() {
		for (JsonItem field : fields) {
			if (!field.isComplete()) {
				return false;
			}
		}
		return true;
	}

	public boolean isInputValid() {
		for (JsonItem field : fields) {
			if (!field.isChecked()) {
				return false;
			}
		}
		return true;
	}

	public String getFieldValue(String name) {
		for (JsonItem field : fields) {
			if (name.equals(field.getName())) {
				return field.getText();
			}
		}
		return null;
	}

	/** The card number typed, if the form has one. */
	public String getExtra() {
		return getFieldValue("pan");
	}

	public void clearInput() {
		for (JsonItem field : fields) {
			if (field instanceof BaseFieldWidget) {
				((BaseFieldWidget) field).editor.clear();
			}
		}
	}

	public void release() {
		commit();
		for (JsonItem field : fields) {
			if (field instanceof ao) {
				((ao) field).stopCountdown();
			}
		}
	}
}
