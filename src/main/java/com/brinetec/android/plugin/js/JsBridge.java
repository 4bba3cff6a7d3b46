/*
 * Connects a WebView page with native code in both directions. For results returned directly, the
 * page calls syn. Otherwise it calls callHandler, which posts a message so that handleMessage runs
 * execNativeMethod on the handler's thread. Both paths find the named method by reflection on the
 * JsFunction given through setJsFunction, which must be set before any page call. In the other
 * direction, execJsMethod calls a page function and keeps its JsCallBack in mapJsCallBack under a
 * random id until the page answers through jsCallBackToNative.
 */
package com.brinetec.android.plugin.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinetec.android.plugin.util.DeviceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于原生与JS的交互
 *
 */
public class JsBridge extends Handler{
	public WebView webView;
	/**
	 * Pending native callbacks keyed by UUID string; each entry is removed when the page answers
	 * it.
	 */
	public Map<String, JsCallBack> mapJsCallBack;
	public Context context;
	public JsFunction jsFunction;


	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * bridge, so handleMessage runs on that thread.
	 */
	public JsBridge(Context context,WebView webView){
		this.webView = webView;
		this.mapJsCallBack = new HashMap<String, JsCallBack>();
		this.context = context;
	}

	/**
	 * Serializes the arguments to a JSON array and strips the brackets to get a call argument
	 * list, for example "a" and 1 give ["a",1] and then "a",1; null or no arguments give an empty
	 * string.
	 */
	private String getArgsString( Object... args ){
		if(args==null||args.length==0){
			return "";
		}else{
			JSONArray jsonArray=new JSONArray();
			for(Object arg: args){
				jsonArray.put(arg);
			}
			String array = jsonArray.toString();
			array = array.substring(1, array.length()-1);
			return array;
		}
	}

	/**
	 * js 方法可以通过JavaScriptInterface获取本地实例
	 * 然后通过本地实例进行同步通信
	 */
	@JavascriptInterface
	public String syn(String method){
		try{
			Class<?> beanClass = jsFunction.getClass();
			Exception e = null;
			// Searches from the runtime class up to, but not including, Object. An exception
			// thrown inside the invoked method is caught the same way and moves the search upward;
			// the last exception is rethrown and turned into the error JSON.
			while(beanClass!= Object.class){
				try{
					Method m = beanClass.getDeclaredMethod(method);
					return (String)m.invoke(jsFunction);
				}catch(Exception err){
					e=err;
					beanClass=beanClass.getSuperclass();
				}
			}
			throw e;
		}catch(Exception e){
			DeviceUtil.logError("3001", "js调用本地方法出错！", e);
		}
		// Any failure returns this fixed error JSON with errCode 100 instead of throwing into the
		// page.
		return "{\"errCode\":100,\"errMsg\":\"调用客户端本地方法出错！\"}";
	}
	/**
	 * 调用原生方法
	 * @param method 方法名
	 * @param arg1 参数
	 */
	@JavascriptInterface
	public String syn(String method,String arg1){
		try{
			Class<?> beanClass = jsFunction.getClass();
			Exception e = null;
			while(beanClass!= Object.class){
				try{
					// Only a method with exactly one String parameter matches here.
					Method m = beanClass.getDeclaredMethod(method, String.class);
					return (String)m.invoke(jsFunction, arg1);
				}catch(Exception err){
					e=err;
					beanClass=beanClass.getSuperclass();
				}
			}
			throw e;
		}catch(Exception e){
			DeviceUtil.logError("3002", "js调用本地方法出错！", e);
		}
		return "{\"errCode\":100,\"errMsg\":\"调用原生方法出错\"}";
	}

	/**
	 * 将调用转到主线程执行
	 * @param method 方法名
	 * @param arg1 JSONObject(key:value key为字符串类型)
	 * @param jsCallBackId 回调ID
	 */
	@JavascriptInterface
	public void callHandler(String method,String arg1,String jsCallBackId) {
		// This runs on the WebView's JavaScript thread; sending a message moves the work to the
		// handler's thread.
		Message msg= new Message();
		Map<String, String> map=new HashMap<String, String>();
		map.put("name", method);
		map.put("params", arg1);
		map.put("callBackId", jsCallBackId);
		msg.obj=map;
		this.sendMessage(msg);
	}

