package com.pelvodex.paymentpay;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static com.pelvodex.paymentuserinfo.UcenterTestBase.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvodex.BindPhoneDialog;
import com.pelvodex.PrefsHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.RsaSignUtil;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.PaymentCenterQuestion;
import com.pelvodex.server.Accounts;
import com.pelvodex.server.Checkout;
import com.pelvodex.server.PayCenterServer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay from the game, results to the host (Alipay in-page), verification, bind phone, give up, help, version and the official check. */
@RunWith(RobolectricTestRunner.class)
public class MMYPayMainTest {
	static final String TYPE_0_STATUS = "pay.paycenter.example/payment/alipay/return_data.php";
	PayCenterServer server;
	Activity game;
	Accounts.Account account;
	final List<String> trades = new ArrayList<String>();
	final List<Intent> tradeData = new ArrayList<Intent>();

	@Before public void setUp() throws Exception {
		server = PayCenterServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentSharedPerferenceUtil.initShared(game, PaymentSharedPerferenceUtil.PAYMENT_PERFERENCE);
		PrefsHelper.open(game, "mmypay");
		PaymentUserInfoUtil.user = null;
		PayTask.paid = false;
		PaymentConstants.MMY_PAY_TYPE = "-1";
		MMYPayMain.selectedReason = -1;
		MMYPayMain.selectedContact = 0;
		PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
		PaymentConstants.MMY_USER_AREA = "1区";
		PaymentConstants.MMY_USER_NAME = "勇士";
		account = server.accounts.add("player1", "secret1");
		login(account);
		PaymentCenterInstance.getInstance(game).setTradeCallback(new ITradeCallback() {
			public void onTradeSuccess(String payType, int code, Intent data) { trade("success", payType, code, data); }
			public void onTradeFail(String payType, int code, Intent data) { trade("fail", payType, code, data); }
		});
	}

	synchronized void trade(String what, String payType, int code, Intent data) {
		trades.add(what + " " + payType + " " + code);
		tradeData.add(data);
	}

	@After public void tearDown() { server.stop(); }

