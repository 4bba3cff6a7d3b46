package com.pelvodex.paymentuserinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.pelvodex.paymentmain.util.DownloadUtil;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentpay.ui.ScrollLayout;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Open the user centre, account page, log out, about us, FAQ, feedback, mini browser, mail. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UcenterTestBase {
	PaymentCenterMain openUcenter() throws Exception {
		assertTrue(center.getUsercenterApi(game).go2Ucenter(game));
		return open(next(game));
	}

	@Test public void go2UcenterOpensTheTwoTabsWhenLoggedInElseTheLogin() throws Exception {
		PaymentCenterMain main = openUcenter();
		assertEquals("个人中心", text(main, "tv_top_title"));
		TextView tab1 = v(main, "rb_1"), tab2 = v(main, "rb_2");
		assertEquals("账户设置 精品游戏", tab1.getText() + " " + tab2.getText());
		int black = main.getColor(ResourceUtil2.getColorId("paycenter_big_black")), gray = main.getColor(ResourceUtil2.getColorId("paycenter_dark_gray_text"));
		assertEquals(black, tab1.getCurrentTextColor());
		assertEquals(gray, tab2.getCurrentTextColor());
		tab2.performClick();
		assertEquals(black, tab2.getCurrentTextColor());
		assertEquals(1, ((ScrollLayout) v(main, "sl_usercenter")).getCurScreen());

		PaymentConstants.NOW_LOGIN_USER = null;
		assertTrue(center.getUsercenterApi(game).go2Ucenter(game));
		assertEquals("亲,请先登录哦~", toast());
		assertEquals(PaymentCenterLogin.class.getName(), next(game).getComponent().getClassName());
	}

	@Test public void accountPageShowsNameCoinAvatarAndLeadsToEachScreen() throws Exception {
		PaymentServerInterface.USER_CENTER_WEB_URL = server.accounts.userCentreUrl; // as login leaves them
		PaymentServerInterface.CHARGE_CENTER_WEB_URL = server.accounts.payUrl;
		PaymentCenterMain main = openUcenter();
		assertEquals("玩家一号", text(main, "tv_usercenter_uname"));
		ImageView icon = v(main, "iv_usercenter_icon");
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		Map<String, String> avatar = server.sent("u.paycenter.example/avatar").get(0);
		assertEquals(account.uid + " sdk", avatar.get("uid") + " " + avatar.get("type"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("12.50", text(main, "tv_usercenter_mayi_coint"));
		String[][] rows = {{"ra_usercenter_charge_record", "PaymentCenterChargeRecord"}, {"iv_usercenter_look_pay_record", "PaymentCenterConsumeRecord"},
				{"ra_usercenter_update_pass", "PaymentCenterModifyPwd"}, {"ra_usercenter_saving_setting", "BindShowActivity"}, {"ra_usercenter_about_us", "PaymentCenterAboutUs"},
				{"iv_usercenter_icon", "PaymentMiniBrowserActivity"}, {"tv_usercenter_mayi_coint", "PaymentMiniBrowserActivity"}};
		StringBuilder seen = new StringBuilder();
		for (String[] row : rows) {
			click(main, row[0]);
			Intent i = next(main);
			assertEquals(row[0], PaymentCenterMain.class.getPackage().getName() + "." + row[1], i.getComponent().getClassName());
			seen.append(i.hasExtra("url") ? i.getStringExtra("title") + i.getStringExtra("url") + ";" : "");
		}
		assertEquals("用户中心http://u.paycenter.example/m/?isapp=true;充值中心http://pay.paycenter.example/m/pay;", seen.toString());
	}

	@Test public void logoutFromTheAccountPageEndsTheSessionAndAFailingServerKeepsTheUser() throws Exception {
		String session = account.session;
		PaymentCenterMain main = openUcenter();
		click(main, "btn_usercenter_loginout");
		waitFor(() -> !logouts.isEmpty());
		assertEquals("注销成功", toast());
		assertNull(PaymentConstants.NOW_LOGIN_USER);
		assertNotEquals(session, account.session);
		assertEquals(session, server.sent("loginout").get(0).get("xsession"));
		assertTrue(logouts.get(0), logouts.get(0).startsWith("success {\"loginOutCode\":\"success\""));
		assertTrue(main.isFinishing());

		login(account);
		logouts.clear();
		server.routes.remove("loginout");
		main = openUcenter();
		click(main, "btn_usercenter_loginout");
		waitFor(() -> !logouts.isEmpty());
		assertEquals("[fail failed]", logouts.toString());
		assertEquals("注销失败，请检查网络稍后重试", toast());
		assertNotNull(PaymentConstants.NOW_LOGIN_USER);
		assertFalse(main.isFinishing());
	}

	@Test public void loginoutCallsTheHostBackAndAFailingServerGivesOnLogoutFail() throws Exception {
		PaymentUsercenterContro api = center.getUsercenterApi(game);
		api.loginout(game, account.token);
		waitFor(() -> !logouts.isEmpty());
		assertTrue(logouts.get(0).startsWith("success"));
		assertEquals("注销成功", toast());
		assertNull(PaymentConstants.NOW_LOGIN_USER);

		login(account);
		logouts.clear();
		server.stop();
		api.loginout(game, account.token);
		waitFor(() -> !logouts.isEmpty());
		assertEquals("[fail failed]", logouts.toString());
		assertEquals("注销失败，请检查网络稍后重试", toast());
		assertNotNull(PaymentConstants.NOW_LOGIN_USER);
	}

	@Test public void aboutUsListsWhatThePayCentreSays() throws Exception {
		server.userCentre.aboutUs.add(new String[] {"客服电话", "400-000-0000"});
		server.userCentre.aboutUs.add(new String[] {"官方网站", "http://www.example"});
		PaymentCenterAboutUs about = open(new Intent(game, PaymentCenterAboutUs.class));
		assertEquals("关于我们", text(about, "tv_top_title"));
		ListView list = v(about, "lv_about_us");
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("官方网站: http://www.example", ((TextView) row.findViewById(ResourceUtil2.getViewId("tv_aboutus_title"))).getText() + "" + ((TextView) row.findViewById(ResourceUtil2.getViewId("tv_aboutus_msg"))).getText());
		v(about, "tv_user_center_mmy_version").performLongClick();
		assertTrue(toast().startsWith("用户中心版本："));
	}

	@Test public void faqListsTheQuestionsWithLinksAndOffersMailAndFeedback() throws Exception {
		server.userCentre.questions.add(new String[] {"怎么充值?", "打开 http://pay.paycenter.example/m/ 充值"});
		PaymentCenterQuestion faq = open(new Intent(game, PaymentCenterQuestion.class));
		ListView list = v(faq, "lv_q_questions");
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Q1 怎么充值?", ((TextView) row.findViewById(ResourceUtil2.getViewId("tv_q_tip"))).getText() + " " + ((TextView) row.findViewById(ResourceUtil2.getViewId("tv_q_title"))).getText());
		Spanned msg = (Spanned) ((TextView) row.findViewById(ResourceUtil2.getViewId("tv_q_msg"))).getText();
		assertEquals("http://pay.paycenter.example/m/", msg.getSpans(0, msg.length(), URLSpan.class)[0].getURL());

		click(faq, "tv_send_mail");
		Dialog mail = ShadowDialog.getLatestDialog();
		assertEquals("联系邮箱", ((TextView) mail.findViewById(ResourceUtil2.getViewId("tv_dialog_title"))).getText());
		mail.findViewById(ResourceUtil2.getViewId("btn_fqs_ok")).performClick();
		Intent chooser = next(faq);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("mailto:support@mail.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		click(faq, "tv_dial_service");
		assertEquals(PaymentCenterFeedBack.class.getName(), next(faq).getComponent().getClassName());

		server.stop();
		PaymentCenterQuestion down = open(new Intent(game, PaymentCenterQuestion.class));
		waitFor(() -> text(down, "tv_tip").equals("数据加载失败!"));
	}

	@Test public void feedbackReachesThePayCentreWithItsContactType() throws Exception {
		PaymentCenterFeedBack fb = open(new Intent(game, PaymentCenterFeedBack.class));
		type(fb, "et_fqs_content", "充值没到账");
		click(fb, "tv_connect");
		ListView choices = ShadowDialog.getLatestDialog().findViewById(ResourceUtil2.getViewId("lv_prepaid_card_choice"));
		choices.getAdapter().getView(1, null, choices).performClick();
		idle();
		assertEquals("电话", text(fb, "tv_connect"));
		type(fb, "et_connect", "12345");
		click(fb, "btn_fqs_send");
		assertEquals("请填入合法的手机号~", toast());
		type(fb, "et_connect", "13800001111");
		click(fb, "btn_fqs_send");
		waitFor(() -> "问题已反馈至示例商店".equals(toast()));
		Map<String, String> sent = server.userCentre.feedback.get(0);
		assertEquals("充值没到账 13800001111 " + account.uid, sent.get("content") + " " + sent.get("phone") + " " + sent.get("uid"));
		assertEquals(1, server.sent("sdkFeedback").size());
	}

	@Test public void miniBrowserLoadsThePageDownloadsAndClosesOnTheAppPage() throws Exception {
		Intent intent = new Intent(game, PaymentMiniBrowserActivity.class).putExtra("url", "http://u.example/m/?a=retrievepass&isapp=true").putExtra("title", "找回密码");
		PaymentMiniBrowserActivity browser = open(intent);
		assertEquals("找回密码", text(browser, "mini_title"));
		WebView web = browser.webView.getWebView();
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://u.example/m/?a=retrievepass&isapp=true", shadow.getLastLoadedUrl());
		shadow.getDownloadListener().onDownloadStart("http://down.downhost.example/game.apk", "", "", "application/vnd.android.package-archive", 10);
		// DownloadUtil takes it; API 29+ refuses its "/MarketDownload" folder, so the link goes to another app
		assertNotNull(DownloadUtil.receiver);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://down.downhost.example/game.apk", view.getAction() + " " + view.getDataString());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://u.example/m/next");
		assertEquals("http://u.example/m/next", shadow.getLastLoadedUrl());
		assertFalse(browser.isFinishing());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://u.example/m/?a=done&isapp=true");
		assertTrue(browser.isFinishing());
	}

	@Test public void mailScreenAsksForTheMailAccountThenSends() throws Exception {
		PaymentCenterMail mail = open(new Intent(game, PaymentCenterMail.class));
		assertEquals("邮件发送", text(mail, "tv_top_title"));
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		android.view.ViewGroup fields = (android.view.ViewGroup) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) fields.getChildAt(0)).setText("me@mail.example");
		((TextView) fields.getChildAt(1)).setText("secret");
		fields.getChildAt(2).performClick();
		assertFalse(login.isShowing());
		assertEquals("me@mail.example", com.pelvodex.PreferenceHelper.getInstance(game).getString("mailUserName", null));
		type(mail, "et_regist_user_name", "问题反馈");
		type(mail, "et_mail_content", "充值没到账");
		click(mail, "btn_email_send");
		waitFor(() -> "邮件发送成功".equals(toast()));
	}
}
