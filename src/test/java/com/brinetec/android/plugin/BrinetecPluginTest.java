package com.brinetec.android.plugin;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinetec.android.plugin.camera.BrinetecCameraActivity;
import com.brinetec.android.plugin.crypto.AesCipher;
import com.brinetec.android.plugin.js.JsBridge;
import com.brinetec.android.plugin.loading.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.ResourceUtil;
import com.brinetec.android.plugin.vedio.BrinetecVedioActivity;
import com.brinetec.android.plugin.view.CreditKeyboardPopup;
import com.brinetec.android.plugin.view.DialogHelper;
import com.brinetec.android.plugin.view.HxKeyboard;
import com.brinetec.android.plugin.view.RandomKeyboard;
import com.brinetec.android.plugin.view.VoiceRecordWindow;
import com.pelvodex.Base642;
import com.brinetec.server.PluginServer;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The plugin as the checkout starts it, against the stand-in plugin server; the test plays the page's script. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrinetecPluginTest.RecordingWebView.class)
public class BrinetecPluginTest {
	static final String ACTION = "com.pelvodex.peyment.unionpay2";
	static PluginServer server;
	Application app;
	ActivityController<BrinetecPluginLoadingActivity> controller;
	BrinetecPluginLoadingActivity activity;

	/** Keeps every javascript: URL the bridge loads. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		static final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			// Started inside the sandbox, so that its TLS runs on the sandbox's security provider.
			server = PluginServer.start();
		}
		app = RuntimeEnvironment.getApplication();
		RecordingWebView.urls.clear();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
	}

	@After
	public void tearDown() {
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** The intent UnionPayLayout builds for an order. */
	Intent intent(String order) {
		return new Intent(app, BrinetecPluginLoadingActivity.class).putExtra("Broadcast", ACTION).putExtra("Environment", "01")
				.putExtra("upPay.Req", "{\"application\":\"upPay.Req\",\"MerchOrderId\":\"" + order + "\",\"merchantId\":\"898000000000001\"}");
	}