	/** The intent MMYInstance starts the checkout with. */
	static MMYPayMain open(String payType, String price) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMYPayMain.class).putExtra("productName", "金币")
				.putExtra("productPrice", price).putExtra("productDesc", "100金币").putExtra("payType", payType);
		return Robolectric.buildActivity(MMYPayMain.class, intent).setup().get();
	}

	static View view(Object in, String id) {
		int i = ResourceUtil2.getViewId(id);
		return in instanceof Activity ? ((Activity) in).findViewById(i) : in instanceof Dialog ? ((Dialog) in).findViewById(i) : ((View) in).findViewById(i);
	}

	static void type(Object in, String id, String text) {
		((EditText) view(in, id)).setText(text);
	}

	static void click(Object in, String id) {
		view(in, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static <T> T dialog(Class<T> type) throws Exception {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/** The shown dialog's text (MyDialogContentView with paycenter_layout_dialog_content). */
	static String dialogText() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& view(ShadowDialog.getLatestDialog(), "tv_paycenter_dialog_content") != null);
		return ((TextView) view(ShadowDialog.getLatestDialog(), "tv_paycenter_dialog_content")).getText().toString();
	}

	MMYPayMain payWithAlipay(boolean bound) throws Exception {
		account.phone = bound ? "13800138000" : "";
		MMYPayMain main = open("0,10", "6.00");
		waitFor(() -> server.sent("pay.shop.example/payment/store/getbindphoneinfo.php").size() == 1);
		click(main, "btn_goto_pay_alipay");
		return main;
	}

	@Test public void payFromTheGameFetchesThePayTypesAndOpensOneScreenPerType() throws Exception {
		server.checkout.payTypes = "0,10";
		PaymentCenterInstance.getInstance(game).getUsercenterApi(game).pay(game, "金币", "6.00", "100金币");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("0,10", intent.getStringExtra("payType"));
		assertTrue(PaymentConstants.MMY_IS_UCENTER_PAY);
		MMYPayMain main = Robolectric.buildActivity(MMYPayMain.class, intent).setup().get();
		ListView titles = (ListView) view(main, "lv_pay_title");
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < titles.getAdapter().getCount(); i++) {
			names.add(titles.getAdapter().getItem(i));
		}
		assertEquals("[支付宝, 微信支付, 微信扫码支付]", names.toString());
		assertEquals(3, ((ScrollLayout) view(main, "sl_content")).getChildCount());
		assertEquals("金币 6.00元 player1", ((TextView) view(main, "tv_product_name_value")).getText() + " "
				+ ((TextView) view(main, "tv_product_price_value")).getText() + " " + ((TextView) view(main, "tv_account_name_value")).getText());
		waitFor(() -> server.sent("pay.shop.example/payment/store/getsaleinfo.php").size() == 1);
		assertEquals(account.uid + " 6.00", server.sent("pay.shop.example/payment/store/getsaleinfo.php").get(0).get("uid") + " "
				+ server.sent("pay.shop.example/payment/store/getsaleinfo.php").get(0).get("money"));
	}

	@Test public void payIsRefusedWithoutLoginNetworkOrFieldsAndBelowOneCent() throws Exception {
		for (String[] blank : new String[][] {{" ", "6.00", "productName"}, {"金币", "", "productPrice"}}) {
			try {
				PaymentCenterInstance.getInstance(game).getUsercenterApi(game).pay(game, blank[0], blank[1], "100金币");
				fail();
			} catch (IllegalArgumentException expected) {
				assertEquals(blank[2] + " can not be null", expected.getMessage());
			}
		}
		PaymentConstants.NOW_LOGIN_USER = null;
		PaymentCenterInstance.getInstance(game).getUsercenterApi(game).pay(game, "金币", "6.00", "100金币");
		assertEquals("请登录之后再使用支付功能！", toast());
		assertEquals(PaymentCenterLogin.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PaymentCenterInstance.getInstance(game).getUsercenterApi(game).pay(game, "金币", "6.00", "100金币");
		assertEquals("当前网络不可用，请设置网络。", toast());
		assertTrue(server.sent("pay.example/payment/common/paytype.php").isEmpty());
		login(account);
		MMYPayMain main = open("0", "0.001");
		assertEquals("支付金额不能小于0.01元", toast());
		assertTrue(main.isFinishing());
	}

	@Test public void alipayPaidOrderIsVerifiedAndReportedToTheHost() throws Exception {
		PayTask.paid = true;
		MMYPayMain main = payWithAlipay(true);
		BindPhoneDialog verify = dialog(BindPhoneDialog.class);
		assertEquals("正在验证支付有效性，商品将稍后发送到您的账户", verify.messageText.getText().toString());
		server.checkout.markPaid(server.checkout.lastOrder);
		click(verify, "bt_ok_bind_phone");
		assertEquals("[success 0 1]", trades.toString());
		Intent data = tradeData.get(0);
		assertEquals(server.checkout.lastOrder + " 金币 6.00 100金币", data.getStringExtra("orderId") + " " + data.getStringExtra("productName")
				+ " " + data.getStringExtra("productPrice") + " " + data.getStringExtra("productDesc"));
		assertTrue(main.isFinishing());
		waitFor(() -> "实际支付成功".equals(toast()));
		assertEquals(1, server.sent(TYPE_0_STATUS).size());
	}

	@Test public void alipayUnpaidOrderShowsTheFailureAndReportsItToTheHost() throws Exception {
		MMYPayMain main = payWithAlipay(true);
		assertEquals("支付未成功,请返回游戏界面重新下单", dialogText());
		String order = URLDecoder.decode(PayTask.lastOrderInfo, "UTF-8");
		int sign = order.indexOf("&sign=");
		assertTrue(order.contains("\"out_trade_no\":\"" + server.checkout.lastOrder + "\""));
		assertTrue(RsaSignUtil.verify(order.substring(0, sign), order.substring(sign + 6), Checkout.key(false)));
		click(ShadowDialog.getLatestDialog(), "btn_paycenter_dialog_button_2");
		assertEquals("[fail 0 0]", trades.toString());
		assertEquals(server.checkout.lastOrder, tradeData.get(0).getStringExtra("orderId"));
		assertTrue(main.isFinishing());
	}

	@Test public void verificationOfAnUnpaidOrderEndsAfterFiveTriesWithFailure() throws Exception {
		PayTask.paid = true;
		payWithAlipay(true);
		click(dialog(BindPhoneDialog.class), "bt_ok_bind_phone");
		for (long end = System.currentTimeMillis() + 45000; trades.size() < 2; Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end);
		}
		assertEquals("[success 0 1, fail 0 0]", trades.toString());
		assertEquals(5, server.sent(TYPE_0_STATUS).stream().filter(p -> p.get("mobileinfo").contains(server.checkout.lastOrder)).count());
	}

	@Test public void anUnboundPhoneIsBoundWithTheSmsCodeAfterPaying() throws Exception {
		PayTask.paid = true;
		MMYPayMain main = payWithAlipay(false);
		BindPhoneDialog verify = dialog(BindPhoneDialog.class);
		server.checkout.markPaid(server.checkout.lastOrder);
		click(verify, "bt_ok_bind_phone");
		assertEquals("[success 0 1]", trades.toString());
		assertFalse(main.isFinishing());
		type(verify, "edt_input_phone", "13912345678");
		click(verify, "tv_get_code");
		waitFor(() -> "验证码发送中~".equals(toast()));
		type(verify, "edt_input_code", "000000");
		click(verify, "bt_save_phone_num");
		waitFor(() -> "验证码错误".equals(toast()));
		assertEquals("", account.phone);
		type(verify, "edt_input_code", server.userCentre.codes.get("13912345678"));
		click(verify, "bt_save_phone_num");
		waitFor(() -> "手机号绑定成功~".equals(toast()));
		assertEquals("13912345678", account.phone);
		assertTrue(PrefsHelper.getInstance(main).getBoolean("isBindPhone", false));
		assertTrue(main.isFinishing());
		waitFor(() -> "实际支付成功".equals(toast()));
		assertEquals(1, server.sent(TYPE_0_STATUS).size());
	}

	@Test public void givingUpSendsTheReasonFormThenReportsFailure() throws Exception {
		MMYPayMain plain = open("0", "6.00");
		// A whole back press asks first and leaves the screen open.
		plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(plain.isFinishing());
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("支付尚未完成,您确定放弃此次支付吗?", dialogText());
		click(ShadowDialog.getLatestDialog(), "btn_paycenter_dialog_button_2");
		assertEquals("[fail -1 0]", trades.toString());
		assertTrue(plain.isFinishing());

		PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = true;
		MMYPayMain main = open("0", "6.00");
		click(main, "iv_top_return_pay_new");
		click(ShadowDialog.getLatestDialog(), "btn_paycenter_dialog_button_2");
		Dialog form = dialog(Dialog.class);
		click(form, "ra_contact_type");
		ListView types = (ListView) view(ShadowDialog.getLatestDialog(), "lv_prepaid_card_choice");
		shadowOf(types).populateItems();
		types.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("QQ", ((TextView) view(form, "tv_contact")).getText().toString());
		click(form, "ra_cancel_reason_4");
		type(form, "et_cancel_other_reason", "太贵了");
		click(form, "btn_paycenter_dialog_button_2");
		assertEquals("请输入5到50字原因", toast());
		type(form, "et_cancel_other_reason", "价格比别处贵了一些");
		type(form, "et_cancel_pay_contact", "123456");
		click(form, "btn_paycenter_dialog_button_2");
		waitFor(() -> server.sent("stapayleave").size() == 1);
		Map<String, String> sent = server.sent("stapayleave").get(0);
		assertEquals("3 价格比别处贵了一些 1 123456", sent.get("xleavestate") + " " + sent.get("xleavereason") + " "
				+ sent.get("xcontactstate") + " " + sent.get("xcontact"));
		assertEquals("[fail -1 0, fail -1 0]", trades.toString());
	}

	@Test public void helpVersionAndOfficialCheck() throws Exception {
		MMYPayMain main = open("0", "6.00");
		click(main, "iv_top_help_pay_new");
		assertEquals(PaymentCenterQuestion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		view(main, "tv_top_title_pay_new").performLongClick();
		waitFor(() -> toast() != null && toast().startsWith("版本:" + PaymentConstants.SDK_VERSIONNAME + "-" + PaymentConstants.SDK_VERSIONCODE + ",channel:"));
		view(main, "iv_official").performLongClick();
		Dialog check = dialog(Dialog.class);
		assertTrue(check.isShowing());
		waitFor(() -> !check.isShowing());
	}
}
