package com.pelvodex.paymentpay;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import com.brinetec.android.plugin.loading.BrinetecPluginLoadingActivity;
import com.mo9.sdk.opensdk.ContainerActivity;
import com.mo9.sdk.opensdk.Mo9PayActivity;
import com.pelvodex.MessageSerializer;
import com.pelvodex.PayConstants;
import com.pelvodex.PayRouter;
import com.pelvodex.paymentpay.ui.ContinueMaYiCoinPayLayout;
import com.pelvodex.paymentpay.ui.FristMaYiCoinPayLayout;
import com.pelvodex.paymentpay.ui.JunNetCardLayout;
import com.pelvodex.paymentpay.ui.MayiCoinLayout;
import com.pelvodex.paymentpay.ui.MayiRollDetatilActivity;
import com.pelvodex.paymentpay.ui.MayiRollLayout;
import com.pelvodex.paymentpay.ui.Mo9PayLayout;
import com.pelvodex.paymentpay.ui.NewUnionPayLayout;
import com.pelvodex.paymentpay.ui.UnionPayLayout;
import com.pelvodex.paymentpay.util.unionpay.objects.UpPay;
import com.unionpay.server.BankCardServer;
import com.unionpay.uppay.PayActivity;
import org.json.JSONObject;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentuserinfo.UcenterTestBase;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentpay.ui.PrepaidCardLayout;
import com.pelvodex.server.Accounts;
import com.pelvodex.server.PayCenterServer;
import com.pelvodex.server.PayMethods;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each pay method from MMYPayMain opened with its pay type, against the stand-in pay centre; the host's trade callback. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest {
	PayCenterServer server;
	PayMethods pay;
	Accounts.Account account;
	MMYPayMain main;
	final List<String> trades = new CopyOnWriteArrayList<String>();

	@Before public void setUp() throws Exception {
		server = PayCenterServer.start();
		pay = server.payMethods;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentSharedPerferenceUtil.initShared(game, PaymentSharedPerferenceUtil.PAYMENT_PERFERENCE);
		PaymentSharedPerferenceUtil.getInstance(game).putString("coin_pri_key", server.coinPriKey);
		account = server.accounts.add("player1", "secret1");
		account.coin = 100;
		UcenterTestBase.login(account);
		PaymentConstants.MMY_IS_UCENTER_PAY = true;
		PaymentCenterInstance.getInstance(game).setTradeCallback(new ITradeCallback() {
			public void onTradeSuccess(String type, int code, Intent data) { trades.add("success " + type); }
			public void onTradeFail(String type, int code, Intent data) { trades.add("fail " + type); }
		});
	}

	@After public void tearDown() { server.stop(); }

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MMYPayMain as MMYInstance starts it, and its screen of the given class. */
	<T> T open(String payType, Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMYPayMain.class)
				.putExtra("productName", "金币").putExtra("productPrice", "30").putExtra("productDesc", "300金币").putExtra("payType", payType);
		main = Robolectric.buildActivity(MMYPayMain.class, intent).setup().get();
		idle();
		ViewGroup screens = main.findViewById(ResourceUtil2.getViewId("sl_content"));
		for (int i = 0; i < screens.getChildCount(); i++) {
			if (screen.isInstance(screens.getChildAt(i))) {
				return screen.cast(screens.getChildAt(i));
			}
		}
		throw new AssertionError(screen);
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	/** Picks a row of the latest choice dialog. */
	static void choose(int row) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));
		click(list.getAdapter().getView(row, null, list));
	}

	static View dialogView(String id) {
		return ShadowDialog.getLatestDialog().findViewById(ResourceUtil2.getViewId(id));
	}

	/** Confirms the pay-verify dialog and waits for the pay centre's answer to the verify query. */
	void confirmVerified() throws Exception {
		pay.markPaid(pay.lastOrder);
		confirmPaid();
		waitFor(() -> "实际支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the pay-verify dialog and confirms it: the host hears of the result. */
	void confirmPaid() throws Exception {
		waitFor(() -> dialogView("bt_ok_bind_phone") != null);
		click(dialogView("bt_ok_bind_phone"));
	}

	/** Waits for the pay-failed dialog with this text and confirms it. */
	void confirmFailed(String text) throws Exception {
		waitFor(() -> dialogView("tv_paycenter_dialog_content") != null && ShadowDialog.getLatestDialog().isShowing()
				&& text.equals(((TextView) dialogView("tv_paycenter_dialog_content")).getText().toString()));
		click(dialogView("btn_paycenter_dialog_button_2"));
	}

	@Test public void prepaidCardPaysThrough19payOnceMarkedPaid() throws Exception {
		PrepaidCardLayout card = open("0,4", PrepaidCardLayout.class);
		click(card.typeContent);
		choose(0);
		click(card.priceContent);
		choose(2);
		assertEquals("全国移动充值卡 30元", card.cardTypeText.getText() + " " + card.cardPriceText.getText());
		click(card.payButton);
		assertEquals("充值卡卡号不能为空。", ShadowToast.getTextOfLatestToast());
		card.cardNumberInput.setText("12345678901234567");
		card.cardPassInput.setText("123456789012345678");
		click(card.payButton);
		String id = paidOrder();
		waitFor(() -> pay.orders.get(id).has("card"));
		assertEquals("12345678901234567 123456789012345678", pay.orders.get(id).getString("card") + " " + pay.orders.get(id).getString("cardPass"));
		confirmPaid();
		assertEquals("[success 4]", trades.toString());
	}

	/** Waits for the order (made on a pool thread) and marks it paid, running no main-looper work, so no status poll comes first. */
	String paidOrder() throws Exception {
		for (long end = System.currentTimeMillis() + 10000; pay.lastOrder == null; Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
		pay.markPaid(pay.lastOrder);
		return pay.lastOrder;
	}

	@Test public void junNetCardPaysOnceMarkedPaid() throws Exception {
		JunNetCardLayout card = open("0,12", JunNetCardLayout.class);
		card.cardNumberInput.setText("1234567890123456");
		card.cardPasswordInput.setText("6543210987654321");
		card.cardPriceInput.setText(".");
		click(card.payButton);
		assertEquals("请重新输入充值卡相关信息", ShadowToast.getTextOfLatestToast());
		card.cardPriceInput.setText("30");
		click(card.payButton);
		String id = paidOrder();
		assertEquals("1234567890123456 6543210987654321 30", pay.orders.get(id).getString("card") + " "
				+ pay.orders.get(id).getString("cardPass") + " " + pay.orders.get(id).getString("cardPrice"));
		confirmPaid();
		assertEquals("[success 12]", trades.toString());
	}

	@Test public void junNetCardAboveThePriceTopsUpCoinsAndAnUnpaidCardFails() throws Exception {
		JunNetCardLayout card = open("0,12", JunNetCardLayout.class);
		card.cardNumberInput.setText("1234567890123456");
		card.cardPasswordInput.setText("6543210987654321");
		card.cardPriceInput.setText("50");
		click(card.payButton);
		click(dialogView("btn_paycenter_dialog_button_2"));
		paidOrder();
		confirmPaid();
		waitFor(() -> account.coin == 120);
		card = open("0,12", JunNetCardLayout.class);
		card.cardNumberInput.setText("1234567890123457");
		card.cardPasswordInput.setText("6543210987654321");
		card.cardPriceInput.setText("30");
		click(card.payButton);
		confirmFailed("订单未支付");
		assertEquals("[success 12, fail 12]", trades.toString());
	}

	@Test public void coinPaysWithThePayPasswordAndMovesTheBalance() throws Exception {
		pay.payPass.put(account.uid, "123456");
		pay.pendingPolls = 1;
		MayiCoinLayout coin = open("0,6", MayiCoinLayout.class);
		assertEquals("100.0", coin.balanceText.getText().toString());
		click(coin.payButton);
		waitFor(() -> dialogView("et_paycenter_dialog") != null);
		((TextView) dialogView("et_paycenter_dialog")).setText("123456");
		click(dialogView("btn_paycenter_dialog_button_2"));
		confirmPaid();
		assertEquals(70, account.coin, 0);
		assertEquals("70.0", PaymentConstants.NOW_LOGIN_USER.getMaYiCoin());
		assertEquals("[success 6]", trades.toString());
	}

	@Test public void coinWithoutPayPasswordPaysAtOnceTooLittleIsRefusedAndACoinCardTopsUp() throws Exception {
		server.payPassSet = "0";
		account.coin = 10;
		MayiCoinLayout coin = open("0,6", MayiCoinLayout.class);
		click(coin.payButton);
		confirmFailed("支付失败,请稍候再试,失败原因:蚂蚁币余额不足");
		assertEquals("[fail 6]", trades.toString());
		assertEquals(10, account.coin, 0);

		pay.coinCards.put("CARD88", 50.0);
		coin = open("0,6", MayiCoinLayout.class);
		click(coin.chargeText);
		coin.cardInput.setText("CARD88");
		click(coin.cardChargeButton);
		waitFor(main::isFinishing);
		assertEquals("60 60.0", coin.balanceText.getText() + " " + account.coin);
		assertTrue(pay.coinCards.isEmpty());
	}

	@Test public void couponsPayAndTheirDetailScreenListsThemAndTheirUse() throws Exception {
		pay.addCoupon(account.uid, "Q1", 20, 10);
		pay.addCoupon(account.uid, "Q2", 20, 90);
		MayiRollLayout roll = open("0,43", MayiRollLayout.class);
		waitFor(() -> roll.balanceText.getText().toString().equals("40.0"));
		assertNotNull(roll.markedWordText.getAnimation());
		click(roll.payButton);
		click(dialogView("btn_paycenter_dialog_button_2"));
		confirmPaid();
		assertEquals(10, pay.coupons.get(account.uid).get(1).getDouble("balance"), 0);
		click(roll.payButton);
		click(dialogView("btn_paycenter_dialog_button_2"));
		confirmFailed("蚂蚁券余额不足");
		assertEquals("[success 43, fail 43]", trades.toString());

		click(roll.moreText);
		MayiRollDetatilActivity detail = Robolectric.buildActivity(MayiRollDetatilActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView[] lists = new ListView[2];
		ViewGroup pages = detail.findViewById(ResourceUtil2.getViewId("sl_rolldetail_sl"));
		for (int i = 0; i < 2; i++) {
			lists[i] = pages.getChildAt(i).findViewById(ResourceUtil2.getViewId("detail_roll_lv"));
		}
		waitFor(() -> lists[0].getAdapter() != null && lists[1].getAdapter() != null);
		assertEquals("2 2", lists[0].getAdapter().getCount() + " " + lists[1].getAdapter().getCount());
		click(detail.findViewById(ResourceUtil2.getViewId("rb_2")));
		assertEquals(1, detail.scrollLayout.getCurScreen());
	}

	@Test public void mo9PageReportsBackAndThePaidOrderReachesTheHost() throws Exception {
		Mo9PayLayout mo9 = open("0,14", Mo9PayLayout.class);
		click(mo9.payButton);
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Mo9PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://pay.paycenter.example/payment/mo9_new/pay.php?order_id=" + pay.lastOrder,
				intent.getStringExtra("MO9OPENSDK_PAYORDER"));
		pay.markPaid(pay.lastOrder);
		Robolectric.buildActivity(Mo9PayActivity.class, intent).setup().get().finish();
		confirmPaid();
		assertEquals("[success 3]", trades.toString());

		JSONObject[] got = new JSONObject[1];
		PayRouter.startPaymentActivity(main, new Intent().putExtra("function_code", "mo9_login"), json -> got[0] = json);
		intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(ContainerActivity.class, intent).setup().get().finish();
		assertEquals(110008, got[0].getInt("STATUS"));
	}

	/** Picks the charge code of the screen's dialog and pays with it. */
	void payWithCode(View screen, String codeView) {
		click(screen.findViewById(ResourceUtil2.getViewId(codeView)));
		GridView grid = (GridView) dialogView("gv_continue_code_dialog");
		click(grid.getAdapter().getView(0, null, grid).findViewById(ResourceUtil2.getViewId("linearlayout_continue_code")));
		click(dialogView("bt_continue_code_ok_dialog"));
		click(screen.findViewById(ResourceUtil2.getViewId("btn_goto_pay_frist_mayicoin")));
	}

	@Test public void firstAndContinueChargeCodesPayWithTheChosenCode() throws Exception {
		pay.addCode(account.uid, 1, "F1", 30);
		pay.addCode(account.uid, 2, "C1", 30);
		FristMaYiCoinPayLayout first = open("0,15", FristMaYiCoinPayLayout.class);
		TextView count = first.findViewById(ResourceUtil2.getViewId("tv_count_first_code"));
		waitFor(() -> count.getText().toString().equals("1张"));
		payWithCode(first, "rl_first_code");
		confirmPaid();
		assertEquals("[success 6]", trades.toString());
		assertEquals(1, pay.codes.get(account.uid).size());

		ContinueMaYiCoinPayLayout next = open("0,15", ContinueMaYiCoinPayLayout.class);
		TextView price = next.findViewById(ResourceUtil2.getViewId("tv_price_continue_code"));
		waitFor(() -> ((TextView) next.findViewById(ResourceUtil2.getViewId("tv_count_continue_code"))).getText().toString().equals("1张"));
		payWithCode(next, "rl_continue_code");
		assertEquals("30.0元", price.getText().toString());
		confirmPaid();
		assertEquals("[success 6, success 6]", trades.toString());
		assertTrue(pay.codes.get(account.uid).isEmpty());
	}

	/** The bank-card plugin as the checkout starts it, its paid order confirmed there. */
	@Test public void bankCardPluginGetsTheTnAndItsResultReachesTheHost() throws Exception {
		BankCardServer bank = new BankCardServer();
		try {
			NewUnionPayLayout union = open("0,8", NewUnionPayLayout.class);
			click(union.unionPayButton);
			waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
			Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals("TN" + pay.lastOrder, intent.getStringExtra("tn"));
			assertEquals("3000", pay.orders.get(pay.lastOrder).getString("money"));
			bank.markPaid(intent.getStringExtra("tn"));
			PayActivity card = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
			waitFor(() -> card.currentPage() != null && find(card.currentPage(), PayConstants.strings.okMsg) != null);
			click(find(card.currentPage(), PayConstants.strings.okMsg));
			assertTrue(card.isFinishing());
			shadowOf(main).receiveResult(intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
			confirmVerified();
			assertEquals("[success 8]", trades.toString());
		} finally {
			bank.stop();
		}
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			while (!view.hasOnClickListeners()) view = (View) view.getParent();
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test public void brinetecPluginGetsTheOrderAndItsBroadcastReachesTheHost() throws Exception {
		UnionPayLayout union = open("0,13", UnionPayLayout.class);
		click(union.unionPayButton);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.pelvodex.peyment.unionpay2 01", intent.getStringExtra("Broadcast") + " " + intent.getStringExtra("Environment"));
		UpPay order = (UpPay) MessageSerializer.deserialize(intent.getStringExtra("upPay.Req"), UpPay.class, 1);
		assertEquals(pay.lastOrder + " 000000030.00", order.merchantOrderId + " " + order.merchantOrderAmt);
		BrinetecPluginLoadingActivity plugin = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).create().get();
		plugin.notifyPayResult("{\"respCode\":\"0000\",\"respMsg\":\"支付成功\",\"merchantOrderId\":\"" + pay.lastOrder + "\"}");
		idle();
		confirmVerified();
		assertEquals("[success 13]", trades.toString());
	}
}
