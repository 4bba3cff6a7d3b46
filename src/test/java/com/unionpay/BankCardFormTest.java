package com.unionpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.PayConstants;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;
import com.unionpay.mobile.android.widgets.JsonItem;
import com.unionpay.mobile.android.widgets.UPWidget;
import com.unionpay.mobile.android.widgets.ao;
import com.unionpay.mobile.android.widgets.k;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Form widgets built from the server's field array. */
@RunWith(RobolectricTestRunner.class)
public class BankCardFormTest {
	Activity activity;

	@Before public void setUp() { activity = Robolectric.buildActivity(Activity.class).setup().get(); }

	static JSONObject field(String type, String name, String label, String... more) throws Exception {
		JSONObject json = new JSONObject().put("type", type).put("name", name).put("label", label);
		for (int i = 0; i < more.length; i += 2) json.put(more[i], more[i + 1]);
		return json;
	}

	InputView form(JSONObject... fields) {
		InputView view = new InputView(activity, new JSONArray(java.util.Arrays.asList(fields)));
		activity.setContentView(view);
		return view;
	}

	static BaseFieldWidget widget(InputView view, int i) { return (BaseFieldWidget) view.fields.get(i); }

	@Test public void everyFieldTypeShowsValidatesAndReturnsItsValue() throws Exception {
		JSONArray options = new JSONArray("[[\"v1\",\"减5元\"],[\"v2\",\"减10元\"]]");
		InputView view = form(field("string", "amount", "金额", "value", "10.00"), field("hidden", "order", "", "value", "T1"),
				field("pan", "pan", "卡号"), field("cvn2", "cvn2", "CVN2"), field("cert_type", "cert", "证件"),
				field("coupon", "coupon", "券").put("options", options), field("select", "bank", "银行").put("options", options),
				field("dropdown", "term", "期数").put("options", options), field("pin", "pin", "密码"), field("sms", "sms", "验证码"),
				field("required", "holder", "姓名"), field("text", "memo", "备注"), field("user_name", "user", "用户", "regexp", "[a-z]{2,8}"));
		assertEquals(13, view.getChildCount());
		assertEquals(View.GONE, view.fields.get(1).getVisibility());
		widget(view, 2).editor.setText("6222021234567890");
		assertEquals("6222 0212 3456 7890", widget(view, 2).editor.getText());
		widget(view, 3).editor.setText("123");
		UPWidget pin = (UPWidget) view.fields.get(8);
		pin.onEditClick();
		assertSame(pin.keypad, InputView.getKeyboard(view));
		for (int key : new int[] {1, 2, 3, 4, 5, 6, 7, 20, 6}) pin.keypad.getContentView().findViewById(key).performClick();
		assertEquals("******", pin.editor.getText());
		widget(view, 9).editor.setText("654321");
		widget(view, 11).editor.setText("memo");
		widget(view, 12).editor.setText("bob");

		InputView.InputResult empty = view.getResult();
		assertFalse(empty.isValid());
		assertEquals(String.format(PayConstants.strings.emptyFieldFormat, "姓名"), empty.message);
		assertFalse(view.isComplete());

		widget(view, 10).editor.setText("张三");
		InputView.InputResult result = view.getResult();
		assertTrue(result.message, result.isValid());
		assertEquals("{\"order\":\"T1\",\"pan\":\"6222021234567890\",\"cvn2\":\"123\",\"cert\":\"01\",\"coupon\":\"v1\",\"bank\":\"v1\","
				+ "\"term\":\"v1\",\"pin\":\"123456\",\"sms\":\"654321\",\"holder\":\"张三\",\"memo\":\"memo\",\"user\":\"bob\"}",
				new JSONObject("{" + result.message + "}").toString());
		assertEquals("6222021234567890", view.getExtra());
		view.commit();
		assertFalse(pin.keypad.isShowing());
		view.clearInput();
		assertEquals("", view.getFieldValue("pin"));
	}

	@Test public void wrongInputGivesTheFieldsMessage() throws Exception {
		InputView view = form(field("cvn2", "cvn2", "CVN2"), field("user_name", "user", "用户", "regexp", "[a-z]{2,8}"));
		widget(view, 0).editor.setText("12345");
		assertEquals("123", widget(view, 0).getInputValue());
		widget(view, 0).editor.setText("12");
		assertEquals(String.format(PayConstants.strings.invalidFieldFormat, "CVN2"), view.getResult().message);
		widget(view, 0).editor.setText("123");
		widget(view, 1).editor.setText("Bob!");
		assertEquals(String.format(PayConstants.strings.invalidFieldFormat, "用户"), view.getResult().message);
		assertFalse(view.isInputValid());
	}

	@Test public void selectionsChangeTheValue() throws Exception {
		JSONArray options = new JSONArray("[[\"v1\",\"减5元\"],[\"v2\",\"减10元\"]]");
		InputView view = form(field("cert_type", "cert", "证件"), field("select", "bank", "银行").put("options", options),
				field("dropdown", "term", "期数").put("options", options));
		view.fields.get(0).setSelection(3);
		com.unionpay.mobile.android.widgets.ai select = (com.unionpay.mobile.android.widgets.ai) view.fields.get(1);
		select.a(true);
		shadowOf(Looper.getMainLooper()).idle();
		TextView second = (TextView) ((android.view.ViewGroup) select.dialog.findViewById(android.R.id.content)).findViewWithTag(1);
		second.performClick();
		assertFalse(select.dialog.isShowing());
		com.unionpay.mobile.android.widgets.p drop = (com.unionpay.mobile.android.widgets.p) view.fields.get(2);
		drop.a(true);
		android.widget.ListView list = (android.widget.ListView) drop.popup.getContentView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(drop.popup.isShowing());
		assertEquals("03", view.getFieldValue("cert"));
		assertEquals("v2", view.getFieldValue("bank"));
		assertEquals("v2", view.getFieldValue("term"));
	}

	@Test public void codeFieldConfirmsOrReportsAndSmsButtonCountsDown() throws Exception {
		InputView view = form(field("code", "code", "激活码", "action", "bind"), field("sms", "sms", "验证码"));
		k code = (k) view.fields.get(0);
		JSONObject[] told = new JSONObject[1];
		k.c(code).add(v -> told[0] = (JSONObject) v.getTag());
		k.d(code).add(v -> told[0] = null);
		code.editor.setText("abc");
		code.button.performClick();
		assertEquals(String.format(PayConstants.strings.invalidFieldFormat, PayConstants.strings.inputLabel), told[0].getString("errMsg"));
		code.editor.setText("abcd1234");
		code.button.performClick();
		assertEquals("{\"value\":\"abcd1234\",\"action\":\"bind\"}", told[0].toString());
		assertFalse(k.a(code));
		code.button.performClick();
		assertNull(told[0]);
		assertTrue(k.a(code));
		assertEquals("", code.getInputValue());

		ao sms = (ao) view.fields.get(1);
		ao[] asked = new ao[1];
		sms.listener = field -> { asked[0] = field; field.startCountdown(2); };
		sms.codeButton.performClick();
		assertSame(sms, asked[0]);
		long end = System.currentTimeMillis() + 5000;
		while (sms.codeButton.isEnabled() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sms.codeButton.isEnabled());
		while (!sms.codeButton.isEnabled() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PayConstants.strings.getCodeLabel, sms.codeButton.getText().toString());
	}
}
