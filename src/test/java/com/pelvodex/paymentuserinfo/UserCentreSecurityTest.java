package com.pelvodex.paymentuserinfo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password, security overview, bind/unbind phone, verify then bind/unbind e-mail, complete profile. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreSecurityTest extends UcenterTestBase {
	static final String PHONE = "13800001111", MAIL = "me@mail.example";

	@Test public void changePasswordChecksTheOldOnePassesTheCaptchaAndLogsOut() throws Exception {
		PaymentCenterModifyPwd pwd = open(new Intent(game, PaymentCenterModifyPwd.class));
		type(pwd, "et_modify_old_pwd", "wrong1");
		click(pwd, "btn_modify_save");
		assertEquals("旧密码填写错误,请检查后重新填写~", toast());
		type(pwd, "et_modify_old_pwd", "abc123");
		type(pwd, "et_modify_new_pwd", "xyz789");
		type(pwd, "et_modify_confirm_pwd", "xyz789");
		click(pwd, "btn_modify_save");
		captcha(true);
		waitFor(() -> !logouts.isEmpty());
		assertEquals("xyz789", account.pass);
		assertTrue(account.modifiedPass);
		assertEquals("注销成功", toast());
		assertTrue(logouts.get(0).startsWith("success"));
		assertNull(PaymentConstants.NOW_LOGIN_USER);
		assertEquals("normal", PaymentSharedPerferenceUtil.getInstance(game).getString("user_type", null));
		assertTrue(pwd.isFinishing());

		account.pass = "changed9"; // changed elsewhere: the pay centre refuses the old password
		login(account);
		PaymentConstants.NOW_LOGIN_USER.setPass("xyz789");
		pwd = open(new Intent(game, PaymentCenterModifyPwd.class));
		type(pwd, "et_modify_old_pwd", "xyz789");
		type(pwd, "et_modify_new_pwd", "abc456");
		type(pwd, "et_modify_confirm_pwd", "abc456");
		click(pwd, "btn_modify_save");
		captcha(false);
		waitFor(() -> "原密码错误".equals(toast()));
		assertEquals("changed9", account.pass);

		account.pass = "xyz789"; // changed, but the logout after it fails
		server.routes.remove("loginout");
		logouts.clear();
		click(pwd, "btn_modify_save");
		captcha(false);
		waitFor(() -> !logouts.isEmpty());
		assertEquals("abc456 [fail failed] 注销失败，请检查网络稍后重试", account.pass + " " + logouts + " " + toast());
		assertNotNull(PaymentConstants.NOW_LOGIN_USER);
	}

	@Test public void securityOverviewShowsTheBoundChannelsAndRoutesEachRow() throws Exception {
		account.phone = PHONE;
		BindShowActivity show = open(new Intent(game, BindShowActivity.class).putExtra("usercenter", "userinfo"));
		assertEquals("安全设置", text(show, "tv_top_title"));
		waitFor(() -> text(show, "tv_usercenter_iphone_sign").equals(PHONE));
		assertEquals("添加", text(show, "tv_usercenter_mail_sign"));
		click(show, "ra_usercenter_iphone");
		assertEquals("userinfo", next(show).getStringExtra("usercenter"));
		click(show, "ra_usercenter_mail");
		Intent check = next(show);
		assertEquals(CheckCodeActivity.class.getName() + " " + PHONE, check.getComponent().getClassName() + " " + check.getStringExtra("phone"));
	}

	@Test public void bindThenUnbindAPhoneWithTheSmsCode() throws Exception {
		PaymentCenterBindPhone bind = open(new Intent(game, PaymentCenterBindPhone.class).putExtra("usercenter", "userinfo"));
		waitFor(() -> v(bind, "btn_bindphone_cancel").getVisibility() == View.VISIBLE);
		type(bind, "et_bind_phone_phonenum", PHONE);
		click(bind, "btn_phone_getvalid");
		captcha(false);
		waitFor(() -> server.userCentre.codes.containsKey(PHONE));
		bind.countdown = 0;
		type(bind, "et_phone_validcode", "0000");
		click(bind, "btn_bindphone_bind");
		waitFor(() -> "验证码错误".equals(toast()));
		type(bind, "et_phone_validcode", server.userCentre.codes.get(PHONE));
		click(bind, "btn_bindphone_bind");
		waitFor(() -> "手机绑定成功！".equals(toast()));
		assertEquals(PHONE, account.phone);
		assertTrue(bind.isFinishing());

		PaymentCenterBindPhone release = open(new Intent(game, PaymentCenterBindPhone.class).putExtra("usercenter", "userinfo"));
		assertEquals("已绑定的号码:138****1111", text(release, "tv_bindphone_text"));
		click(release, "btn_phone_release_valid");
		captcha(false);
		waitFor(() -> server.userCentre.codes.containsKey(PHONE));
		release.countdown = 0;
		type(release, "et_bind_phone_validcode", server.userCentre.codes.get(PHONE));
		click(release, "btn_phone_release");
		waitFor(() -> "手机解绑成功~".equals(toast()));
		assertEquals("", account.phone);
	}

	@Test public void verifyTheBoundPhoneThenBindAndUnbindAnEmail() throws Exception {
		account.phone = PHONE;
		login(account);
		CheckCodeActivity check = open(new Intent(game, CheckCodeActivity.class).putExtra("email", "").putExtra("phone", PHONE));
		assertEquals("验证手机", text(check, "tv_top_title"));
		click(check, "btn_phone_release_valid");
		waitFor(() -> server.userCentre.codes.containsKey(PHONE));
		check.countdown = 0;
		type(check, "et_bind_validcode", "0000");
		click(check, "btn_phone_release");
		waitFor(() -> "验证没成功，请重试！".equals(toast()));
		type(check, "et_bind_validcode", server.userCentre.codes.get(PHONE));
		click(check, "btn_phone_release");
		waitFor(() -> "验证成功".equals(toast()));
		Intent mailIntent = next(check);

		BindMailActivity mail = open(mailIntent);
		assertEquals("绑定邮箱", text(mail, "tv_top_title"));
		click(mail, "btn_phone_release"); // nothing bound yet: no unbind is sent
		type(mail, "et_bind_phone_phonenum", MAIL);
		click(mail, "btn_phone_getvalid");
		captcha(false);
		waitFor(() -> server.userCentre.codes.containsKey(MAIL));
		mail.countdown = 0;
		type(mail, "et_phone_validcode", server.userCentre.codes.get(MAIL));
		click(mail, "btn_bindphone_bind");
		waitFor(() -> "邮箱绑定成功".equals(toast()));
		assertEquals(MAIL, account.email);
		assertTrue(mail.isFinishing());

		BindMailActivity unbind = open(new Intent(game, BindMailActivity.class).putExtra("email", MAIL));
		assertEquals("绑定邮箱:" + MAIL, text(unbind, "tv_bindphone_text"));
		click(unbind, "btn_phone_release_valid");
		captcha(false);
		waitFor(() -> server.userCentre.codes.containsKey(MAIL));
		unbind.countdown = 0;
		type(unbind, "et_bind_phone_validcode", server.userCentre.codes.get(MAIL));
		click(unbind, "btn_phone_release");
		waitFor(() -> "邮箱解绑成功".equals(toast()));
		assertEquals("", account.email);
		assertTrue(server.sent("unbindemail").size() == 1);
	}

	@Test public void aTrialAccountCompletesItsProfile() throws Exception {
		account.userType = "auto";
		login(account);
		// a declared activity that a host starts by intent
		PaymentCenterCompleteInfo complete = open(new Intent(game, PaymentCenterCompleteInfo.class));
		assertEquals("abc123", text(complete, "et_completeinfo_old_password"));
		type(complete, "et_completeinfo_user_name", "玩家二号");
		type(complete, "et_completeinfo_new_password", "abc");
		click(complete, "btn_completeinfo_submit");
		assertEquals("密码长度至少六位", toast());
		type(complete, "et_completeinfo_new_password", "xyz789");
		click(complete, "btn_completeinfo_submit");
		waitFor(() -> "完善资料成功".equals(toast()));
		assertEquals("玩家二号 xyz789 normal", account.name + " " + account.pass + " " + account.userType);
		assertSame(account, server.accounts.byName.get("玩家二号"));
		assertEquals("玩家二号", PaymentConstants.NOW_LOGIN_USER.getName());
	}
}
