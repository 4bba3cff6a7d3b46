package com.pelvodex.paymentmain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.FloatWindowTest;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentuserinfo.PaymentCenterModifyPwd;
import com.pelvodex.paymentuserinfo.UcenterTestBase;
import com.pelvodex.server.Accounts;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Announcement dialog, account prompts. */
@RunWith(RobolectricTestRunner.class)
public class UsercenterPromptsTest extends UcenterTestBase {
	@Before public void loggedOut() {
		PaymentConstants.NOW_LOGIN_USER = null;
	}

	Dialog latest() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	TextView view(Dialog d, String id) {
		return (TextView) d.findViewById(ResourceUtil2.getViewId(id));
	}

	/** Asks for the announcement and waits till its answer is handled. */
	Dialog announce(String content, String url) throws Exception {
		server.noticeContent = content;
		server.noticeUrl = url;
		int asked = server.sent("gamenotice").size();
		center.getUsercenterApi(game);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) PaymentThreadPoolManager.getInstance().pool;
		waitFor(() -> server.sent("gamenotice").size() > asked && pool.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		return latest();
	}

	@Test public void announcementShowsItsTextAndOpensItsUrl() throws Exception {
		Dialog d = announce("", "gift.example/notice");
		assertEquals("游戏有礼包领取哦~", view(d, "tv_paycenter_dialog_content").getText().toString());
		view(d, "btn_paycenter_dialog_button_2").performClick();
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://gift.example/notice", i.getAction() + " " + i.getData());
		assertNull(latest());

		d = announce("周末双倍", "http://gift.example/");
		assertEquals("周末双倍", view(d, "tv_paycenter_dialog_content").getText().toString());
		view(d, "btn_paycenter_dialog_button_1").performClick();
		assertNull(latest());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertNull(announce("周末双倍", ""));
	}

	@Test public void trialAccountIsSentToSetItsPassword() throws Exception {
		FloatWindowTest.login(server);
		PaymentSharedPerferenceUtil.getInstance(game).putString("user_type", "auto");
		PaymentUsercenterContro.getInstance(game).checkUserState(game);
		view(latest(), "btn_complete_submit").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(latest());
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentCenterModifyPwd.class.getName(), next.getComponent().getClassName());

		PaymentCenterModifyPwd pwd = Robolectric.buildActivity(PaymentCenterModifyPwd.class, next).setup().get();
		((EditText) pwd.findViewById(ResourceUtil2.getViewId("et_modify_old_pwd"))).setText("secret1");
		((EditText) pwd.findViewById(ResourceUtil2.getViewId("et_modify_new_pwd"))).setText("secret2");
		((EditText) pwd.findViewById(ResourceUtil2.getViewId("et_modify_confirm_pwd"))).setText("secret2");
		pwd.findViewById(ResourceUtil2.getViewId("btn_modify_save")).performClick();
		captcha(false);
		waitFor(() -> PaymentConstants.NOW_LOGIN_USER == null);
		PaymentUsercenterContro.getInstance(game).checkUserState(game);
		assertNull(view(latest(), "btn_complete_submit"));
		assertNotNull(view(latest(), "et_paycenter_bindphone_phone"));
	}

	@Test public void normalAccountWithoutPhoneBindsOne() throws Exception {
		Accounts.Account a = FloatWindowTest.login(server);
		PaymentSharedPerferenceUtil.getInstance(game).putString("user_type", "normal");
		PaymentUsercenterContro.getInstance(game).checkUserState(game);
		Dialog d = latest();
		EditText phone = (EditText) view(d, "et_paycenter_bindphone_phone");
		phone.setText("1380013800");
		view(d, "btn_bindphone_submit").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机号必须是11位。", ShadowToast.getTextOfLatestToast());
		assertTrue(server.sent("manage").isEmpty());
		phone.setText("13800138000");
		view(d, "btn_bindphone_submit").performClick();
		waitFor(() -> "绑定手机成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800138000", a.phone);
		assertEquals("13800138000", PaymentConstants.NOW_LOGIN_USER.getPhone());
		assertFalse(d.isShowing());
	}
}
