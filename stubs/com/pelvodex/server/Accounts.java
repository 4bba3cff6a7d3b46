/*
 * The stand-in pay centre's accounts (see PayCenterServer): kept in memory, found by name, uid or
 * session. Sign-in routes: service check, register, login (plain or the RSA userinfo), one-click
 * register, logout, real-name check and submit, user-centre URLs.
 */
package com.pelvodex.server;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class Accounts {
	/** Public half of the SDK's RsaUtil key. */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGp7RzZldpsBApXA0YvXeQmbRp3cBIrWM7kWcmcQY5dTgZ+fa0XCz1vVzlWVAx0rIH+lTdXMrElJSxI2u6S4omnX+fFva1uv/XpO8HQ+Mufn3s/XU6xXC9UEjNDAPqeJc4ILggO2akeOI3Y9Nc8iZ4hLbNQqBDAxW64I0pmUMrZwIDAQAB";

	public static class Account {
		public String uid, name, pass, session, token;
		public String phone = "", email = "", avatar = "", userType = "normal", realName = "", idCard = "";
		public boolean modifiedPass;
		public double coin;
	}

	public final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private final AtomicInteger nextUid = new AtomicInteger(10001);
	/** Service notice: null while the game runs, else login shows it and the game stops. */
	public String stopMessage;
	/** 1: real-name verification may not be skipped. */
	public int forceVerification;
	public String payUrl = "http://pay.paycenter.example/m/pay", userCentreUrl = "http://u.paycenter.example/m/";

	public Accounts(PayCenterServer server) {
		Map<String, PayCenterServer.Route> r = server.routes;
		r.put("stopGame", p -> new JSONObject().put("xsta", stopMessage == null ? "1" : "33").put("title", "停服公告").put("message", stopMessage));
		r.put("reg", p -> byName.containsKey(p.get("xname")) ? refused("用户名已存在") : signedIn(add(p.get("xname"), p.get("xpass"))));
		r.put("login", p -> {
			JSONObject in = p.containsKey("userinfo") ? new JSONObject(decrypt(p.get("userinfo")))
					: new JSONObject().put("xname", p.get("xname")).put("xpass", p.get("xpass"));
			String name = in.optString("xname"), pass = in.optString("xpass");
			if ("2".equals(p.get("cooperation")) && !byName.containsKey(name)) {
				add(name, pass); // the outside app vouched for this user: first login opens the account
			}
			Account a = byName.get(name);
			if (a == null || !a.pass.equals(pass)) {
				return refused(a == null ? "用户不存在" : "密码错误");
			}
			a.session = UUID.randomUUID().toString();
			return signedIn(a);
		});
		r.put("randreg", p -> {
			Account a = add("u" + nextUid.get(), String.valueOf(100000 + new Random().nextInt(900000)));
			a.userType = "auto";
			return signedIn(a);
		});
		r.put("loginout", p -> {
			Account a = bySession(p.get("xsession"));
			if (a != null) {
				a.session = UUID.randomUUID().toString();
			}
			return new JSONObject().put("xsta", a == null ? "0" : "1");
		});
		r.put("qidentity", p -> byUid(p.get("uid")) == null ? status(0)
				: status(1).put("verification", byUid(p.get("uid")).realName.isEmpty() ? 0 : 1));
		r.put("incode", p -> byUid(p.get("uid")) == null ? status(0) : status(1).put("force", forceVerification));
		r.put("addidentity", p -> {
			Account a = byUid(p.get("uid"));
			if (a == null) {
				return status(0);
			}
			a.realName = p.get("realname");
			a.idCard = p.get("code");
			return status(1);
		});
		r.put("mumayiurls", p -> PayCenterServer.ok().put("pay", payUrl).put("wapUserCenter", userCentreUrl));
	}

	static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}

	static JSONObject refused(String message) throws Exception {
		return new JSONObject().put("xsta", "0").put("message", message);
	}

	static JSONObject signedIn(Account a) throws Exception {
		return new JSONObject().put("xsta", "1").put("xinfo", new JSONObject().put("xuid", a.uid).put("xname", a.name)
				.put("xpass", a.pass).put("xsession", a.session).put("xtoken", a.token).put("xavatar", a.avatar)
				.put("xphone", a.phone).put("xuser_type", a.userType).put("coin", a.coin)
				.put("xmodify_pass", a.modifiedPass ? "1" : "0").put("isAuthenticated", !a.realName.isEmpty())
				.put("birthday", a.idCard.isEmpty() ? "" : a.idCard.substring(6, 14)));
	}

	/** Opens what the SDK's RsaUtil encrypted (Base64 of 128-byte RSA blocks). */
	public static String decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
		byte[] in = Base64.getMimeDecoder().decode(base64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i += 128) {
			out.write(cipher.doFinal(in, i, Math.min(128, in.length - i)));
		}
		return out.toString("UTF-8");
	}

	/** A new account with a fresh uid, session and token. */
	public Account add(String name, String pass) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid.getAndIncrement());
		a.name = name;
		a.pass = pass;
		a.session = UUID.randomUUID().toString();
		a.token = UUID.randomUUID().toString();
		byName.put(name, a);
		return a;
	}

	public Account byUid(String uid) {
		for (Account a : byName.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	public Account bySession(String session) {
		for (Account a : byName.values()) {
			if (a.session.equals(session)) {
				return a;
			}
		}
		return null;
	}
}
