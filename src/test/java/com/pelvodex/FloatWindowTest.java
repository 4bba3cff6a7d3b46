package com.pelvodex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.PaymentCenterMain;
import com.pelvodex.paymentuserinfo.PaymentMiniBrowserActivity;
import com.pelvodex.paymentuserinfo.floatmenu.FloatMenu;
import com.pelvodex.server.Accounts;
import com.pelvodex.server.PayCenterServer;

import java.time.Duration;

import org.junit.Before;
import com.pelvodex.paymentuserinfo.UcenterTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Floating ball and float menu: entries, drag, expand and collapse, logout. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends UcenterTestBase {
	@Before public void loggedOutWithOverlaysAndForum() {
		ShadowSettings.setCanDrawOverlays(true);
		PaymentConstants.NOW_LOGIN_USER = null;
		PaymentConstants.MMY_FORUM_IS_CAN_USE = true;
		PaymentConstants.MMY_FORUM_URL = server.forumUrl;
		center.setChangeAccountAutoToLogin(true);
	}

	/** What a login leaves: the server's account as the current user. */
	public static Accounts.Account login(PayCenterServer server) {
		return UcenterTestBase.login(server.accounts.add("player" + server.accounts.byName.size(), "secret1"));
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
	}

	Intent started(Class<?> screen) {
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Clicks an entry (or item) that logs out, and waits for the host's callback. */
	void logout(Runnable click) throws Exception {
		logouts.clear();
		click.run();
		waitFor(() -> !logouts.isEmpty());
	}

	@Test public void ballShowsDragsExpandsOpensItsEntriesAndCloses() throws Exception {
		FloatWindow ball = (FloatWindow) center.createFloat();
		ball.show();
		assertNotNull(ball.floatView.getParent());
		touch(ball.floatView, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball.floatView, MotionEvent.ACTION_MOVE, 60, 110);
		touch(ball.floatView, MotionEvent.ACTION_UP, 60, 110);
		assertEquals("50,100", ball.getX() + "," + ball.getY());
		int collapsed = ball.layoutParams.width;
		tap(ball.floatView);
		assertEquals(ball.floatWidth + PaymentScreenUtil.dip2Px(game, 180), ball.layoutParams.width);
		assertEquals(View.VISIBLE, ball.forumView.getVisibility());
		tap(ball.floatView);
		assertEquals(collapsed, ball.layoutParams.width);

		ball.ucenterView.performClick();
		assertTrue(started(PaymentCenterLogin.class).getBooleanExtra("isFloatLogin", false));
		Accounts.Account a = login(server);
		ball.ucenterView.performClick();
		started(PaymentCenterMain.class);
		ball.forumView.performClick();
		Intent forum = started(PaymentMiniBrowserActivity.class);
		assertEquals(server.forumUrl + " 游戏论坛", forum.getStringExtra("url") + " " + forum.getStringExtra("title"));
		String session = a.session;
		logout(ball.changeAccountView::performClick);
		assertTrue(logouts.get(0).startsWith("success"));
		assertNull(PaymentConstants.NOW_LOGIN_USER);
		assertNotEquals(session, a.session);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		started(PaymentCenterLogin.class);

		ball.close();
		assertNull(ball.floatView.getParent());
	}

	@Test public void withoutPermissionTheOverlaySettingsOpenAndFailuresAreReported() throws Exception {
		ShadowSettings.setCanDrawOverlays(false);
		FloatWindow ball = (FloatWindow) center.createFloat();
		ball.show();
		assertNull(ball.floatView.getParent());
		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + game.getPackageName(), settings.getAction() + " " + settings.getData());
		center.checkFloatPermission();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("权限开启", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(settings.getData(), shadowOf(game).getNextStartedActivity().getData());

		ShadowSettings.setCanDrawOverlays(true);
		ball.show();
		PaymentConstants.MMY_FORUM_URL = " ";
		ball.forumView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("论坛链接为空.", ShadowToast.getTextOfLatestToast());
		login(server).session = "ended";
		logout(ball.changeAccountView::performClick);
		assertEquals("[fail failed]", logouts.toString());
		assertEquals("注销失败，请检查网络稍后重试", ShadowToast.getTextOfLatestToast());
		center.setChangeAccountAutoToLogin(false);
		login(server);
		logout(ball.changeAccountView::performClick);
		assertTrue(logouts.get(0).startsWith("success"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test public void floatMenuTucksDragsExpandsAndItsItemsAct() throws Exception {
		PaymentUsercenterContro contro = center.getUsercenterApi(game);
		contro.showFloat();
		FloatMenu menu = contro.floatMenu.floatMenu;
		View logo = menu.menuView.logoView;
		assertNotNull(menu.menuView.getParent());
		assertEquals(-menu.menuView.logoSize / 2, menu.params.x);
		tap(logo);
		assertEquals(0, menu.params.x);
		assertFalse(menu.menuView.expanded);
		int y = menu.params.y;
		touch(logo, MotionEvent.ACTION_DOWN, 1, 1);
		touch(logo, MotionEvent.ACTION_MOVE, 31, 41);
		touch(logo, MotionEvent.ACTION_UP, 31, 41);
		assertEquals(y + 40, menu.params.y);
		tap(logo);
		assertTrue(menu.menuView.expanded);
		assertEquals(View.VISIBLE, menu.menuView.itemsView.getVisibility());
		TextView[] items = new TextView[3];
		for (int i = 0; i < 3; i++) {
			items[i] = (TextView) menu.menuView.itemsView.getChildAt(i);
			assertNotNull(items[i].getCompoundDrawables()[1]);
		}
		assertEquals("账户 切换账号 论坛", items[0].getText() + " " + items[1].getText() + " " + items[2].getText());

		items[0].performClick();
		assertTrue(started(PaymentCenterLogin.class).getBooleanExtra("isFloatLogin", false));
		assertFalse(menu.menuView.expanded);
		items[2].performClick();
		assertEquals(server.forumUrl, started(PaymentMiniBrowserActivity.class).getStringExtra("url"));
		login(server);
		items[0].performClick();
		started(PaymentCenterMain.class);
		tap(logo);
		logout(items[1]::performClick);
		assertTrue(logouts.get(0).startsWith("success"));
		assertNull(PaymentConstants.NOW_LOGIN_USER);
		started(PaymentCenterLogin.class);
		assertFalse(menu.menuView.expanded);
		tap(logo);
		contro.closeFloat();
		assertFalse(menu.menuView.expanded);
		assertNull(contro.floatMenu);
	}
}
