/*
 * Holds the native methods that the page reaches by name through JsBridge. Methods that take no
 * parameter or one String and return String serve synchronous calls and return JSON text carrying
 * errCode and errMsg. Methods taking a JSONObject and a callback id are called asynchronously and
 * left abstract for the host app. Shared state lives in PluginSession and PluginConfig, where
 * configuration, keys, session id and encrypted text are read and written. context must be an
 * Activity for exitPlugin, showProgress and closeProgress, which cast it.
 */
package com.brinetec.android.plugin.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.brinetec.android.plugin.crypto.AesCipher;
import com.pelvodex.Base642;
import com.brinetec.android.plugin.pub.GeoPoint;
import com.brinetec.android.plugin.pub.LocationTracker;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.view.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js function基类
 * 这里的方法提供给js用户调用app的方法
 *
 */
public abstract class JsFunction {
	public Context context;
	public JsFunction(Context context){
		this.context = context;
	}
	/**
	 * 获取客户端的版本号以及名称
	 * @return
	 * {errCode:0,errMsg:'',pluginAppVer:'',pluginAppVerCode:'',MobileOS:'android'}
	 */
	public String getPluginAppVerInfo() throws JSONException{
		JSONObject json = getResultJson(0, "获取成功！");
		// The version code and name are fixed values written here, not read from the package.
		json.put("pluginAppVerCode", 14);
		json.put("pluginAppVer", "2.2.0");
		json.put("MobileOS", "android");
		return json.toString();
	}
	/**
	 * 返回sessionId给js端
	 * @return {errCode:0,errMsg:'',sessionId:''}
	 */
	public String getSessionId() throws JSONException{
		JSONObject json = getResultJson(0, "获取成功！");
		json.put("sessionId", PluginSession.getSessionId());
		return json.toString();
	}
	/**
	 * 获取设备信息
	 * @return {errCode:0,errMsg:'',Mac:'',MobileOS:'',OsVer:'',Factory:'',Model:'',Imsi:'',Imei:'',IsRoot:''}
	 */
	public String getDevInfo() throws JSONException{
		JSONObject json = getResultJson(0, "获取成功！");
		json.put("Mac", DeviceUtil.getMacAddress(context));
		json.put("MobileOS", "android");
		json.put("OsVer", Build.VERSION.RELEASE);//系统版本
		json.put("Factory", Build.MANUFACTURER);//生产厂家
		json.put("Model", Build.MODEL);//手机型号
		// IMSI and IMEI come from DeviceUtil helpers and may hold whatever those return when
		// access is denied.
		json.put("Imsi",DeviceUtil.getSubscriberId2(context));//国际移动用户识别码
		json.put("Imei", DeviceUtil.getDeviceId2(context));//IMEI
		json.put("IsRoot", DeviceUtil.isRooted());
		return json.toString();
	}

	/**
	 * 获取LBS信息 gps
	 * @return{errCode:0,errMsg:'',LbsLat:'',LbsLon:'',lbs:''}
	 */
	public String getLbsInfo() throws JSONException{
		JSONObject json=getResultJson(0, "获取成功！");
		PackageManager pm=context.getPackageManager();
		// Both coarse and fine location permissions must be granted; if either is missing, the
		// result is errCode 1 and no lookup is attempted.
		boolean lon = pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
		boolean lat = pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
		  if(!lon||!lat){
			  Log.d("hx", "Js-->木有这个权限");
			  json.put("errCode", 1);
			  json.put("errMsg", "没有获取到LBS信息");
			  return json.toString();
		  }
		// The in-memory last fix is preferred, and the saved location is used only when there is
		// none.
		GeoPoint lgp=	LocationTracker.getLastLocation();
		if(lgp==null){
			lgp=LocationTracker.loadSavedLocation(context);
		 }
		 if(lgp==null){
		    json.put("errCode", 1);
		    json.put("errMsg", "没有获取到LBS信息");
		 }else{
			try{
			json.put("LbsLat", lgp.latitude);
			json.put("LbsLon", lgp.longitude);
 			// lbs carries longitude before latitude, for example "121.5,31.2" before
 			// PluginConfig.encryptValue encrypts it.
 			json.put("lbs", PluginConfig.encryptValue(lgp.longitude + "," + lgp.latitude));
			}catch(Exception e){
				// On failure the result becomes errCode 1, but any LbsLat or LbsLon already put
				// stay in the JSON, and a LocationTracker starts polling for a location.
				json.put("errCode", 1);
				json.put("errMsg", "没有获取到LBS信息");
				//尝试轮询定位
				LocationTracker tracker=new LocationTracker(context);
				tracker.startLooperThread();
			}
		}
		return json.toString();
	}
	/**
	 * 跳转到GPS设置页面
	 * @return {errCode:0,errMsg:''}
	 */
	public String gotoLbsSetting() throws JSONException{
		JSONObject json = getResultJson(0, "获取成功！");
		// The settings screen is started and success is returned at once, without waiting for the
		// user.
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(i);
		return json.toString();
	}

	/**
	 * 打开密码键盘
	 * @param param  javascript传到app端的参数
	 * @param jsCallBackId
	 */
	public abstract void startPasswordKeyBoard(JSONObject param,String jsCallBackId);

	/**
	 * 启动数字键盘
	 * @param param
	 * @param jsCallBackId
	 */
	public abstract void startNumberKeyboard(JSONObject param,String jsCallBackId);

	/**
	 * 启动信用卡录入
	 * @param param  javascript传到app端的参数
	 * @param jsCallBackId
	 */
	public abstract void startCreditKeyboard(JSONObject param,String jsCallBackId);

	/**
	 * 返回服务器加密后的交易结果
	 * @param data
	 */
	public abstract String notifyPayResult(String data) throws JSONException;

