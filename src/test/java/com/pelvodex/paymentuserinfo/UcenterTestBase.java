package com.pelvodex.paymentuserinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.CaptchaManager;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.server.Accounts.Account;
import com.pelvodex.server.PayCenterServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stand-in pay centre, a game Activity, and a user logged in as a login leaves him. */
public abstract class UcenterTestBase {
	protected PayCenterServer server;
	protected Activity game;
	protected PaymentCenterInstance center;
	protected Account account;
	protected final List<String> logouts = new ArrayList<String>();

	@Before public void setUp() throws Exception {
		server = PayCenterServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentSharedPerferenceUtil.initShared(game, PaymentSharedPerferenceUtil.PAYMENT_PERFERENCE);
		center = PaymentCenterInstance.getInstance(game);
		center.setLogoutCallback(new ILogoutCallback() {
			public void onLogoutSuccess(String json) { logouts.add("success " + json); }
			public void onLogoutFail(String msg) { logouts.add("fail " + msg); }
		});
		account = server.accounts.add("玩家一号", "abc123");
		account.avatar = "http://u.paycenter.example/avatar?uid=" + account.uid;
		account.coin = 12.5;
		login(account);
	}

	@After public void tearDown() { server.stop(); }

	/** What a login leaves: the server's account as the current user. */
	public static Account login(Account a) {
		UserBean u = new UserBean();
		u.setName(a.name);
		u.setPass(a.pass);
		u.setUid(a.uid);
		u.setSession(a.session);
		u.setToken(a.token);
		u.setAvator(a.avatar);
		u.setPhone(a.phone);
		u.setUserType(a.userType);
		u.setMaYiCoin(String.valueOf(a.coin));
		u.setLoginType("loginin");
		PaymentConstants.NOW_LOGIN_USER = u;
		return a;
	}

	/** Idles the main looper until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 20000; ; LockSupport.parkNanos(10000000)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	static <T extends View> T v(Activity a, String id) {
		return a.findViewById(ResourceUtil2.getViewId(id));
	}

	static String text(Activity a, String id) {
		return ((TextView) v(a, id)).getText().toString();
	}

	static void type(Activity a, String id, String s) {
		((EditText) v(a, id)).setText(s);
	}

	static void click(Activity a, String id) {
		assertTrue(v(a, id).performClick());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the image captcha's answer into the latest dialog (wrong first when asked). */
	public static void captcha(boolean wrongFirst) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		EditText et = d.findViewById(ResourceUtil2.getViewId("et_captcha"));
		if (wrongFirst) {
			et.setText("0000");
			assertTrue(d.isShowing());
		}
		et.setText(CaptchaManager.getInstance().getAnswer());
		assertFalse(d.isShowing());
		idle();
	}
}
