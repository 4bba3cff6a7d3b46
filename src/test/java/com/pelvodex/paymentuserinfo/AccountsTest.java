package com.pelvodex.paymentuserinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvodex.CaptchaManager;
import com.pelvodex.ChannelUtil;
import com.pelvodex.DaoFactory;
import com.pelvodex.FieldCrypto;
import com.pelvodex.PreferenceHelper;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.UserDatabaseManager;
import com.pelvodex.UserDbHelper2;
import com.pelvodex.XiaoKaXiuLauncher;
import com.pelvodex.paymentmain.business.AccountBiz;
import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.UserDataFactory;
import com.pelvodex.paymentmain.dao.UserDataReciver;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.server.Accounts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Login, saved accounts, one-click registration, XiaoKaXiu, find password, registration, verification, stored accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends UcenterTestBase {
	final List<String> results = new ArrayList<String>();

	@Before public void noAccountYet() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferenceHelper.instance = null;
		AccountBiz.userDbDao = null;
		ChannelUtil.channelCache = null;
		PaymentUserInfoUtil.user = null;
		PaymentConstants.NOW_LOGIN_USER = null;
		PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<UserBean>();
		center.setLoginCallBack(new ILoginCallback() {
			public void onLoginSuccess(String json) { results.add(json); }
			public void onLoginFail(String error, String raw) { results.add(error); }
		});
	}

	PaymentCenterLogin open() {
		center.go2Login(game);
		return Robolectric.buildActivity(PaymentCenterLogin.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	static View view(Activity screen, String id) { return screen.findViewById(ResourceUtil2.getViewId(id)); }

	static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	PaymentCenterLogin logIn(String name, String pass) throws Exception {
		PaymentCenterLogin login = open();
		type(login, "et_login_user_name", name);
		type(login, "et_login_password", pass);
		int before = results.size();
		tap(view(login, "btn_login_login"));
		waitFor(() -> results.size() > before);
		return login;
	}

	JSONObject last() throws Exception { return new JSONObject(results.get(results.size() - 1)); }

	static void toast(String text) throws Exception { waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

	static void opened(Activity from, Class<?> screen, String uid) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(uid, next.getStringExtra("uid"));
	}

	static UserBean user(String uid, String name, String pass) {
		UserBean u = new UserBean();
		u.uid = uid;
		u.name = name;
		u.pass = pass;
		u.userType = "normal";
		u.loginTime = uid;
		return u;
	}

	boolean stored(int store, String name) {
		List<UserBean> users = DaoFactory.getUserDao(store, game).getAllUsers();
		return users != null && users.stream().anyMatch(u -> name.equals(u.getName()));
	}

	@Test public void loginReachesTheGameStoresTheUserAndAsksForVerification() throws Exception {
		Accounts.Account a = server.accounts.add("player1", "secret1");
		PaymentCenterLogin login = logIn("player1", "secret1");
		JSONObject json = last();
		assertEquals("success player1 " + a.uid + " " + a.token + " " + a.session, json.getString("login_state") + " "
				+ json.getString("uname") + " " + json.getString("uid") + " " + json.getString("token") + " " + json.getString("session"));
		assertFalse(server.sent("login").get(0).get("userinfo").contains("secret1"));
		assertEquals(FieldCrypto.encrypt("secret1"), DatabaseUtils.stringForQuery(new UserDbHelper2(game).getReadableDatabase(),
				"select pass from tb_user where name=?", new String[] {FieldCrypto.encrypt("player1")}));
		assertEquals("player1", PaymentConstants.ALL_LOGIN_ACCOUNT.get(0).getName());
		waitFor(login::isFinishing);
		opened(login, VerificationActivity.class, a.uid);
		waitFor(() -> server.accounts.userCentreUrl.equals(PaymentServerInterface.USER_CENTER_WEB_URL));
	}

	@Test public void wrongPasswordFailsShortNameIsRefusedAndTheRetryPassesTheCaptcha() throws Exception {
		server.accounts.add("player2", "secret2");
		PaymentCenterLogin login = logIn("player2", "wrong");
		assertEquals("failed", last().getString("login_state"));
		toast("登录失败,请检查账号和密码后重试~");
		type(login, "et_login_user_name", "p");
		tap(view(login, "btn_login_login"));
		toast("用户名长度应为3-15个字节");
		type(login, "et_login_user_name", "player2");
		type(login, "et_login_password", "secret2");
		tap(view(login, "btn_login_login"));
		EditText code = ShadowDialog.getLatestDialog().findViewById(ResourceUtil2.getViewId("et_captcha"));
		code.setText("1111");
		assertTrue(code.getBackground() instanceof GradientDrawable);
		assertEquals(1, server.sent("login").size());
		code.setText(CaptchaManager.getInstance().getAnswer());
		waitFor(() -> results.size() == 2);
		assertEquals("success", last().getString("login_state"));
	}

	@Test public void aStoppedServiceShowsItsNotice() throws Exception {
		server.accounts.stopMessage = "服务器维护中";
		PaymentCenterLogin login = open();
		waitFor(() -> login.badDialog != null);
		assertEquals("服务器维护中", login.badDialogContent.getText().toString());
	}

	@Test public void savedAccountsPopupFillsThePickedAccountAndDeletesFromBothStores() throws Exception {
		List<UserBean> saved = Arrays.asList(user("1", "alice1", "pw-a"), user("2", "bob22", "pw-b"));
		UserDataFactory.createDataControllerFactory(game).insertUser(saved, 6);
		PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<UserBean>(saved);
		PaymentCenterLogin login = open();
		assertEquals("alice1", login.userNameEdit.getText().toString());
		tap(login.userPopupIcon);
		assertTrue(login.accountPopup.isShowing());
		tap(login.accountAdapter.getView(1, null, login.accountListView).findViewById(ResourceUtil2.getViewId("tv_item_username")));
		assertEquals("bob22 pw-b", login.userNameEdit.getText() + " " + login.passwordEdit.getText());
		tap(login.userPopupIcon);
		tap(login.accountAdapter.getView(0, null, login.accountListView).findViewById(ResourceUtil2.getViewId("iv_login_item_delete_user")));
		assertEquals(1, login.accountAdapter.getCount());
		waitFor(() -> !stored(0, "alice1") && !stored(1, "alice1"));
		assertTrue(stored(0, "bob22") && stored(1, "bob22"));
	}

	@Test public void oneClickRegistrationLogsInANewAccountThenOpensVerification() throws Exception {
		PaymentCenterLogin login = open();
		tap(view(login, "tv_login_autoregist"));
		waitFor(() -> !results.isEmpty());
		Accounts.Account a = server.accounts.byName.get(last().getString("uname"));
		assertEquals("auto " + a.pass, a.userType + " " + PaymentConstants.NOW_LOGIN_USER.getPass());
		toast("一键注册成功!");
		opened(login, VerificationActivity.class, a.uid);
		assertTrue(login.isFinishing());
		waitFor(() -> "auto".equals(PreferenceHelper.getInstance(game).getString("user_type", "")));
	}

	@Test public void xiaoKaXiuLoginGoesOnWithWhatTheOutsideAppAnswers() throws Exception {
		ChannelUtil.channelCache = "101493";
		ComponentName app = new ComponentName("com.xiaokaxiu.app", "com.xiaokaxiu.app.Authorize");
		ShadowPackageManager pm = shadowOf(game.getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(XiaoKaXiuLauncher.ACTION_AUTH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(app, filter);
		PaymentCenterLogin login = open();
		assertEquals(View.VISIBLE, login.xksLoginLayout.getVisibility());
		tap(login.xksLoginButton);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(10005, asked.requestCode);
		shadowOf(login).receiveResult(asked.intent, 10001, null);
		toast("取消授权");
		tap(login.xksLoginButton);
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 10000,
				new Intent().putExtra("authData", "{\"nickname\":\"咖秀玩家\",\"memberid\":\"m-7788\"}"));
		waitFor(() -> !results.isEmpty());
		assertEquals("咖秀玩家", last().getString("uname"));
		assertEquals("2", server.sent("login").get(0).get("cooperation"));
		assertEquals("2", PreferenceHelper.getInstance(game).getString("咖秀玩家", ""));
	}

	@Test public void findPasswordOpensTheMiniBrowser() {
		PaymentCenterLogin login = open();
		tap(login.findPasswordText);
		Intent page = shadowOf(login).getNextStartedActivity();
		assertEquals(PaymentMiniBrowserActivity.class.getName() + " 找回密码 http://u.example/m/?a=retrievepass&isapp=true",
				page.getComponent().getClassName() + " " + page.getStringExtra("title") + " " + page.getStringExtra("url"));
	}

	@Test public void registrationCreatesTheAccountLogsInAndOpensPhoneBinding() throws Exception {
		PaymentCenterLogin login = open();
		tap(login.registText);
		PaymentCenterRegist regist = Robolectric.buildActivity(PaymentCenterRegist.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(regist, "et_regist_user_name", "newbie");
		type(regist, "et_regist_password", "12345");
		tap(regist.registButton);
		toast("密码长度应为6位以上");
		type(regist, "et_regist_password", "pass123");
		tap(regist.registButton);
		waitFor(regist::isFinishing);
		Accounts.Account a = server.accounts.byName.get("newbie");
		assertEquals("pass123 " + a.session + " " + a.uid, a.pass + " " + PaymentConstants.NOW_LOGIN_USER.getSession() + " " + last().getString("uid"));
		opened(regist, PaymentCenterBindPhone.class, null);
		PaymentCenterRegist again = Robolectric.buildActivity(PaymentCenterRegist.class).setup().get();
		type(again, "et_regist_user_name", "newbie");
		type(again, "et_regist_password", "pass456");
		tap(again.registButton);
		toast("注册失败>>用户名已存在");
		assertEquals(2, server.sent("reg").size());
	}

	@Test public void verificationSubmitsANameWithAValidIdNumber() throws Exception {
		Accounts.Account a = server.accounts.add("real1", "secret1");
		VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class,
				new Intent().putExtra("username", "real1").putExtra("uid", a.uid)).setup().get();
		waitFor(() -> !server.sent("incode").isEmpty());
		type(screen, "edt_new_name_verification", "张三");
		type(screen, "edt_new_code_verification", "110105194912310021");
		tap(screen.confirmButton);
		toast("身份证号不合法");
		type(screen, "edt_new_code_verification", "11010519491231002X");
		tap(screen.confirmButton);
		waitFor(screen::isFinishing);
		assertEquals("张三 11010519491231002X", a.realName + " " + a.idCard);
		assertEquals(1, server.sent("addidentity").size());
		waitFor(() -> PreferenceHelper.getInstance(game).getInt("verification", 0) == 1);
		PaymentCenterLogin login = logIn("real1", "secret1");
		waitFor(login::isFinishing);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	void restore(String name) throws Exception {
		PaymentConstants.NOW_LOGIN_USER = null;
		center.findUserInfo();
		restored(name);
	}

	void restored(String name) throws Exception {
		// The restoring task also copies the user between the stores; it must have ended too.
		waitFor(() -> PaymentConstants.NOW_LOGIN_USER != null && stored(0, name) && stored(1, name)
				&& ((ThreadPoolExecutor) PaymentThreadPoolManager.getInstance().pool).getActiveCount() == 0);
		assertEquals(name + " loginin", PaymentConstants.NOW_LOGIN_USER.getName() + " " + PaymentConstants.NOW_LOGIN_USER.getLoginType());
	}

	void clearAll(PaymentUsercenterContro ucenter) throws Exception {
		ucenter.clearAllAccount();
		waitFor(() -> PaymentConstants.NOW_LOGIN_USER == null);
		assertNull(DaoFactory.getUserDao(0, game).getAllUsers());
		assertTrue(DaoFactory.getUserDao(1, game).getAllUsers().isEmpty());
	}

	long broadcasts(String action) {
		return shadowOf(game).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	@Test public void aFreshStartRestoresTheUserFromTheStoresInTurnAndClearAllEmptiesThem() throws Exception {
		PaymentUsercenterContro ucenter = PaymentUsercenterContro.getInstance(game);
		ucenter.checkLogin();
		assertEquals(PaymentCenterLogin.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		Accounts.Account a = server.accounts.add("keeper", "keep123");
		PaymentCenterLogin login = logIn("keeper", "keep123");
		waitFor(login::isFinishing);
		opened(login, VerificationActivity.class, a.uid);
		restore("keeper");
		ucenter.checkLogin();
		assertNull(shadowOf(game).getNextStartedActivity());
		game.sendBroadcast(new Intent("com.pelvodex.paycenter.needuser").putExtra("pkgName", "com.other.game"));
		waitFor(() -> broadcasts("com.pelvodex.paycenter.updateuser") == 1);
		Intent answer = shadowOf(game).getBroadcastIntents().stream().filter(i -> i.hasExtra("userpass")).findFirst().get();
		assertEquals("keeper keep123 com.other.game", answer.getStringExtra("username") + " " + answer.getStringExtra("userpass") + " " + answer.getPackage());
		UserDataFactory.createDataControllerFactory(game).deleteUser(null, 4);
		restore("keeper");
		UserDataFactory.createDataControllerFactory(game).deleteUser(null, 5);
		restore("keeper");
		clearAll(ucenter);
		UserDataReciver.users.clear();
		center.findUserInfo();
		waitFor(() -> broadcasts("com.pelvodex.paycenter.needuser") == 2);
		game.sendBroadcast(new Intent("com.pelvodex.paycenter.updateuser").putExtra("pkgname", "com.other.game").putExtra("uid", "9")
				.putExtra("username", "visitor").putExtra("userpass", "pw-v").putExtra("usertype", "normal"));
		restored("visitor");
		clearAll(ucenter);
		ContentValues row = new UserDatabaseManager(game).toContentValues(user("3", "marketer", "pw-m"));
		MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
		cursor.addRow(row.keySet().stream().map(row::get).toArray());
		ShadowContentResolver.registerProviderInternal("com.pelvodex.market.user", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		restore("marketer");
	}
}
