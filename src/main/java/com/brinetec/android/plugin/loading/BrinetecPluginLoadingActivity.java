package com.brinetec.android.plugin.loading;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.camera.BrinetecCameraActivity;
import com.brinetec.android.plugin.crypto.RsaUtil;
import com.brinetec.android.plugin.js.JsBridge;
import com.brinetec.android.plugin.js.JsFunction;
import com.brinetec.android.plugin.pub.ErrorCode;
import com.brinetec.android.plugin.pub.LocationTracker;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.BitmapUtil;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.Logger;
import com.brinetec.android.plugin.util.ResourceUtil;
import com.brinetec.android.plugin.util.StringUtil;
import com.brinetec.android.plugin.view.CreditKeyboardPopup;
import com.brinetec.android.plugin.view.DialogHelper;
import com.brinetec.android.plugin.view.HxKeyboard;
import com.brinetec.android.plugin.view.RandomKeyboard;
import com.brinetec.android.plugin.view.VoiceRecordWindow;
import com.brinetec.android.plugin.vedio.BrinetecVedioActivity;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BrinetecPluginLoadingActivity extends Activity implements PluginContract.PluginView {

	public WebView webView;	
	public PopupWindow popupWindow;
	public JsBridge jsBridge;
	public LinearLayout rootLayout;
	public boolean pageLoaded;
	public ContentObserver smsObserver;
	public String photoCallBackId,videoCallBackId;
	public PluginContract.PluginPresenter presenter;
	public static final int REQUEST_CODE_PHOTO = 99;
	public static final int REQUEST_CODE_VIDEO = 100;
	public static final int REQUEST_CODE_PHONE_PERMISSION = 101;
	public static final int REQUEST_CODE_CAMERA_PERMISSION = 102;
	public static final int REQUEST_CODE_LOCATION_PERMISSION = 103;
	public Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what ==1010) {
				forwardSms(BrinetecPluginLoadingActivity.this, String.valueOf(msg.obj));
			}
		}
	};
	
	private void initPresenter(){
		presenter = new PluginPresenterImpl(this, PluginManager2.getInstance());
	}
	
	private void registerSmsObserver() {
		String smsNumber = PluginConfig.getConfigValue("SmsNumber");
		String smsPattern = PluginConfig.getConfigValue("SmsPattern");
		smsObserver = new SmsObserver(this.getApplicationContext(), messageHandler, smsNumber, smsPattern);
	}
	
	private void initPage(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppContextHolder.init(this);
		
		// 检查参数
		Bundle bundle = this.getIntent().getExtras();
		if(!presenter.initialize(bundle)){
			return ;
		}
		
		// 恢复预加载数据
		if (savedInstanceState != null) {
			// 判断是否已超时
			long lastTime = savedInstanceState.getLong("saveStateTime");
			String checkTime = PluginConfig.getConfigValue("ClientErrOutTime");
			int errTime = 30;
			try {
				errTime = Integer.parseInt(checkTime);
			} catch(Exception e) {
				e.printStackTrace();
			}
			long cTime = new Date().getTime();
			if ((cTime - lastTime) > errTime * 60 * 1000) {
				// 已超时，退出程序
				DeviceUtil.logError(ErrorCode.PES0023.getCode(), ErrorCode.PES0023.getFullMessage());
				Toast.makeText(AppContextHolder.getAppContext(), ErrorCode.PES0023.getMessage(), Toast.LENGTH_SHORT).show();
				this.finish();
			}
			// 恢复会话信息
			String commDesKey = savedInstanceState.getString("commDesKey");
			PluginSession.storeEncodedData(commDesKey);
			
			// 显示等待提示框
			showLoadingTip("brinetec_tip_searchordering");
			resumeSession();
		} else {
			// 第一次运行，初始化
			showLoadingTip("brinetec_tip_initializing");
			if(presenter.hasPhonePermission()){
				sendUserAgent();
			}else{
				String[] permissionList = new String[3];
				permissionList[0] = Manifest.permission.READ_PHONE_STATE;
				permissionList[1] = Manifest.permission.RECEIVE_SMS;
				permissionList[2] = Manifest.permission.READ_SMS;
				DeviceUtil.requestPermissions(this, REQUEST_CODE_PHONE_PERMISSION, permissionList);
			}
		}
	}
	
	private void setOrientation(String orientation){
		if("land".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	private void initWebView(){
		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(BrinetecPluginLoadingActivity.this.getResources().getColor(android.R.color.white));

		webView = new WebView(this);
		if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webView.setFitsSystemWindows(true);
		}
		webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus(View.FOCUS_DOWN);

		
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		rootLayout.addView(webView);
		setContentView(rootLayout);
	}
	
	private void initJsBridge() {
		jsBridge = new JsBridge(this.getApplicationContext(), webView);
		jsFunction = new BrinetecJsFunction(this, jsBridge);
	}
	
	public JsFunction jsFunction;
	
	private void setupWebView(){
		webView.setWebChromeClient(new WebChromeClient() {
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
				// 本地存储配额调整为5M
				long newQuota = 5*1024*1024;
				quotaUpdater.updateQuota(newQuota);
			}
		});
		
		webView.setWebViewClient(new BrinetecWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(jsBridge, "mybridge");
	}
	
	public class BrinetecWebViewClient extends WebViewClient {
		private BrinetecWebViewClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			StringBuffer sb = new StringBuffer();
			sb.append("var funcs=[]; \r\n");
			sb.append("var index=0;\r\n");
			sb.append("var WebViewJavascriptBridge={};\r\n");
			sb.append("WebViewJavascriptBridge.callHandler=function(handleName,data,callback){\r\n");
			sb.append("\tindex++; \r\n");
			sb.append("\tfuncs[index] = callback;\r\n");
			sb.append("\tmybridge.callHandler(handleName,JSON.stringify(data),index+'');\r\n");
			sb.append("}\r\n");
			sb.append("WebViewJavascriptBridge.syn=function(handleName,data){\r\n");
			sb.append("\tif(data==undefined){\r\n");
			sb.append("\t\treturn JSON.parse(mybridge.syn(handleName));\r\n");
			sb.append("\t}else if(typeof(data)=='object'){\r\n");
			sb.append("\t\treturn JSON.parse(mybridge.syn(handleName,JSON.stringify(data)));\r\n");
			sb.append("\t}else{\r\n");
			sb.append("\t\treturn JSON.parse(mybridge.syn(handleName,data));\r\n");
			sb.append("\t}\r\n");
			sb.append("}\r\n");
			// 图片预览回调
			sb.append("funcs[1000000+\"\"] = function(errCode, errMsg,fileName,data){\r\n");
			sb.append("\t$(\"#previewPic\").attr(\"src\",data);\r\n");
			sb.append("}\r\n");
			sb.append("if(onPluginStart && typeof(onPluginStart)=='function'){\r\n");
			sb.append("\tonPluginStart();\r\n");
			sb.append("}\r\n");

			if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.KITKAT) {
				if (android.os.Build.VERSION.SDK_INT  == android.os.Build.VERSION_CODES.KITKAT && android.os.Build.MODEL.equals("HUAWEI C8813")) {
					// 华为C8813在4.4版本下使用loadUrl执行脚本
					view.loadUrl("javascript:" + sb.toString());
				} else {
					view.evaluateJavascript("javascript:" + sb.toString(), new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
						}
					});
				}
			} else {
				view.loadUrl("javascript:" + sb.toString());
			}
			
			pageLoaded = true;
			if(isFinishing()) {
				return ;
			}
			hideWait();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(isFinishing()) {
				return ;
			}
			showLoadingTip("brinetec_tip_loadpage");
		}

		@Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
	        // 证书校验失败时取消加载
	        handler.cancel();  
	    }
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (android.os.Build.VERSION.SDK_INT > 18 && url.startsWith("javascript:")) {
				if (android.os.Build.VERSION.SDK_INT  == android.os.Build.VERSION_CODES.KITKAT && android.os.Build.MODEL.equals("HUAWEI C8813")) {
					// 华为C8813在4.4版本下使用loadUrl执行脚本
					view.loadUrl(url);
				} else {
					view.evaluateJavascript(url, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
						}
					});
				}
				return false;
			}
			
			view.loadUrl(url);
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPresenter();
		initPage(savedInstanceState);
		registerSmsObserver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && jsBridge != null && pageLoaded) {
			try {
				jsFunction.goBack();
				return true;
			} catch(Exception e) {
				DeviceUtil.logError(ErrorCode.PES0027.getCode(), ErrorCode.PES0027.getFullMessage(), e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DeviceUtil.hasPermissions(this.getApplicationContext(), new String[]{Manifest.permission.RECEIVE_SMS}) 
				&& "1".equals(PluginConfig.getConfigValue("IsFetchSms"))){
			this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();

		this.getContentResolver().unregisterContentObserver(smsObserver);
		hideWait();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.release();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("saveStateTime", new Date().getTime());
		outState.putString("commDesKey", PluginSession.getEncryptedText());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_CODE_PHOTO) {
			if (resultCode == RESULT_OK) {
				String szImageBase64 = null;
				if (data.getStringExtra("type") != null) {
					szImageBase64 = data.getStringExtra("data");
				} else {
					Bitmap bit = (Bitmap) data.getExtras().get("data");
					//将图片压缩到流中
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					bit.compress(Bitmap.CompressFormat.JPEG, 100, outStream);//100表示不进行压缩，70表示压缩率为30%
					
					Bitmap bytes = BitmapUtil.decodeSampled(outStream.toByteArray(), 100, 100);
					// 进行base64编码
					szImageBase64 = BitmapUtil.encodeToBase64(bytes);
				}
				
				if (szImageBase64 != null) {
					String szValue = "data:image/jpg;base64," + szImageBase64;
					jsBridge.execJsMethodFromFuncs(photoCallBackId, 0,  "", "brinetecPhoto.jpg", szValue);
					// 暂存拍照结果
					PluginSession.setToken(szImageBase64);
				} else {
					jsBridge.execJsMethodFromFuncs(photoCallBackId, 1,  ResourceUtil.getString2(this, "brinetec_tip_taskphotoerror"), "" ,"");
				}
			} else {
				jsBridge.execJsMethodFromFuncs(photoCallBackId, 1, ResourceUtil.getString2(this, "brinetec_tip_taskphotoerror"), "", "");
			}
		}
		
		// 录制视频
		if (requestCode == REQUEST_CODE_VIDEO) {
			if (resultCode == RESULT_OK) {
				jsBridge.execJsMethodFromFuncs(videoCallBackId, 0,  ResourceUtil.getString2(this, "brinetec_tip_videosuccess"), "brinetecVedio.mp4");
			} else if (resultCode == RESULT_CANCELED) {
				return ;
			} else {
				jsBridge.execJsMethodFromFuncs(videoCallBackId, 1,  ResourceUtil.getString2(this, "brinetec_tip_videoerror"), "");
			}
		}
	}

	@Override
	public void notifyPayResult(String broadcastValue){
		try {
			presenter.startPayment();
			
			Intent it = new Intent();
			it.putExtra("upPay.Rsp", broadcastValue);
			it.setAction(presenter.getBroadcast());
			it.addCategory(Intent.CATEGORY_DEFAULT);

			sendBroadcast(it);
		} catch(Exception e) {
			Logger.error("exitSession error");
		}
	}
	
	@Override
	public void repay() {
		if (DeviceUtil.isMainThread()) {
			sendUserAgent();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendUserAgent();
				}
			});
		}
	}

	@Override
	public String goBack() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				return jsFunction.getResultJson(1, "退出PopupWindow!").toString();
			}
			jsBridge.execJsMethod("pageBack", "", null);
			return jsFunction.getResultJson(0, "").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void upFile(JSONObject data, String callBackId) {
        presenter.uploadFile(jsBridge, data, callBackId);
	}

	@Override
	public void startCreditKeyboard(final JSONObject data, final String callBackId) {
		try{
			int minlen = data.getInt("minlen");
			int maxlen = data.getInt("maxlen");
			final String orderId = data.getString("orderId");
			
			int orientation = getResources().getConfiguration().orientation;
			CreditKeyboardPopup creditKeyboard = new CreditKeyboardPopup(this, minlen, maxlen, orientation);
			popupWindow = creditKeyboard;
			creditKeyboard.setCallback(new CreditKeyboardPopup.KeyboardCallback() {
				@Override
				public void callBack(String cardNo, String cvv, String date) {
					String pwd = cvv + cardNo + date;
					String originalPwd = pwd;
					if (pwd.length() < 10) {
						pwd = "0" + pwd.length() + pwd;
					} else {
						pwd = pwd.length() + pwd;
					}
					pwd = pwd + orderId;
					pwd = RsaUtil.encryptTextWithKey(PluginConfig.getKeyValue("PinPKey"), pwd);
					if(StringUtil.isEmpty(pwd)) {
						jsBridge.execJsMethodFromFuncs(callBackId, 1, ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_encodepwderror"), originalPwd.length(), "");
						return;
					}
					
					jsBridge.execJsMethodFromFuncs(callBackId, 0, "", date.length(), pwd);
				}
			});

			if(!isFinishing()) {
				popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
		}catch(JSONException e){
			DeviceUtil.logError(ErrorCode.PES0024.getCode(), ErrorCode.PES0024.getFullMessage(), e);
			showError(ErrorCode.PES0024.getFullMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void startPasswordKeyBoard(final JSONObject data, final String callBackId) {
		try {
			int minlen = data.getInt("minlen");
			
			int maxlen = data.getInt("maxlen");
			final String orderId = data.getString("orderId");
			
			int orientation = getResources().getConfiguration().orientation;
			RandomKeyboard keyboard = new RandomKeyboard(this, minlen, maxlen, orientation);
			popupWindow = keyboard;
			keyboard.setCallback(new RandomKeyboard.KeyboardCallback() {
				@Override
				public void callBack(String pwd) {
					String rawPwd = pwd;
					if (pwd.length() < 10) {
						pwd = "0" + pwd.length() + pwd;
					} else {
						pwd = pwd.length() + pwd;
					}
					pwd = pwd + orderId;
					String plainText = pwd;
					pwd = RsaUtil.encryptTextWithKey(PluginConfig.getKeyValue("PinPKey"), pwd);
					if(StringUtil.isEmpty(pwd)) {
						jsBridge.execJsMethodFromFuncs(callBackId, 1, ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_encodepwderror"), plainText.length(), "");
						return;
					}
					
					jsBridge.execJsMethodFromFuncs(callBackId, 0, "", rawPwd.length(), pwd);
					popupWindow = null;
				}
			});
			
			if(!isFinishing()) {
				popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
		} catch(JSONException e) {
			e.printStackTrace();
			DeviceUtil.logError(ErrorCode.PES0025.getCode(), ErrorCode.PES0025.getFullMessage(), e);
			showError(ErrorCode.PES0025.getFullMessage());
		}
	}

	@Override
	public void startNumberKeyboard(JSONObject data, final String callBackId) {
		try {
			int minlen = data.getInt("minlen");
			int maxlen = data.getInt("maxlen");
			String title = data.getString("title");
			boolean xEnabled = data.getBoolean("xEnabled");
			boolean formatFlag = data.getBoolean("formatFlag");
			String defaultVal = data.getString("defaultVal");
			
			int orientation = getResources().getConfiguration().orientation;
			
			HxKeyboard keyboard = new HxKeyboard(this, minlen, maxlen, orientation, title, defaultVal, xEnabled, formatFlag);
			popupWindow = keyboard;
			keyboard.setCallback(new HxKeyboard.HxKeyboardCallback() {
				@Override
				public void callBack(String value) {
					jsBridge.execJsMethodFromFuncs(callBackId, 0, "", value);
				}
			});
			
			if(!isFinishing()) {
				popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
		} catch(JSONException e) {
			e.printStackTrace();
			DeviceUtil.logError(ErrorCode.PES0026.getCode(), ErrorCode.PES0026.getFullMessage(), e);
			showError(ErrorCode.PES0026.getFullMessage());
		}
	}

	@Override
	public void startCamera(JSONObject data, String callBackId) {
		if (!DeviceUtil.isSdCardMounted()) {
			// 系统不存在SD卡
			jsBridge.execJsMethodFromFuncs(callBackId, 1, ResourceUtil.getString2(this, "brinetec_tip_sdcardtip"), "", "");
			return ;
		}

		// 保存异步回调ID
		photoCallBackId = callBackId;		
		if (!DeviceUtil.hasPermissions(AppContextHolder.getAppContext(), new String[]{Manifest.permission.CAMERA})) {
			String[] permissionList = new String[1];
			permissionList[0] = Manifest.permission.CAMERA;
			DeviceUtil.requestPermissions(this, REQUEST_CODE_CAMERA_PERMISSION, permissionList);
		} else {
			takePhotoOrOpenCamera();
		}
	}
	
	private void takePhotoOrOpenCamera(){
		try{
			
			String phoneModel = android.os.Build.MODEL;
			Intent cameraIntent;
			if (1*Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// 较高版本系统，使用自定义照相机处理拍照
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && "HTC S710d".equals(phoneModel)) {
					cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				} else {
					cameraIntent = new Intent(this, BrinetecCameraActivity.class);
				}
			} else {
				// 较低版本系统，使用系统照相机照相
				cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			}
			startActivityForResult(cameraIntent, REQUEST_CODE_PHOTO);
		} catch(Exception e) {
			jsBridge.execJsMethodFromFuncs(photoCallBackId, 1, ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_cameraerror"), "", "");
		}
	}

	@Override
	public void startVedio(JSONObject data, String callBackId) {
		if (!DeviceUtil.isSdCardMounted()) {
			// 系统不存在SD卡
			Toast.makeText(this.getApplicationContext(), ResourceUtil.getString2(this, "brinetec_tip_sdcardtip"), Toast.LENGTH_SHORT).show();
			
			// 同时回调JS
			jsBridge.execJsMethodFromFuncs(callBackId, 1, ResourceUtil.getString2(this, "brinetec_tip_sdcardtip"), "", "");
			return ;
		}

		try {
			int vedioTime = data.getInt("vedioTime");
			videoCallBackId = callBackId;

			Intent intent = new Intent(this, BrinetecVedioActivity.class);
			intent.putExtra("vedioTime", vedioTime);
			startActivityForResult(intent, REQUEST_CODE_VIDEO);
		} catch(Exception e) {
			jsBridge.execJsMethodFromFuncs(callBackId, 1, ResourceUtil.getString2(this, "brinetec_tip_cameraerror"), "", "");
		}
	}
	
	@Override
	public void startRecord(JSONObject data, final String callBackId) {
		try{
			int recordTime = data.getInt("recordTime");
			
			popupWindow = VoiceRecordWindow.show(this, rootLayout, recordTime, new VoiceRecordWindow.RecordCallback() {
				@Override
				public void callBack(String value) {
					jsBridge.execJsMethodFromFuncs(callBackId, 0, ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_recordsuccess"), value);
				}
			});
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean applyOrientation(String orientation) {
		try {
			
			setOrientation(orientation);
			initWebView();
			initJsBridge();
			return true;
		} catch (Exception e) {
			DeviceUtil.logError(ErrorCode.PES0028.getCode(), ErrorCode.PES0028.getFullMessage(), e);
			showError(ErrorCode.PES0028.getFullMessage());
			return false;
		}
	}
	
	private void sendUserAgent(){
		if (webView != null) {
			presenter.retryInit(webView.getSettings().getUserAgentString());
		}
	}
	
	private void resumeSession(){
		presenter.queryOrder();
	}
	
	private void receiveSms(String data){
		if (!pageLoaded) {
			return ;
		}
		jsBridge.execJsMethod("receiveSMS", data, null);
	}

	@Override
	public void showError(String message) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.getInstance().dismissById(-16843014);
				PluginConfig.clearTempMedia(BrinetecPluginLoadingActivity.this);
			}
		};
		DialogHelper.getInstance().showTip(this, -16843014, false, message, listener);
	}

	private void showLoadingTip(String resValueId) {
		String msg = ResourceUtil.getString2(this, resValueId);
		DialogHelper.getInstance().showWait(this, -16843013, false, msg);
	}

	@Override
	public void hideWait() {
		DialogHelper.getInstance().dismissById(-16843013);
	}

	@Override
	public void showResult(String html) {
		setupWebView();
		webView.loadDataWithBaseURL(PluginConfig.getItfUrl(), html, "text/html", "utf-8", PluginConfig.getItfUrl());
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
		case REQUEST_CODE_PHONE_PERMISSION:
			sendUserAgent();
			break;

		case REQUEST_CODE_CAMERA_PERMISSION:
			// 相机权限
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhotoOrOpenCamera();
			} else {
				// 提示错误信息
				showError(ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_needpermissiontip"));
			}
			break;
			
		case REQUEST_CODE_LOCATION_PERMISSION:
			// 定位权限
			// An empty answer (a request already pending) grants nothing
			boolean flag = grantResults.length == 0;
			for(int i=0; i<permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					flag = true;
				}
			}
			if (flag) {
				Toast.makeText(this.getApplicationContext(), ResourceUtil.getString2(AppContextHolder.getAppContext(), "brinetec_tip_locationtip"), Toast.LENGTH_SHORT).show();
			} else {
				showContent();
			}
			break;
			
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	public void showContent(){
		if (presenter.hasLocationPermission()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					new LocationTracker(BrinetecPluginLoadingActivity.this.getApplicationContext()).startLooperThread();
				}
			}).start();
			presenter.startLocation();
		} else {
			String[] permissionList = new String[2];
			permissionList[0] = Manifest.permission.ACCESS_FINE_LOCATION;
			permissionList[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
			DeviceUtil.requestPermissions(this, REQUEST_CODE_LOCATION_PERMISSION, permissionList);
		}
	}

	public static String getVersionName() {
		return "2.2.0";
	}
	public static void openSdkLog(boolean enable) {
		Logger.setEnabled(enable);
	}
	public static void forwardSms(BrinetecPluginLoadingActivity activity, String sms) {
		activity.receiveSms(sms);
	}
	public static void sendUserAgentFor(BrinetecPluginLoadingActivity activity) {
		activity.sendUserAgent();
	}
	public static JsBridge getJsBridge(BrinetecPluginLoadingActivity activity) {
		return activity.jsBridge;
	}
	public static PopupWindow setPopupWindow(BrinetecPluginLoadingActivity activity, PopupWindow pw) {
		activity.popupWindow = pw;
		return pw;
	}
	public static boolean setPageLoaded(BrinetecPluginLoadingActivity activity, boolean isLoaded) {
		activity.pageLoaded = isLoaded;
		return isLoaded;
	}
	public static void showLoadingTipFor(BrinetecPluginLoadingActivity activity, String msg){
		activity.showLoadingTip(msg);
	}
}