	BrinetecPluginLoadingActivity open(Intent intent) {
		controller = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).setup();
		return activity = controller.get();
	}

	/** Opens the plugin for the order and waits until the server's page is loaded and finished. */
	BrinetecPluginLoadingActivity start(String order) {
		open(intent(order));
		waitFor(() -> page() != null);
		// The WebView's own load events, which Robolectric's WebView does not run
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, loaded().baseUrl, null);
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, loaded().baseUrl);
		return activity;
	}

	ShadowWebView.LoadDataWithBaseURL loaded() {
		return shadowOf(activity.webView).getLastLoadDataWithBaseURL();
	}

	String page() {
		return loaded() == null ? null : loaded().data;
	}

	/** Text of the plugin's tip dialog, or null. */
	static String tip() {
		DialogHelper d = DialogHelper.getInstance();
		return d.mDialog == null || !(d.mView instanceof ViewGroup) ? null : ((TextView) ((ViewGroup) d.mView).getChildAt(0)).getText().toString();
	}

	/** callHandler as the page's WebViewJavascriptBridge.callHandler makes it, with callback id 7. */
	void call(String name, String data) {
		activity.jsBridge.callHandler(name, data, "7");
		shadowOf(getMainLooper()).idle();
	}

	/** Arguments the native side passed to JS callback 7, or null. */
	static JSONArray callback() {
		for (String url : RecordingWebView.urls) {
			if (url.startsWith("javascript:funcs[7](")) {
				try {
					return new JSONArray("[" + url.substring(20, url.length() - 2) + "]");
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		}
		return null;
	}

	/** A POST of the page's own script to itf.do, with the WebView's cookies. */
	static String pagePost(String form) throws Exception {
		HttpsURLConnection c = (HttpsURLConnection) new URL(PluginConfig.getItfUrl()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(PluginConfig.getItfUrl()));
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}

	String prefs(String key) {
		return ResourceUtil.getPreference(app, PluginConfig.getPrefsName(), key, null);
	}

	@Test
	public void startsWithTheServersKeysAndLoadsItsPage() throws Exception {
		start("ORDER1");
		assertTrue(page().contains("订单号 ORDER1") && page().contains("未支付"));
		assertEquals("https://mobile.gateway.example/ppi/plugin/itf.do", loaded().baseUrl);
		// The first init was answered with the server's keys; the second went out under them.
		Map<String, String> init = server.last("pluginInitDispatcher");
		assertEquals(PluginServer.KEY_INDEX, init.get("CommPKeyIndex"));
		assertEquals("1", server.requests.get(server.requests.indexOf(init) - 1).get("CommPKeyIndex"));
		assertEquals("ORDER1", init.get("MerchOrderId"));
		assertTrue(new String(Base64.getMimeDecoder().decode(init.get("OrderInfo")), UTF_8).contains("\"MerchOrderId\":\"ORDER1\""));
		assertArrayEquals(PluginSession.getEncryptedData(), server.sessions.get(PluginSession.getSessionId()));
		assertTrue(CookieManager.getInstance().getCookie(PluginConfig.getItfUrl()).contains("JSESSIONID=" + PluginSession.getSessionId()));
		assertEquals("20", PluginConfig.getConfigValue("ClientTradeOutTime"));
		// Finished page: bridge script injected, page start called, wait dialog gone.
		assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("onPluginStart()"));
		assertSame(activity.jsBridge, shadowOf(activity.webView).getJavascriptInterface("mybridge"));
		assertTrue(activity.pageLoaded);
		assertNull(DialogHelper.getInstance().mDialog);
	}

	@Test
	public void badExtrasShowTheirErrorAndItsButtonCloses() {
		Intent noBroadcast = intent("E1");
		noBroadcast.removeExtra("Broadcast");
		open(noBroadcast);
		assertTrue(tip(), tip().startsWith("错误码PES0019\n错误信息：缺少广播参数"));
		((ViewGroup) DialogHelper.getInstance().mView).getChildAt(2).performClick();
		assertTrue(activity.isFinishing());
		controller.destroy();
		open(intent("E2").putExtra("Environment", "05"));
		assertTrue(tip().startsWith("错误码PES0021"));
		controller.destroy();
		open(intent("E3").putExtra("upPay.Req", "<upPay><merchantId>1</merchantId></upPay>"));
		assertTrue(tip().startsWith("错误码PES0022"));
		controller.destroy();
		// An XML order gives its merchantOrderId.
		open(intent("x").putExtra("upPay.Req", "<upPay><merchantOrderId>E5</merchantOrderId></upPay>"));
		waitFor(() -> page() != null);
		assertEquals("E5", server.last("pluginInitDispatcher").get("MerchOrderId"));
		controller.destroy();
		// Also when it follows an element with children.
		open(intent("x").putExtra("upPay.Req", "<upPay><merchant><id>1</id></merchant><merchantOrderId>E6</merchantOrderId></upPay>"));
		waitFor(() -> page() != null);
		assertEquals("E6", server.last("pluginInitDispatcher").get("MerchOrderId"));
	}

	@Test
	public void refusedPhonePermissionsStillStartWithoutDeviceIds() {
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
		open(intent("P1"));
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertEquals(3, asked.length);
		assertNull(page());
		activity.onRequestPermissionsResult(BrinetecPluginLoadingActivity.REQUEST_CODE_PHONE_PERMISSION, asked, new int[3]);
		waitFor(() -> page() != null);
		assertEquals("", server.last("pluginInitDispatcher").get("Imei"));
	}

	@Test
	@Config(qualifiers = "land")
	public void padsTakeTheirLandscapeLayouts() {
		start("L1");
		String[][] pads = { { "startPasswordKeyBoard", "brinetec_confirm_keyboard" }, { "startCreditKeyboard", "brinetec_ckb_vail" },
				{ "startNumberKeyboard", "brinetec_digit_ok_hx" } };
		for (String[] pad : pads) {
			call(pad[0], "{minlen:3,maxlen:6,orderId:'L1',title:'',xEnabled:true,formatFlag:false,defaultVal:''}");
			assertNotNull(activity.popupWindow.getContentView().findViewById(id(pad[1])));
			assertTrue(activity.popupWindow.getContentView() instanceof android.widget.FrameLayout);
			activity.popupWindow.dismiss();
		}
	}

	@Test
	public void unreachableServerSwitchesDomainsThenShowsPes0007() {
		server.down = true;
		try {
			open(intent("ORDER19"));
			// The wait dialog ("正在初始化…") shows until the third try fails.
			waitFor(() -> tip() != null && tip().startsWith("错误码"));
		} finally {
			server.down = false;
		}
		assertTrue(tip(), tip().startsWith("错误码PES0007"));
		assertEquals("mobilet.gateway.example", PluginConfig.getHost());
	}

	@Test
	public void recreatedActivityRestoresTheSessionKeyAndQueriesTheOrder() {
		start("ORDER2");
		byte[] key = PluginSession.getEncryptedData().clone();
		server.markPaid("ORDER2");
		controller.recreate();
		activity = controller.get();
		waitFor(() -> page() != null);
		assertTrue(page().contains("已支付"));
		assertEquals("ORDER2", server.last("crashQueryOrder").get("MerchOrderId"));
		assertArrayEquals(key, PluginSession.getEncryptedData());
		controller.pause().stop().destroy();
		// A state saved longer ago than ClientErrOutTime ends the plugin and is reported.
		Bundle old = new Bundle();
		old.putLong("saveStateTime", 1);
		controller = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent("ORDER2")).create(old);
		activity = controller.get();
		assertTrue(activity.isFinishing());
		assertTrue(prefs("ErrorInfo").contains("PES0023"));
	}

	@Test
	public void payResultGoesToTheHostAndEndsTheServerSession() throws Exception {
		start("ORDER3");
		String sid = PluginSession.getSessionId();
		String block = typePin("ORDER3", "1234");
		String form = "tradeId=pay&MerchOrderId=ORDER3&PinBlock=" + URLEncoder.encode(block, "UTF-8");
		assertTrue(pagePost(form).contains("\"respCode\":\"1001\""));
		server.markPaid("ORDER3");
		String rsp = pagePost(form);
		assertTrue(rsp.contains("\"respCode\":\"0000\""));
		final Intent[] got = new Intent[1];
		IntentFilter filter = new IntentFilter(ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = intent;
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		assertEquals("{\"errCode\":0,\"errMsg\":\"支付结果已通知\"}", activity.jsBridge.syn("notifyPayResult", rsp));
		waitFor(() -> got[0] != null && !server.sessions.containsKey(sid));
		assertEquals(rsp, got[0].getStringExtra("upPay.Rsp"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitPluginDeletesMediaAndFinishes() throws Exception {
		start("ORDER4");
		File photo = new File("brinetecPhoto.jpg");
		assertTrue(photo.createNewFile());
		assertEquals("{\"errCode\":0,\"errMsg\":\"\"}", activity.jsBridge.syn("exitPlugin"));
		assertFalse(photo.exists());
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertNull(PluginSession.getConfig());
	}

	@Test
	public void backKeyClosesAPopupFirstThenAsksThePage() {
		start("ORDER5");
		call("startNumberKeyboard", "{minlen:1,maxlen:4,title:'金额',xEnabled:false,formatFlag:false,defaultVal:''}");
		assertTrue(activity.popupWindow.isShowing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertNull(activity.popupWindow);
		assertFalse(RecordingWebView.urls.contains("javascript:pageBack(\"\")"));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(RecordingWebView.urls.contains("javascript:pageBack(\"\")"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void repaySendsInitAgainAndLoadsTheNewPage() {
		start("ORDER6");
		Object first = loaded();
		String sid = PluginSession.getSessionId();
		assertEquals("{\"errCode\":0,\"errMsg\":\"\"}", activity.jsBridge.syn("repay"));
		waitFor(() -> loaded() != first);
		assertNotEquals(sid, PluginSession.getSessionId());
		assertTrue(server.sessions.containsKey(PluginSession.getSessionId()));
	}

	@Test
	public void errorsAreSentWithTheNextInitAndCleared() throws Exception {
		start("ORDER18");
		// An unknown call answers JSON that the page's JSON.parse takes.
		assertEquals(100, new JSONObject(activity.jsBridge.syn("noSuchCall")).getInt("errCode"));
		assertTrue(prefs("ErrorInfo").contains("\"errCode\":\"3001\""));
		activity.jsBridge.syn("repay");
		waitFor(() -> server.last("pluginInitDispatcher").get("ErrorInfo") != null);
		assertTrue(server.last("pluginInitDispatcher").get("ErrorInfo").contains("3001"));
		assertNull(prefs("ErrorInfo"));
	}

	/** Opens the random PIN pad for the order, types the digits, confirms; the encrypted block handed to JS. */
	String typePin(String order, String digits) throws Exception {
		call("startPasswordKeyBoard", "{minlen:4,maxlen:6,orderId:'" + order + "'}");
		RandomKeyboard pad = (RandomKeyboard) activity.popupWindow;
		press(pad.rootView, "", digits);
		pad.rootView.findViewById(id("brinetec_confirm_keyboard")).performClick();
		JSONArray args = callback();
		return args == null ? null : args.getString(3);
	}

	int id(String name) {
		return ResourceUtil.getId(app, name);
	}

	/** Presses the keys labelled with these digits (the pads shuffle their labels). */
	void press(View pad, String idSuffix, String digits) {
		for (char d : digits.toCharArray()) {
			for (int i = 0; i < 10; i++) {
				TextView key = pad.findViewById(id("brinetec_digit_" + i + idSuffix));
				if (key.getText().toString().equals(String.valueOf(d))) {
					key.performClick();
				}
			}
		}
	}

	@Test
	public void pinPadChecksLengthsAndHandsTheEncryptedBlock() throws Exception {
		start("ORDER7");
		assertNull(typePin("ORDER7", "12"));
		assertEquals("密码至少4位", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.dismiss();
		// maxlen keeps six of the eight digits typed.
		String block = typePin("ORDER7", "12345678");
		assertEquals("06123456ORDER7", server.decryptPin(block));
		assertEquals("[0,\"\",6]", callback().toString().replaceAll(",\"[^\"]*\"]$", "]"));
	}

	@Test
	public void cardPadNeedsAnExpiryAndHandsExpiryAndCvn2AsOneBlock() throws Exception {
		start("ORDER8");
		call("startCreditKeyboard", "{minlen:3,maxlen:3,orderId:'ORDER8'}");
		CreditKeyboardPopup pad = (CreditKeyboardPopup) activity.popupWindow;
		press(pad.keyboardView, "", "1234");
		pad.confirmView.performClick();
		assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
		assertNull(callback());
		pad.validPeriodView.performClick();
		ViewGroup picker = (ViewGroup) pad.datePicker.yearPicker.getParent().getParent();
		picker.getChildAt(picker.getChildCount() - 1).performClick();
		Calendar now = Calendar.getInstance();
		String mm = String.format("%02d", now.get(Calendar.MONTH) + 1);
		assertEquals(mm + "月/" + now.get(Calendar.YEAR) + "年", pad.validPeriodView.getText().toString());
		pad.confirmView.performClick();
		JSONArray args = callback();
		assertEquals(3, args.getInt(2));
		assertEquals("07" + mm + String.valueOf(now.get(Calendar.YEAR)).substring(2) + "123ORDER8", server.decryptPin(args.getString(3)));
	}

	@Test
	public void numberPadGroupsDigitsAndChecksMinLength() throws Exception {
		start("ORDER9");
		call("startNumberKeyboard", "{minlen:6,maxlen:8,title:'请输入卡号',xEnabled:false,formatFlag:true,defaultVal:'12'}");
		HxKeyboard pad = (HxKeyboard) activity.popupWindow;
		View ok = pad.rootView.findViewById(id("brinetec_digit_ok_hx"));
		ok.performClick();
		assertEquals("请至少输入6位", ShadowToast.getTextOfLatestToast());
		assertNull(callback());
		assertFalse(pad.rootView.findViewById(id("brinetec_digit_x_hx")).isEnabled());
		press(pad.rootView, "_hx", "3456789");
		assertEquals("1234 5678", pad.passwordField.getText().toString());
		ok.performClick();
		assertEquals("[0,\"\",\"1234 5678\"]", callback().toString());
		assertFalse(pad.isShowing());
	}

	@Test
	public void synchronousBridgeCalls() throws Exception {
		start("ORDER16");
		JsBridge b = activity.jsBridge;
		JSONObject ver = new JSONObject(b.syn("getPluginAppVerInfo"));
		assertEquals(14, ver.getInt("pluginAppVerCode"));
		assertEquals("2.2.0", ver.getString("pluginAppVer"));
		assertEquals(PluginSession.getSessionId(), new JSONObject(b.syn("getSessionId")).getString("sessionId"));
		assertEquals("android", new JSONObject(b.syn("getDevInfo")).getString("MobileOS"));
		b.syn("setConfig", "{\"key\":\"VedioWidth\",\"value\":\"640\"}");
		assertEquals("640", new JSONObject(b.syn("getConfig")).getString("VedioWidth"));
		assertTrue(prefs(PluginConfig.configFileName).contains("\"VedioWidth\":\"640\""));
		// Keys are kept encrypted with an MD5 check: set ones load back, altered ones give way to the built-in keys.
		assertEquals(PluginServer.KEY_INDEX, new JSONObject(b.syn("getKey")).getString("CommPKeyIndex"));
		b.syn("setKey", "{\"key\":\"PinPKeyIndex\",\"value\":\"3\"}");
		PluginConfig.loadKeyConfig(app);
		assertEquals("3", new JSONObject(b.syn("getKey")).getString("PinPKeyIndex"));
		ResourceUtil.setPreference(app, PluginConfig.getPrefsName(), PluginConfig.keyMd5Name, "AAAA");
		PluginConfig.loadKeyConfig(app);
		assertEquals("1", PluginConfig.getKeyValue("CommPKeyIndex"));
		String enc = new JSONObject(b.syn("data3DesEnc", "{\"pw\":\"卡号6222\",\"encFlag\":1}")).getString("data");
		assertEquals("卡号6222", new JSONObject(b.syn("data3DesEnc", "{\"pw\":\"" + enc + "\",\"encFlag\":2}")).getString("data"));
		assertEquals(1, new JSONObject(b.syn("data3DesEnc", "{\"pw\":\"AAAA\",\"encFlag\":2}")).getInt("errCode"));
		// The page calls these on the WebView's bridge thread.
		Thread bridge = new Thread(() -> b.syn("showProgress", "{\"text\":\"处理中\",\"isCancel\":false}"));
		bridge.start();
		bridge.join();
		shadowOf(getMainLooper()).idle();
		assertTrue(DialogHelper.getInstance().mDialog.isShowing());
		bridge = new Thread(() -> b.syn("closeProgress"));
		bridge.start();
		bridge.join();
		shadowOf(getMainLooper()).idle();
		assertNull(DialogHelper.getInstance().mDialog);
		b.syn("toast", "请稍候");
		assertEquals("请稍候", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoFromTheCameraScreenIsHandedToThePageAndUploaded() throws Exception {
		start("ORDER10");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		call("startCamera", "{}");
		Intent shoot = shadowOf(activity).getNextStartedActivityForResult().intent;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		BrinetecCameraActivity cam = Robolectric.buildActivity(BrinetecCameraActivity.class, shoot).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0);
		if (cam.camera == null) {
			cam.surfaceCreated(((SurfaceView) layout.getChildAt(0)).getHolder());
		}
		assertFalse(cam.fallbackCamera);
		((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
		shadowOf(cam.camera).invokeAutoFocusCallback(true, cam.camera);
		assertTrue(cam.isFinishing());
		shadowOf(activity).receiveResult(shoot, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
		JSONArray args = callback();
		assertEquals(0, args.getInt(0));
		assertEquals("brinetecPhoto.jpg", args.getString(2));
		assertEquals("data:image/jpg;base64," + PluginSession.getToken(), args.getString(3));
		// The page uploads the photo with its own fields.
		RecordingWebView.urls.clear();
		call("upFile", "{fileName:'photo.jpg',url:'https://mobile.gateway.example/ppi/plugin/upload.do',orderId:'ORDER10'}");
		waitFor(() -> callback() != null);
		assertEquals("[\"0\",\"上传成功\",\"photo.jpg\"]", callback().toString());
		assertArrayEquals(Base64.getMimeDecoder().decode(PluginSession.getToken()), server.uploads.get("photo.jpg"));
		assertEquals("ORDER10", server.last("upload").get("orderId"));
	}

	@Test
	public void smsCodeFromTheConfiguredSenderGoesToThePage() {
		start("ORDER14");
		sms("95588", "验证码:111111");
		assertFalse(RecordingWebView.urls.contains("javascript:receiveSMS(\"111111\")"));
		sms("1065000000000000", "【银行】您的验证码:482913，请勿泄露");
		assertTrue(RecordingWebView.urls.contains("javascript:receiveSMS(\"482913\")"));
	}

	/** A new newest inbox message, as the SMS provider reports it. */
	void sms(final String address, final String body) {
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return "address".equals(column) ? 0 : 1;
			}

			@Override
			public String getString(int column) {
				return column == 0 ? address : body;
			}

			@Override
			public void close() {
			}
		});
		app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void locationGoesIntoACookieAndTheLbsInfo() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		start("ORDER15");
		waitFor(() -> prefs("brinetecLat") != null);
		JSONObject lbs = new JSONObject(activity.jsBridge.syn("getLbsInfo"));
		assertEquals(39.9, lbs.getDouble("LbsLat"), 1e-9);
		assertEquals("116.4,39.9", new String(AesCipher.decrypt(PluginSession.getEncryptedData(), Base642.decode(lbs.getString("lbs"))), UTF_8));
		assertTrue(CookieManager.getInstance().getCookie(PluginConfig.getItfUrl()).contains("PPI_location="));
		activity.jsBridge.syn("gotoLbsSetting");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Refused: the page goes on without location.
		activity.onRequestPermissionsResult(BrinetecPluginLoadingActivity.REQUEST_CODE_LOCATION_PERMISSION,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("未获得定位权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoRecordedOnTheVideoScreenIsReported() throws Exception {
		start("ORDER11");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call("startVedio", "{vedioTime:1}");
		Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<BrinetecVedioActivity> vc = Robolectric.buildActivity(BrinetecVedioActivity.class, record).setup();
		BrinetecVedioActivity video = vc.get();
		File clip = new File(video.getExternalFilesDir(null), "brinetecVedio.mp4");
		try {
			video.recordButton.performClick();
			assertTrue(video.recording);
			assertEquals(clip.getAbsolutePath(), shadowOf(video.recorder).getOutputPath());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertFalse(video.recording);
			video.playButton.performClick();
			Intent play = shadowOf(video).getNextStartedActivity();
			assertEquals("content", play.getData().getScheme());
			assertEquals(clip.length(), video.getContentResolver().openFileDescriptor(play.getData(), "r").getStatSize());
			video.confirmButton.performClick();
			assertTrue(video.isFinishing());
			shadowOf(activity).receiveResult(record, shadowOf(video).getResultCode(), null);
			assertEquals("[0,\"视频录制成功\",\"brinetecVedio.mp4\"]", callback().toString());
		} finally {
			vc.pause().stop().destroy();
			clip.delete();
		}
	}

	@Test
	public void voiceRecordedInThePopupIsReported() throws Exception {
		start("ORDER12");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call("startRecord", "{recordTime:1}");
		final VoiceRecordWindow voice = (VoiceRecordWindow) activity.popupWindow;
		assertFalse(voice.finishButton.isEnabled());
		voice.startButton.performClick();
		assertTrue(voice.recording);
		waitFor(() -> !voice.recording);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		voice.finishButton.performClick();
		assertEquals("[0,\"录音成功\",\"brinetecRecord.mp3\"]", callback().toString());
		assertNull(VoiceRecordWindow.instance);
	}
}
