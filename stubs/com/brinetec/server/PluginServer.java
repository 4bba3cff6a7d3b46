/*
 * Stand-in for the Brinetec card-pay plugin's server (/ppi/plugin/itf.do and the file upload), which
 * cannot be had here. Plain com.sun.net.httpserver over HTTPS on 127.0.0.3:443, the address that
 * stubs/hosts gives the plugin's host names, as PluginConfig builds "https://" + host for the
 * Environment "01" the host sends. Its TLS certificate is made once per JVM by the JDK's keytool
 * and set as the JVM's trust store. It makes its own RSA key pairs (index "2") and pushes them
 * through the "package" answer, unwraps the session key from CommDesKey, and serves a plain HTML
 * payment page that calls the JS bridge. It is a billing server: every payment answers "not paid"
 * unless a test's own call marks the order paid (markPaid).
 */
package com.brinetec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import com.pelvodex.server.SelfSignedTls;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;

public class PluginServer {
	public static final String KEY_INDEX = "2";
	public static final String HOSTS = "mobile.gateway.example,mobilem.gateway.example,mobileu.gateway.example,"
			+ "mobilet.gateway.example,testmobile.plugin.example,epsmobile.plugin.example";

	public final KeyPair commKey, pinKey;
	/** JSESSIONID to the session key unwrapped from CommDesKey. */
	public final Map<String, byte[]> sessions = new ConcurrentHashMap<String, byte[]>();
	public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	/** Every itf.do form and upload as received, in order. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
	/** Uploaded files by file name. */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** While set, every connection is closed without an answer. */
	public volatile boolean down;
	private final HttpsServer server;

	private PluginServer() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		commKey = gen.generateKeyPair();
		pinKey = gen.generateKeyPair();
		SSLContext ssl = SelfSignedTls.context("brinetec", HOSTS);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.3", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ppi/plugin/", this::handle);
	}

	public static PluginServer start() throws Exception {
		PluginServer s = new PluginServer();
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	/** The PIN block's plain text: two-digit length, digits, order id. */
	public String decryptPin(String block) throws Exception {
		return new String(rsaDecrypt(pinKey, block), StandardCharsets.UTF_8);
	}

	/** The last request with this tradeId ("upload" for uploads), or null. */
	public Map<String, String> last(String tradeId) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (tradeId.equals(requests.get(i).get("tradeId"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	private static byte[] rsaDecrypt(KeyPair key, String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
		return cipher.doFinal(Base64.getMimeDecoder().decode(base64));
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (down) {
			ex.close();
			return;
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String sid = cookie != null && cookie.contains("JSESSIONID=") ? cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1") : null;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = type != null && type.startsWith("multipart/") ? multipart(body, type) : form(body);
		requests.add(form);
		String answer;
		try {
			answer = answer(ex, form, sid);
		} catch (Exception e) {
			answer = "{\"errCode\":\"E500\",\"info\":\"" + e + "\"}";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String answer(HttpExchange ex, Map<String, String> form, String sid) throws Exception {
		String order = form.get("MerchOrderId");
		String trade = String.valueOf(form.get("tradeId"));
		if (ex.getRequestURI().getPath().endsWith("/upload.do")) {
			form.put("tradeId", "upload");
			String file = form.get("fileName");
			if (file == null || uploads.get(file).length == 0) {
				return "{\"errCode\":\"1\",\"errMsg\":\"未收到文件\",\"fileName\":\"\"}";
			}
			return "{\"errCode\":\"0\",\"errMsg\":\"上传成功\",\"fileName\":\"" + file + "\"}";
		}
		switch (trade) {
		case "pluginInitDispatcher":
			if (!KEY_INDEX.equals(form.get("CommPKeyIndex")) || !KEY_INDEX.equals(form.get("PinPKeyIndex"))) {
				return "{\"package\":{\"CommPKeyIndex\":\"" + KEY_INDEX + "\",\"CommPKey\":\"" + publicKey(commKey)
						+ "\",\"PinPKeyIndex\":\"" + KEY_INDEX + "\",\"PinPKey\":\"" + publicKey(pinKey)
						+ "\",\"SmsNumber\":\"10655000,\",\"ClientTradeOutTime\":\"20\"}}";
			}
			byte[] sessionKey;
			try {
				sessionKey = rsaDecrypt(commKey, form.get("CommDesKey"));
			} catch (Exception e) {
				return "{\"errCode\":\"E001\",\"info\":\"会话密钥无效\"}";
			}
			String id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(id, sessionKey);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
			return page(order);
		case "crashQueryOrder":
			return page(order);
		case "exitSession":
			if (sid != null) {
				sessions.remove(sid);
			}
			return "ok";
		case "pay":
			if (sid == null || !sessions.containsKey(sid)) {
				return "{\"respCode\":\"1003\",\"respMsg\":\"会话已失效\"}";
			}
			if (!decryptPin(form.get("PinBlock")).endsWith(order)) {
				return "{\"respCode\":\"1002\",\"respMsg\":\"密码校验失败\"}";
			}
			return paidOrders.contains(order) ? "{\"respCode\":\"0000\",\"respMsg\":\"支付成功\",\"merchantOrderId\":\"" + order + "\"}"
					: "{\"respCode\":\"1001\",\"respMsg\":\"订单未支付\",\"merchantOrderId\":\"" + order + "\"}";
		default:
			return "{\"errCode\":\"E404\",\"info\":\"未知交易\"}";
		}
	}

	private static String publicKey(KeyPair key) {
		return Base64.getEncoder().encodeToString(key.getPublic().getEncoded());
	}

	private String page(String order) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>银行卡支付</title><script>\n"
				+ "function onPluginStart(){}\n"
				+ "function pageBack(a){WebViewJavascriptBridge.syn('exitPlugin');}\n"
				+ "function receiveSMS(code){document.getElementById('sms').value=code;}\n"
				+ "function pay(){WebViewJavascriptBridge.callHandler('startPasswordKeyBoard',{minlen:6,maxlen:6,orderId:'" + order + "'},"
				+ "function(errCode,errMsg,len,block){if(errCode!=0)return;var x=new XMLHttpRequest();x.open('POST','itf.do',false);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.send('tradeId=pay&MerchOrderId=" + order + "&PinBlock='+encodeURIComponent(block));"
				+ "WebViewJavascriptBridge.syn('notifyPayResult',x.responseText);});}\n"
				+ "</script></head><body><p>订单号 " + order + "</p><p id=\"status\">" + (paidOrders.contains(order) ? "已支付" : "未支付")
				+ "</p><input id=\"sms\" placeholder=\"短信验证码\"><button onclick=\"pay()\">支付</button></body></html>";
	}

	private static Map<String, String> form(byte[] body) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (!pair.isEmpty()) {
				form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Text parts as fields; a file part as "fileName" with its bytes in uploads. */
	private Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String boundary = "--" + type.replaceAll(".*boundary=([^;]*).*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"")) {
				String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				form.put("fileName", file);
				uploads.put(file, data);
			} else {
				form.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