	/**
	 * 退出插件
	 * @return {errCode:0,errMsg:''}
	 */
	public String exitPlugin() throws JSONException{
		// The cast requires context to be an Activity; any other context throws
		// ClassCastException.
		PluginConfig.clearTempMedia((Activity)context);
		return getResultJson(0, "").toString();
	}

	/**
 	 * 3Des加解密
 	 * 加密 ENC 1
 	 * 解密 DEC 2
 	 * @param data {"pw":"","encFlag":1}
 	 * @return {errCode:0,errMsg:'',data:''}
 	 */
	public String data3DesEnc(String data) throws Exception{
		// The input is the Base64-decoded session encrypted text. With encFlag 1 it is encrypted
		// with the UTF-8 bytes of pw and returned in Base64. With 2 it is decrypted with the
		// Base64-decoded pw and returned as UTF-8, and a null result gives errCode 1. Any other
		// flag gives errCode 0 with no data.
		JSONObject json = new JSONObject();
		JSONObject object = new JSONObject(data);
		String pw = object.getString("pw");
		int encFlag = object.getInt("encFlag");
		byte[] temp = Base642.decode(PluginSession.getEncryptedText());
		if(encFlag==1){
			temp=AesCipher.encrypt(temp,pw.getBytes("utf-8"));
			json.put("data",Base642.encode(temp));
		}
		if(encFlag==2){
			temp=AesCipher.decrypt(temp, Base642.decode(pw));
	   		if(temp==null){
	   			json.put("errCode", 1);
		    	json.put("errMsg", "解密失败");
	   			return json.toString();
	   		}
	   		json.put("data", new String(temp,"utf-8"));
		}
		json.put("errCode", 0);
		json.put("errMsg", "");
		return json.toString();
	}

	/**
	 * 保存配置
	 * @param data {key:'',value:''}
	 * @return {errCode:0,errMsg:''}
	 */
	public String setConfig(String data) throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject object = new JSONObject(data);
		String key = object.getString("key");
		String value = object.getString("value");
		// The session config object is changed in place, replacing any value under the same key,
		// and is then persisted.
		JSONObject config = PluginSession.getConfig();
		config.put(key, value);
		PluginConfig.saveConfig(context, config);
		json.put("errCode", 0);
		json.put("errMsg", "");
		return json.toString();
	}
	/**
	 * 保存密钥
	 * @param data {key:"",value:""}
	 * @return {errCode:0,errMsg:''}
	 */
	public String setKey(String data) throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject object = new JSONObject(data);
		String key = object.getString("key");
		String value = object.getString("value");
		// Keys live in the session response object, which is changed in place and then saved.
		JSONObject keys = PluginSession.getResponse();
		keys.put(key, value);
		PluginConfig.saveKeys(keys,context);
		json.put("errCode", 0);
		json.put("errMsg", "");
		return json.toString();
	}
	/**
	 * 设置进度条
	 * @param data {text:'加载中',isCancel:false}
	 * @return {errCode:0,errMsg:''}
	 */
	public String showProgress(String data) throws JSONException{
		JSONObject json = new JSONObject();
		JSONObject object = new JSONObject(data);
		// getString and getBoolean throw when a field is missing, so the input needs both text and
		// isCancel.
		final String text = object.getString("text");
		final boolean isCancel = object.getBoolean("isCancel");
		// The page calls in on the WebView's bridge thread; dialogs show only from the UI thread
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// closeProgress dismisses the dialog by this same id, so the two numbers must
				// match.
				DialogHelper.getInstance().showWait(context, 73782 ,isCancel, text);
			}
		});
		json.put("errCode", 0);
		json.put("errMsg", "");
		return json.toString();
	}
	/**
	 * 关闭进度条
	 * @return {errCode:0,errMsg:''}
	 */
	public String closeProgress() throws JSONException{
		JSONObject json = new JSONObject();
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// Uses the same id that showProgress passes to showWait.
				DialogHelper.getInstance().dismissById(73782);
			}
		});
		json.put("errCode", 0);
		json.put("errMsg", "");
		return json.toString();
	}

	/**
	 * 上传文件
	 * @param data
	 * @param jsCallBackId
	 */
	public abstract void upFile(JSONObject data,String jsCallBackId);


	/**
	 * 同步获取key
	 * @return
	 */
	public String getKey(){
		// Returns the whole session key object as JSON text, with no errCode wrapper.
		return PluginSession.getResponse().toString();
	}
	/**
	 * 获取参数
	 * @return
	 */
	public String getConfig(){
		return PluginSession.getConfig().toString();
	}
	/**
	 * 开启相机
	 * @param param
	 */
	public abstract void startCamera(JSONObject param,String jsCallBackId );
	/**
	 * 开启录音
	 * @param param
	 */
	public abstract void startRecord(JSONObject param,String jsCallBackId );
	/**
	 * 开启录像
	 * @param param
	 */
	public abstract void startVedio(JSONObject param,String jsCallBackId );
	/**
	 * 返回，页面关闭
	 */
	public abstract String goBack();
	/**
	 * 重新支付
	 */
	public abstract String repay() throws JSONException;
	/**
	 * toast
	 * @param msg
	 */
	public  void toast(String msg){
		Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
	}
	/**
	 * 生成基础的json结果
	 * @param errCode
	 * @param errMsg
	 * @return
	 */
	public JSONObject getResultJson(int errCode ,String errMsg) throws JSONException{
		// Every synchronous result starts from this envelope, and callers add their own fields to
		// it.
		JSONObject json = new JSONObject();
		json.put("errCode", errCode);
		json.put("errMsg", errMsg);
		return json;
	}
}
