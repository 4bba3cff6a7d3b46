package com.pelvodex.paymentpay;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static com.pelvodex.paymentpay.MMYPayMainTest.*;
import static com.pelvodex.paymentuserinfo.UcenterTestBase.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvodex.BindPhoneDialog;
import com.pelvodex.PrefsHelper;
import com.pelvodex.RsaSignUtil;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentpay.ui.BackGameActivity;
import com.pelvodex.paymentpay.ui.GoAlipayActivity;
import com.pelvodex.paymentpay.ui.ScrollLayout;
import com.pelvodex.server.Checkout;
import com.pelvodex.server.PayCenterServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Standalone Alipay page, WeChat app pay with the poll on return, WeChat QR pay, back-to-game page. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
	static final String WECHAT_STATUS = "pay.shop.example/payment/wechat/return_data.php";
	PayCenterServer server;

	@Before public void setUp() throws Exception {
		server = PayCenterServer.start().https();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PrefsHelper.open(game, "mmypay");
		PaymentCenterInstance.getInstance(game);
		PayTask.paid = false;
		WXAPIFactory.installed = false;
		MMYPayMain.waitingForCheck = false;
		login(server.accounts.add("player2", "secret2"));
	}

	@After public void tearDown() { server.stop(); }

	static String text(Object in, String id) {
		return ((TextView) view(in, id)).getText().toString();
	}

	static ActivityController<MMYPayMain> checkout() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMYPayMain.class).putExtra("productName", "金币")
				.putExtra("productPrice", "6.00").putExtra("productDesc", "100金币").putExtra("payType", "10");
		return Robolectric.buildActivity(MMYPayMain.class, intent).setup();
	}

	static View screen(MMYPayMain main, int index) {
		return ((ScrollLayout) view(main, "sl_content")).getChildAt(index);
	}

	List<Intent> alipayBroadcasts() {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.pelvodex.payment.pay.alipay".equals(i.getAction())) {
				sent.add(i);
			}
		}
		return sent;
	}

	@Test public void standaloneAlipayPageShowsTheDiscountAndPaysASignedOrder() throws Exception {
		server.checkout.discount = 0.8;
		PaymentConstants.PRODUCT_PRICE = "6.00";
		GoAlipayActivity page = Robolectric.buildActivity(GoAlipayActivity.class).setup().get();
		waitFor(() -> text(page, "tv_real_money").equals("4.80元"));
		assertEquals("8.0折", text(page, "tv_rebate"));
		click(page, "bt_pay_goto");
		waitFor(() -> alipayBroadcasts().size() == 1);
		String order = PayTask.lastOrderInfo;
		int sign = order.indexOf("&sign=\"");
		assertTrue(order.contains("out_trade_no=\"" + server.checkout.lastOrder + "\"") && order.contains("total_fee=\"4.80\""));
		assertTrue(RsaSignUtil.verify(order.substring(0, sign), URLDecoder.decode(order.substring(sign + 7, order.indexOf('"', sign + 7)), "UTF-8"), Checkout.key(false)));
		assertEquals("failed 支付未成功,请返回游戏界面重新下单", alipayBroadcasts().get(0).getStringExtra("payState") + " " + alipayBroadcasts().get(0).getStringExtra("payFailedMsg"));
		PayTask.paid = true;
		click(page, "bt_pay_goto");
		waitFor(() -> alipayBroadcasts().size() == 2);
		assertEquals("success " + server.checkout.lastOrder, alipayBroadcasts().get(1).getStringExtra("payState") + " " + alipayBroadcasts().get(1).getStringExtra("orderId"));
		click(page, "iv_top_return2");
		assertTrue(page.isFinishing());
	}

	@Test public void wechatAppPayNeedsWeChatThenSendsThePayRequestAndPollsOnReturn() throws Exception {
		server.checkout.shop = new String[] {"3", "示例小店", "10001", "13800000000", "shopwx"};
		server.checkout.discount = 0.9;
		ActivityController<MMYPayMain> checkout = checkout();
		MMYPayMain main = checkout.get();
		waitFor(() -> text(main, "tv_after_rebate").equals("5.40元"));
		assertEquals("示例小店", text(screen(main, 1), "tv_customer_name_wechat"));
		click(screen(main, 1), "btn_goto_pay_alipay");
		assertEquals("微信未安装或版本过低！", toast());
		WXAPIFactory.installed = true;
		click(screen(main, 1), "btn_goto_pay_alipay");
		waitFor(() -> MMYPayMain.waitingForCheck);
		PayReq req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals("wx" + server.checkout.lastOrder + " 1900000109 Sign=WXPay", req.prepayId + " " + req.partnerId + " " + req.packageValue);
		assertEquals(server.checkout.lastOrder, PaymentConstants.ORDER_ID);
		checkout.pause().resume();
		assertEquals("支付未成功,请返回游戏界面重新下单", dialogText());
		assertEquals(3, server.sent(WECHAT_STATUS).size());
	}

	@Test public void wechatQrPayDrawsTheCodeAndOnReturnFindsTheOrderPaid() throws Exception {
		ActivityController<MMYPayMain> checkout = checkout();
		MMYPayMain main = checkout.get();
		click(screen(main, 2), "btn_goto_pay_alipay");
		waitFor(() -> MMYPayMain.waitingForCheck);
		Intent intent = shadowOf(main).getNextStartedActivity();
		QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) view(qr, "img_qr_code")).getDrawable()).getBitmap();
		int[] pixels = new int[400 * 400];
		code.getPixels(pixels, 0, 400, 0, 0, 400, 400);
		assertEquals("weixin://wxpay/bizpayurl?pr=" + server.checkout.lastOrder, new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, pixels)))).getText());
		assertTrue(qr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(qr.isFinishing());
		click(qr, "bt_ok_qr_code");
		assertTrue(qr.isFinishing());
		server.checkout.markPaid(server.checkout.lastOrder);
		checkout.pause().resume();
		dialog(BindPhoneDialog.class);
		assertEquals("实际支付成功", toast());
		assertEquals(1, server.sent(WECHAT_STATUS).size());
	}

	@Test public void backToGamePageListsTheRecommendedGamesWithTheirIcons() throws Exception {
		BackGameActivity page = Robolectric.buildActivity(BackGameActivity.class).setup().get();
		GridView grid = (GridView) view(page, "gv_game");
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		shadowOf(grid).populateItems();
		assertEquals("推荐游戏1", text(grid.getChildAt(0), "tv_game"));
		waitFor(() -> ((ImageView) view(grid.getChildAt(1), "iv_game")).getDrawable() != null);
		shadowOf(grid).performItemClick(1);
		assertEquals("http://m.appstore.example/game/2", shadowOf(page).getNextStartedActivity().getDataString());
		click(page, "bt_pay_back");
		assertTrue(page.isFinishing());
	}
}