	/**
	 * Exceptions from lookup or from the invoked method are only logged with code 3003; nothing is
	 * returned to the page.
	 */
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, String> map=(Map<String, String>) msg.obj;
		String name=map.get("name");
		String params=map.get("params");
		String callBackId=map.get("callBackId");
		try {
			execNativeMethod(name, params, callBackId);
		} catch (Exception e) {
			DeviceUtil.logError("3003", "js调用本地方法出错！", e);
		}
	}
	public void execNativeMethod(String name,String params,String callBackId)throws Exception{
		// params must be JSON object text; a null or malformed value throws here before any
		// lookup.
		JSONObject jsonParams = new JSONObject(params);
		Exception e = null;
		Class<?> beanClass = jsFunction.getClass();
		// 沿类层次向上查找方法
		while(beanClass!= Object.class){
			try{
				// Only methods declared with (JSONObject, String) match, the shape of the abstract
				// asynchronous methods in JsFunction.
				Method m=beanClass.getDeclaredMethod(name,JSONObject.class,String.class);
				m.invoke(jsFunction, jsonParams,callBackId);
				return;
			}catch(Exception err){
				e=err;
				beanClass=beanClass.getSuperclass();
			}
		}
		throw e;
	}
	public void execJsMethodFromFuncs(String id,Object... args){
		if(id==null){
			return;
		}
		String arg = getArgsString(args);
		// Calls the page's funcs entry and then clears it, so each callback id is used once; a
		// null id does nothing.
		webView.loadUrl("javascript:funcs["+id+"]("+arg+");");
		webView.loadUrl("javascript:funcs["+id+"]=null;");
	}
	public void execJsMethod(String funcName,Object parms,JsCallBack callBack){
		// A String argument is quoted with JSONObject.quote, a JSONObject is inserted as a
		// literal, and any other type is dropped. For example, "hi" with a callback gives
		// javascript:f("hi",function(data){...}).
		StringBuffer httpUrl= new StringBuffer("javascript:"+funcName+"(");
		if(parms!=null){
			if(parms instanceof String){
				httpUrl.append(JSONObject.quote((String) parms));
			}else if(parms instanceof JSONObject){
				httpUrl.append(""+parms+"");
			}else{
				parms=null;
			}
		}

		if(parms!=null&&callBack!=null){
			httpUrl.append(",");
		}

		if(callBack!=null){
			// The generated function calls mybridge.jsCallBackToNative, so this object must be
			// reachable from the page as mybridge; undefined is sent as null and objects are sent
			// as JSON text.
			String callBackId=UUID.randomUUID().toString();
			httpUrl
			.append("function(data){")
			.append("if(data==undefined){")
				.append("\tmybridge.jsCallBackToNative(null,'"+callBackId+"');")
			.append("}else if(typeof(data)=='object'){")
				.append("\tmybridge.jsCallBackToNative(JSON.stringify(data),'"+callBackId+"');")
			.append("}else{")
				.append("\tmybridge.jsCallBackToNative(data,'"+callBackId+"');")
			.append("}")
			.append("}");
				mapJsCallBack.put(callBackId, callBack);
		}
		httpUrl.append(")");
		webView.loadUrl(httpUrl.toString());
	}

	@JavascriptInterface
	public void jsCallBackToNative(String jsonParm,String callBackId){
		if(callBackId==null||!mapJsCallBack.containsKey(callBackId)){
			return;
		}
		// Removing before calling makes each callback run at most once; unknown or repeated ids
		// are ignored.
		mapJsCallBack.remove(callBackId).call(jsonParm);
	}

	/**
	 * @param jsFunction the jsFunction to set
	 */
	public void setJsFunction(JsFunction jsFunction) {
		this.jsFunction = jsFunction;
	}
	public JsFunction getJsFunction() {
		return jsFunction;
	}
}
