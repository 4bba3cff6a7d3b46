package com.pelvodex.paymentmain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.pelvodex.FieldCrypto;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.InitCallBack;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PatchUtils;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.UcenterTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Initialise, configure, open the login screen, count an activation (finish: FineGameTest). */
@RunWith(RobolectricTestRunner.class)
public class PaymentCenterInstanceTest extends UcenterTestBase {
	final List<String> results = new ArrayList<String>();

	@Before public void notInitialised() {
		PaymentConstants.NOW_LOGIN_USER = null;
		PaymentConstants.MMY_FORUM_IS_CAN_USE = false;
		PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
		center.setInitCallBack(new InitCallBack() {
			public void initSuccess(String msg) { results.add("success " + msg); }
			public void initFail(String msg) { results.add("fail " + msg); }
		});
	}

	String coinKey() {
		return PaymentSharedPerferenceUtil.getInstance(game).getString("coin_pri_key", "");
	}

	@Test public void initialReportsSuccessAndStoresWhatThePayCentreHandsOut() throws Exception {
		server.coinRate = 50;
		PaymentSharedPerferenceUtil.getInstance(game).putString("FILE_MD5", "md5-of-the-apk-before-an-upgrade");
		center.initial("key-1", "示例游戏");
		assertEquals("[success 初始化成功]", results.toString());
		assertEquals(PatchUtils.getInstance(game).getFileMd5(game.getPackageResourcePath()), PaymentConstants.FILE_MD5);
		waitFor(() -> PaymentConstants.MMY_FORUM_IS_CAN_USE && PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE
				&& server.sent("upstatistical").size() == 1);
		assertEquals(server.coinPriKey, coinKey());
		assertEquals(server.forumUrl, PaymentConstants.MMY_FORUM_URL);
		assertEquals(50.0, PaymentConstants.PELVODEX_PAY_EXCHANGE_RATE, 0);
		assertEquals("key-1", PaymentConstants.MMY_APPKEY);
		File channel = new File(Environment.getExternalStorageDirectory(), "system/android/option/p.dat");
		waitFor(() -> channel.length() > 0);
		assertEquals(PaymentDevice.getChanelFromXml(game), FieldCrypto.decrypt(new String(Files.readAllBytes(channel.toPath()))));
	}

	@Test public void initialSucceedsWithThePayCentreDownAndLeavesItsFlagsUnset() throws Exception {
		server.stop();
		center.initial("key-1", "示例游戏");
		assertEquals("[success 初始化成功]", results.toString());
		waitFor(() -> !PaymentCenterInstance.isCheckUpdate);
		assertEquals("", coinKey());
		assertFalse(PaymentConstants.MMY_FORUM_IS_CAN_USE);
		assertFalse(PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE);
	}

	@Test public void settingsReachEveryRequestAndNullCallbacksAreRefused() throws Exception {
		center.setTestMode(true);
		center.setUserArea("2区");
		center.setUserName("勇士");
		center.setUserLevel(12);
		center.countActivation();
		waitFor(() -> !server.sent("statistical").isEmpty());
		Map<String, String> sent = server.sent("statistical").get(0);
		assertEquals("2区 勇士 12", sent.get("user_area") + " " + sent.get("user_name") + " " + sent.get("user_level"));
		for (Runnable set : new Runnable[] {() -> center.setLoginCallBack(null), () -> center.setLogoutCallback(null), () -> center.setTradeCallback(null)}) {
			try {
				set.run();
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test public void go2LoginOpensTheLoginScreen() {
		assertTrue(center.go2Login(game));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentCenterLogin.class.getName(), intent.getComponent().getClassName());
		PaymentCenterLogin login = Robolectric.buildActivity(PaymentCenterLogin.class, intent).setup().get();
		assertNotNull(login.findViewById(ResourceUtil2.getViewId("btn_login_login")));
		assertFalse(center.go2Login(null));
	}
}
