/*
 * Stand-in for the bank-card plugin's server (https://mobile.bankcard.example/gateway/app), which
 * cannot be had here: com.sun.net.httpserver over TLS (SelfSignedTls) on 127.0.0.4:443, the
 * address stubs/hosts gives the host. Each POST carries the header "sid" (the order's tn) and a
 * body that UPPayEngine encrypted under that tn; the answer goes back encrypted the same way. It
 * keeps orders, opened cards, SMS codes and login accounts in memory and answers from what it was
 * sent. It is a billing server: every order stays unpaid unless a test's own call marks it paid
 * (markPaid).
 */
package com.unionpay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.pelvodex.server.SelfSignedTls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardServer {
	public static final String PAN = "\\d{16,19}";
	public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	public final Set<String> openedCards = ConcurrentHashMap.newKeySet();
	/** Login accounts: user name to password. */
	public final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** Per tn: the card in use and the last SMS code sent. */
	public final Map<String, String> cards = new ConcurrentHashMap<String, String>();
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Every body as it came (encrypted) and as decrypted, in order. */
	public final List<String> rawBodies = new CopyOnWriteArrayList<String>();
	public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
	/** While set, every request answers HTTP 500. */
	public volatile boolean failing;
	private final HttpsServer server;

	public BankCardServer() throws Exception {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.4"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SelfSignedTls.context("bankcard", "mobile.bankcard.example")));
		server.createContext("/gateway/app", this::handle);
		server.start();
	}

	public void markPaid(String tn) {
		paidOrders.add(tn);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String tn = exchange.getRequestHeaders().getFirst("sid");
			byte[] answer = new byte[0];
			int status = 500;
			if (!failing && tn != null) {
				String raw = body.toString(StandardCharsets.UTF_8);
				rawBodies.add(raw);
				JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, tn, raw));
				requests.add(request);
				answer = crypt(Cipher.ENCRYPT_MODE, tn, answer(tn, request.getString("cmd"), request.optJSONObject("params")).toString())
						.getBytes(StandardCharsets.UTF_8);
				status = 200;
			}
			exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(400, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/** The pages of a payment: card number, then opening the card (mobile, SMS code and PIN) or, for an opened card, SMS code and PIN; then the result. */
	private JSONObject answer(String tn, String cmd, JSONObject params) throws Exception {
		JSONObject out = new JSONObject();
		params = params != null ? params : new JSONObject();
		String card = cards.get(tn);
		switch (cmd) {
		case "init":
			if (!tn.matches("[A-Za-z0-9]{1,32}")) {
				return out.put("page", 17).put("message", "订单错误，请联系商户。");
			}
			if (paidOrders.contains(tn)) {
				return out.put("page", 11).put("title", "开通规则").put("heading", "订单已支付").put("body", "订单 " + tn + " 已支付。");
			}
			return out.put("page", 2).put("fields", new JSONArray().put(field("pan", "pan", "银联卡号", PAN)));
		case "pay":
			if (params.has("pin")) {
				return checkCode(tn, params) ? out.put("page", 14) : out.put("error", "验证码或密码错误");
			}
			String pan = params.optString("pan");
			if (!pan.matches(PAN)) {
				return out.put("error", "请输入正确的银联卡号");
			}
			cards.put(tn, pan);
			if (pan.matches("[45].*") && !params.has("cvn2")) {
				return out.put("page", 18).put("action", "credit").put("fields", new JSONArray().put(field("cvn2", "cvn2", "CVN2", "\\d{3}")));
			}
			return next(out, pan);
		case "credit":
			return params.optString("cvn2").matches("\\d{3}") ? next(out, card) : out.put("error", "请输入正确的CVN2");
		case "open":
			return out.put("fields", new JSONArray().put(field("sms", "sms", "验证码", "\\d{6}")).put(field("pin", "pin", "密码", "\\d{6}")));
		case "ok":
			if (!checkCode(tn, params)) {
				return out.put("error", "验证码或密码错误");
			}
			openedCards.add(card);
			return out.put("page", 14);
		case "sms":
			String code = String.format("%06d", new SecureRandom().nextInt(1000000));
			smsCodes.put(tn, code);
			return out.put("sent", true);
		case "result":
			return out.put("status", paidOrders.contains(tn) ? "success" : "fail");
		case "login":
			String password = users.get(params.optString("user_name"));
			if (password == null || !password.equals(params.optString("password"))) {
				return out.put("error", "用户名或密码错误");
			}
			cards.put(tn, params.optString("user_name"));
			return out.put("page", 10).put("cards", new JSONArray().put(new JSONObject().put("name", "银行卡").put("number", params.optString("user_name"))))
					.put("fields", new JSONArray().put(field("sms", "sms", "验证码", "\\d{6}")));
		default:
			return out.put("error", "未知请求 " + cmd);
		}
	}

	/** An opened card pays with SMS code and PIN (page 10); another is opened first (page 12). */
	private JSONObject next(JSONObject out, String pan) throws Exception {
		if (openedCards.contains(pan)) {
			return out.put("page", 10).put("fields", new JSONArray().put(field("sms", "sms", "验证码", "\\d{6}")));
		}
		return out.put("page", 12).put("action", "open").put("fields", new JSONArray().put(field("mobile", "mobile", "手机号", "1\\d{10}")));
	}

	private boolean checkCode(String tn, JSONObject params) {
		return params.optString("sms").equals(smsCodes.get(tn)) && params.optString("pin").matches("\\d{6}");
	}

	private static JSONObject field(String type, String name, String label, String regexp) throws Exception {
		return new JSONObject().put("type", type).put("name", name).put("label", label).put("regexp", regexp);
	}

	/** AES/CBC under the first 16 bytes of SHA-256(tn); the text is Base64 of IV and cipher text. */
	private static String crypt(int mode, String tn, String text) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(tn.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		if (mode == Cipher.DECRYPT_MODE) {
			byte[] in = Base64.getDecoder().decode(text);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(in, 16)));
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		}
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
		System.arraycopy(sealed, 0, out, 16, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}
}
