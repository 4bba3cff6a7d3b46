package com.unionpay;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvodex.PayConstants;
import com.pelvodex.UnionPayLauncher;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import com.unionpay.mobile.android.upviews.InputView;
import com.unionpay.mobile.android.widgets.BaseFieldWidget;
import com.unionpay.mobile.android.widgets.UPWidget;
import com.unionpay.server.BankCardServer;
import com.unionpay.uppay.PayActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Pay by bank card, the encrypted exchange, the pages PayActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class BankCardPayTest {
	BankCardServer server;
	PayActivity pay;

	@Before public void setUp() throws Exception { server = new BankCardServer(); }

	@After public void tearDown() { server.stop(); }

	/** Starts PayActivity the way the checkout does and waits for its first page. */
	PayActivity start(String tn) throws Exception {
		launch(tn);
		waitFor(() -> pay.currentPage() != null);
		return pay;
	}

	void launch(String tn) {
		Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
		UnionPayLauncher.startPay(checkout, PayActivity.class, null, null, tn, "00");
		Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
		pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	NoCardBaseView page(int id) throws Exception {
		waitFor(() -> pay.currentPage().pageId == id && pay.currentPage().submitEnabled);
		return pay.currentPage();
	}

	/** The last shown text view with the text (a page's button comes after its title). */
	static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return (TextView) view;
		for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	void tap(String text) {
		View view = find(pay.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static InputView form(View view) {
		if (view instanceof InputView) return (InputView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			InputView found = form(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	static void type(InputView form, String name, String text) {
		for (Object field : form.fields) {
			if (name.equals(((BaseFieldWidget) field).getName())) {
				if (field instanceof UPWidget) {
					((UPWidget) field).onEditClick();
					for (char c : text.toCharArray()) ((UPWidget) field).keypad.getContentView().findViewById(c - '0').performClick();
				} else {
					((BaseFieldWidget) field).editor.setText(text);
				}
			}
		}
	}

	boolean dialogShows(String text) {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	String result() {
		assertTrue(pay.isFinishing());
		return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
	}

	@Test public void payByCardOpensTheCardThenPaysOnceMarkedPaid() throws Exception {
		start("TN1");
		tap(PayConstants.strings.bankCardNumberLabel);
		NoCardBaseView card = page(16);
		type(form(card), "pan", "1234");
		tap(PayConstants.strings.confirmPayName);
		assertTrue(dialogShows(String.format(PayConstants.strings.invalidFieldFormat, "银联卡号")));
		assertSame(card, pay.currentPage());
		type(form(card), "pan", "6222020200112233445");
		tap(PayConstants.strings.confirmPayName);
		NoCardBaseView open = page(12);
		type(form(open), "mobile", "13800138000");
		tap(PayConstants.strings.confirmPayName);
		NoCardBaseView sms = page(13);
		tap(PayConstants.strings.getCodeLabel);
		waitFor(() -> server.smsCodes.containsKey("TN1"));
		type(form(sms), "sms", server.smsCodes.get("TN1"));
		tap(PayConstants.strings.okMsg);
		assertTrue(dialogShows(String.format(PayConstants.strings.invalidFieldFormat, "密码")));
		type(form(sms), "pin", "123456");
		tap(PayConstants.strings.okMsg);
		page(14);
		waitFor(() -> find(pay.currentPage(), "fail") != null);
		tap(PayConstants.strings.returnMerchantLabel);
		assertEquals("fail", result());

		start("TN2");
		server.markPaid("TN2");
		tap(PayConstants.strings.bankCardNumberLabel);
		type(form(page(16)), "pan", "6222020200112233445");
		tap(PayConstants.strings.confirmPayName);
		NoCardBaseView keypad = page(10);
		tap(PayConstants.strings.getCodeLabel);
		waitFor(() -> server.smsCodes.containsKey("TN2"));
		type(form(keypad), "sms", server.smsCodes.get("TN2"));
		for (String key : "123456".split("")) tap(key);
		tap(PayConstants.strings.confirmPayName);
		page(14);
		waitFor(() -> find(pay.currentPage(), "success") != null);
		tap(PayConstants.strings.returnMerchantLabel);
		assertEquals("success", result());
	}

	@Test public void requestsGoEncryptedAndServerErrorsReachThePage() throws Exception {
		start("TN3");
		assertFalse(server.rawBodies.get(0).contains("init"));
		assertEquals("TN3", server.requests.get(0).getJSONObject("params").getString("tn"));
		tap(PayConstants.strings.bankCardNumberLabel);
		type(form(page(16)), "pan", "6222020200112233445");
		server.failing = true;
		tap(PayConstants.strings.confirmPayName);
		waitFor(() -> dialogShows(PayConstants.strings.sysError));
		assertEquals(16, pay.currentPage().pageId);

		launch("TN4");
		waitFor(pay::isFinishing);
		assertEquals("fail", result());
	}

	@Test public void paidOrderShowsTheOpenRulesAndBadOrderThePrompt() throws Exception {
		server.markPaid("TN5");
		start("TN5");
		assertEquals(11, pay.currentPage().pageId);
		assertNotNull(find(pay.currentPage(), "订单已支付"));
		tap(PayConstants.strings.okMsg);
		assertEquals("success", result());

		start("bad tn");
		assertEquals(17, pay.currentPage().pageId);
		tap("订单错误，请联系商户。");
		assertTrue(dialogShows("订单错误，请联系商户。"));
		tap(PayConstants.strings.returnMerchantLabel);
		assertEquals("fail", result());
	}

	@Test public void confirmAndCodePagesKeepWrongInputAndBackAndCancelWork() throws Exception {
		start("TN6");
		tap(PayConstants.strings.bankCardNumberLabel);
		type(form(page(16)), "pan", "4222020200112233445");
		tap(PayConstants.strings.confirmPayName);
		NoCardBaseView credit = page(18);
		type(form(credit), "cvn2", "12");
		tap(PayConstants.strings.okMsg);
		assertTrue(dialogShows(String.format(PayConstants.strings.invalidFieldFormat, "CVN2")));
		type(form(credit), "cvn2", "123");
		tap(PayConstants.strings.okMsg);
		NoCardBaseView open = page(12);
		type(form(open), "mobile", "123");
		tap(PayConstants.strings.confirmPayName);
		assertTrue(dialogShows(String.format(PayConstants.strings.invalidFieldFormat, "手机号")));
		type(form(open), "mobile", "13800138000");
		tap(PayConstants.strings.confirmPayName);
		NoCardBaseView sms = page(13);
		type(form(sms), "sms", "000000");
		type(form(sms), "pin", "123456");
		tap(PayConstants.strings.okMsg);
		waitFor(() -> dialogShows(PayConstants.strings.openFailMsg));
		assertSame(sms, pay.currentPage());
		pay.onBackPressed();
		assertSame(open, pay.currentPage());
		assertTrue(open.isShown());
		for (int i = 0; i < 4; i++) pay.onBackPressed();
		assertEquals("cancel", result());
	}

	@Test public void loginToPayFromOtherMethods() throws Exception {
		start("TN7");
		tap(PayConstants.strings.bankCardNumberLabel);
		page(16);
		tap(PayConstants.strings.otherMethodLabel);
		NoCardBaseView login = page(2);
		assertEquals(2, pay.pages.getChildCount());
		type(form(login), "user_name", "bob");
		type(form(login), "password", "secret");
		tap(PayConstants.strings.loginLabel);
		waitFor(() -> dialogShows("用户名或密码错误"));
		server.users.put("bob", "secret");
		tap(PayConstants.strings.loginLabel);
		NoCardBaseView keypad = page(10);
		assertNotNull(find(keypad, "银行卡 bob"));
		tap(PayConstants.strings.cancelMsg);
		assertEquals("cancel", result());
	}
}
