package com.brinetec.android.plugin.loading;

import android.util.Base64;

import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.net.api.Callback;
import com.brinetec.android.plugin.dispatch.AsyncDispatcher;
import com.brinetec.android.plugin.http.HttpRequest2;
import com.brinetec.android.plugin.http.RequestContext;
import com.brinetec.android.plugin.request.CrashQueryRequest;
import com.brinetec.android.plugin.request.ExitSessionRequest;
import com.brinetec.android.plugin.request.PluginInitRequest;
import com.brinetec.android.plugin.request.UploadRequest;
import com.brinetec.android.plugin.pub.ErrorCode;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.Logger;
import com.brinetec.android.plugin.util.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager2 implements PluginContract.PluginManagerApi {
	private static PluginManager2 instance;

	private HttpRequest2 pendingTask;
	
	public static PluginManager2 getInstance() {
		if (instance == null) {
			instance = new PluginManager2();
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	@Override
	public void init(String orderInfo, String merchantOrderId, String payType, final QueryCallback callback) {
		final PluginInitRequest pluginInitRequest = new PluginInitRequest();
		pluginInitRequest.setOrderInfo(orderInfo);
		pluginInitRequest.setMerchOrderId(merchantOrderId);
		pluginInitRequest.setContext(AppContextHolder.getAppContext());
		pluginInitRequest.getRequest().setUserAgent(payType);
		pluginInitRequest.getRequest().setParams(pluginInitRequest.buildParams());
		pendingTask = pluginInitRequest.getRequest();
		RequestContext context = new RequestContext();
		context.setCallback(new PluginInitCallback(orderInfo, merchantOrderId, payType, callback));
		context.setRequest(pluginInitRequest);
		context.setDispatcher(new AsyncDispatcher());
		context.execute();
	}

	@Override
	public void queryOrder(String orderInfo, String merchantOrderId, QueryCallback callback) {
		CrashQueryRequest crashQueryRequest = new CrashQueryRequest();
		crashQueryRequest.setOrderInfo(orderInfo);
		crashQueryRequest.setMerchOrderId(merchantOrderId);
		crashQueryRequest.getRequest().setParams(crashQueryRequest.buildParams());
		if (pendingTask != null) {
			crashQueryRequest.getRequest().setCookieStore(pendingTask.getCookieStore());
		}
		RequestContext context = new RequestContext();
		context.setCallback(new PluginOrderQueryCallback(callback));
		context.setRequest(crashQueryRequest);
		context.setDispatcher(new AsyncDispatcher());
		context.execute(); 
	}
	
	@Override
	public void startPayment() {
		ExitSessionRequest exitSessionRequest = new ExitSessionRequest();
		if (pendingTask != null) {
			exitSessionRequest.getRequest().setCookieStore(pendingTask.getCookieStore());
		}
		RequestContext context = new RequestContext();
		context.setCallback(exitSessionRequest);
		context.setRequest(exitSessionRequest);
		context.setDispatcher(new AsyncDispatcher());
		context.execute(); 
	}

	@Override
	public void uploadFile(JSONObject jsonObject, UpFileCallback callback) {
		try {
			String fileName = jsonObject.getString("fileName");
			String url = jsonObject.getString("url");
			jsonObject.remove("url");
			jsonObject.remove("fileName");
			UploadRequest uploadRequest = new UploadRequest(url);
			uploadRequest.getRequest().setCookieStore(pendingTask.getCookieStore());
			uploadRequest.addByteArray(fileName, fileName, Base64.decode(PluginSession.getToken(), Base64.DEFAULT));
			// Remaining entries are sent as form parameters
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()){
				String key = it.next();
				uploadRequest.addParam(key, jsonObject.getString(key));
			}
			RequestContext context = new RequestContext();
			context.setRequest(uploadRequest);
			context.setDispatcher(new AsyncDispatcher());
			context.setCallback(new UpFileResponseCallback(callback));
			context.execute();
		} catch (JSONException e){
			callback.onFailure(ErrorCode.PES0016.getCode(), ErrorCode.PES0016.getFullMessage(), null);
		}
	}

	private class PluginInitCallback implements Callback {

		private QueryCallback callback;
		private String merchantOrderId;
		private String orderInfo;
		private String payType;

		public PluginInitCallback(String orderInfo, String merchantOrderId, String payType, QueryCallback callback) {
			this.callback = callback;
			this.merchantOrderId = merchantOrderId;
			this.orderInfo = orderInfo;
			this.payType = payType;
		}

		@Override
		public void onResponse(String response) {
			Logger.debug("PluginInitCallBack:" + response);
			PluginConfig.saveDomainIndex(AppContextHolder.getAppContext());
			if (StringUtil.isEmpty(response)) {
				callback.onFailure(ErrorCode.PES0001.getCode(), ErrorCode.PES0001.getFullMessage(), null);
				return;
			}
			// A JSON answer carries an error or a config package; anything else is the result
			if (response.startsWith("{")) {
				JSONObject json = null;
				JSONObject jsonPackage = null;
				try {
					json = new JSONObject(response);
					jsonPackage = json;
				} catch (Exception e) {
					callback.onFailure(ErrorCode.PES0002.getCode(), ErrorCode.PES0002.getFullMessage(), e);
					return;
				}
				if (json.has("errCode")) {
					if (jsonPackage.has("info")) {
						try {
							callback.onFailure(jsonPackage.getString("errCode"), jsonPackage.getString("info"), null);
						} catch (Exception e) {
							callback.onFailure(ErrorCode.PES0003.getCode(), ErrorCode.PES0003.getFullMessage(), e);
						}
					} else {
						callback.onFailure(ErrorCode.PES0003.getCode(), ErrorCode.PES0003.getFullMessage(), null);
					}
					return;
				}
				try {
					jsonPackage = jsonPackage.getJSONObject("package");
				} catch (Exception e) {
					callback.onFailure(ErrorCode.PES0004.getCode(), ErrorCode.PES0004.getFullMessage(), e);
					return;
				}
	
				try {
					PluginConfig.saveConfig(AppContextHolder.getAppContext(), jsonPackage);
				} catch (Exception e) {
					callback.onFailure(ErrorCode.PES0005.getCode(), ErrorCode.PES0005.getFullMessage(), e);
					return;
				}
				
				try {
					PluginConfig.saveKeys(jsonPackage, AppContextHolder.getAppContext());
				} catch (Exception e) {
					callback.onFailure(ErrorCode.PES0006.getCode(), ErrorCode.PES0006.getFullMessage(), e);
					return;
				}
				PluginManager2.this.init(orderInfo, merchantOrderId, payType, callback);
			} else {
				if (pendingTask != null) {
					pendingTask.syncCookies(AppContextHolder.getAppContext());
				}
				callback.onSuccess(response);
			}
		}

		@Override
		public void onError(Exception e) {
			Logger.error("PluginInitCallBack:" + DeviceUtil.stackTraceToString(e));
			// Status 0: switch domain and ask the caller to retry with "-1"
			if (e != null && pendingTask != null && pendingTask.getStatusCode2() == 0) {
				if (!PluginConfig.switchDomain()) {
					callback.onFailure(ErrorCode.PES0007.getCode(), ErrorCode.PES0007.getFullMessage(), null);
				} else {
					callback.onFailure("-1", null, null);
				}
			} else {
				callback.onFailure(ErrorCode.PES0008.getCode(), ErrorCode.PES0008.getFullMessage(), null);
			}
		}

	}
	
	private class PluginOrderQueryCallback implements Callback {

		private QueryCallback callback;

		public PluginOrderQueryCallback(QueryCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(String response) {
			Logger.debug("PluginOrderQueryCallBack:" + response);
			if (StringUtil.isEmpty(response)) {
				callback.onFailure(ErrorCode.PES0010.getCode(), ErrorCode.PES0010.getFullMessage(), null);
				return;
			}
			callback.onSuccess(response);
		}

		@Override
		public void onError(Exception e) {
			Logger.error("PluginOrderQueryCallBack:" + DeviceUtil.stackTraceToString(e));
			callback.onFailure(ErrorCode.PES0011.getCode(), ErrorCode.PES0011.getFullMessage(), e);
		}

	}

	private class UpFileResponseCallback implements Callback{
		private PluginContract.PluginManagerApi.UpFileCallback callback;

		public UpFileResponseCallback(PluginContract.PluginManagerApi.UpFileCallback callback){
			this.callback = callback;
		}

		@Override
		public void onResponse(String response) {
			Logger.error("UpFileCallBack:" + response);
			if (StringUtil.isEmpty(response)) {
				callback.onFailure(ErrorCode.PES0012.getCode(), ErrorCode.PES0012.getFullMessage(), null);
				return;
			}
			if (response.startsWith("{")){
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
				} catch (Exception e){
					callback.onFailure(ErrorCode.PES0013.getCode(), ErrorCode.PES0013.getFullMessage(), null);
					return;
				}
				try {
					String errCode = jsonObject.getString("errCode");
					String errMsg = jsonObject.getString("errMsg");
					String fileName = jsonObject.getString("fileName");
					callback.onFailure(errCode, errMsg, fileName);
				} catch (JSONException e) {
					callback.onFailure(ErrorCode.PES0014.getCode(), ErrorCode.PES0014.getFullMessage(), null);
				}
			} else {
				callback.onSuccess(response);
			}

		}

		@Override
		public void onError(Exception e) {
			Logger.error("UpFileCallBack:" + DeviceUtil.stackTraceToString(e));
			callback.onFailure(ErrorCode.PES0015.getCode(), ErrorCode.PES0015.getFullMessage(), null);
		}
	}
}
