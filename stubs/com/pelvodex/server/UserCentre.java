/*
 * The stand-in pay centre's the user centre's routes (user info, password, binding, help, feedback): see PayCenterServer.
 */
package com.pelvodex.server;

import com.pelvodex.server.Accounts.Account;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCentre {
	/** A 4x4 PNG every avatar URL (u.paycenter.example/avatar?...) answers with. */
	static final byte[] AVATAR = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGMwTjsDRwzEcQA64hZRB8tCjwAAAABJRU5ErkJggg==");

	/** Codes sent by SMS or mail, by phone number or address: tests read them as the user would. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Feedback received, each as sent. */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	/** FAQ rows {q, a} and about-us rows {title, content}. */
	public final List<String[]> questions = new CopyOnWriteArrayList<String[]>(), aboutUs = new CopyOnWriteArrayList<String[]>();
	/** "1" when users must bind a phone (no way back from the bind screen). */
	public String isBind = "0";
	private final Accounts accounts;
	private final Random random = new Random();

	public UserCentre(PayCenterServer server) {
		accounts = server.accounts;
		server.routes.put("u.paycenter.example/avatar", p -> AVATAR);
		server.routes.put("billing.store.example/payment/common/bindinfo.php", p -> PayCenterServer.ok().put("isbind", isBind));
		server.routes.put("bindinfo", p -> {
			Account a = user(p);
			return a == null ? status(0) : status(1).put("phone", a.phone).put("email", a.email);
		});
		server.routes.put("sendPhoneVerifyCode", p -> send(user(p), p.get("dirt")));
		server.routes.put("sendEmailVerifyCode", p -> send(user(p), p.get("dirt")));
		server.routes.put("checkVerifyCode", p -> {
			Account a = user(p);
			String bound = a == null ? null : "phone".equals(p.get("field")) ? a.phone : "email".equals(p.get("field")) ? a.email : null;
			return status(bound != null && bound.equals(p.get("value")) && code(bound, p) ? 1 : 0);
		});
		server.routes.put("bindphone", p -> {
			Account a = user(p);
			if (a == null || !code(p.get("phone"), p)) {
				return new JSONObject().put("status", "0").put("result", "验证码错误");
			}
			a.phone = p.get("phone");
			return PayCenterServer.ok();
		});
		server.routes.put("unBindPhone", p -> {
			Account a = user(p);
			if (a == null || !a.phone.equals(p.get("phone")) || !code(a.phone, p)) {
				return new JSONObject().put("status", "0");
			}
			a.phone = "";
			return PayCenterServer.ok();
		});
		server.routes.put("bindemail", p -> {
			Account a = user(p);
			if (a == null || !code(p.get("email"), p)) {
				return status(0).put("info", "验证码错误");
			}
			a.email = p.get("email");
			return status(1).put("info", "邮箱绑定成功");
		});
		server.routes.put("unbindemail", p -> {
			Account a = user(p);
			if (a == null || !a.email.equals(p.get("email")) || !code(a.email, p)) {
				return status(0).put("info", "验证码错误");
			}
			a.email = "";
			return status(1).put("info", "邮箱解绑成功");
		});
		server.routes.put("question", p -> PayCenterServer.ok().put("result", rows(questions, "q", "a")));
		server.routes.put("aboutus", p -> PayCenterServer.ok().put("result", rows(aboutUs, "title", "content")));
		server.routes.put("sdkFeedback", p -> {
			if (accounts.byUid(p.get("uid")) == null || !set(p.get("content"))) {
				return new JSONObject().put("status", "0");
			}
			feedback.add(p);
			return PayCenterServer.ok();
		});
		server.routes.put("payapi.paycenter.example/user/ucenter/passwdManage", p -> {
			JSONObject info = new JSONObject(Accounts.decrypt(p.get("info")));
			return manage(accounts.byUid(info.getString("xuid")), info.getString("xoldpass"), info.getString("xpass"), null, null);
		});
		server.routes.put("manage", p -> manage(accounts.byUid(p.get("xuid")), p.get("xoldpass"), p.get("xpass"), p.get("xname"), p.get("xphone")));
	}

	/** The user a request names by uid, when its pwd (Base64 of the password's MD5 hex), if any, is right. */
	Account user(Map<String, String> p) throws Exception {
		Account a = accounts.byUid(p.get("uid"));
		return a != null && (!p.containsKey("pwd") || pwd(a.pass).equals(p.get("pwd"))) ? a : null;
	}

	static String pwd(String pass) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(pass.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return Base64.getEncoder().encodeToString(hex.toString().getBytes("UTF-8"));
	}

	JSONObject send(Account a, String to) throws Exception {
		if (a == null || !set(to)) {
			return new JSONObject().put("status", "0");
		}
		codes.put(to, String.valueOf(1000 + random.nextInt(9000)));
		return PayCenterServer.ok();
	}

	/** Whether the request's vercode is the one sent to that phone or address (used up when right). */
	boolean code(String to, Map<String, String> p) {
		return to != null && p.get("vercode") != null && codes.remove(to, p.get("vercode"));
	}

	JSONObject manage(Account a, String oldPass, String pass, String name, String phone) throws Exception {
		if (a == null || !a.pass.equals(oldPass)) {
			return new JSONObject().put("xsta", "0").put("message", "原密码错误");
		}
		if (set(name) && !name.equals(a.name)) {
			if (accounts.byName.containsKey(name)) {
				return new JSONObject().put("xsta", "0").put("message", "用户名已存在");
			}
			accounts.byName.remove(a.name);
			accounts.byName.put(a.name = name, a);
		}
		if (set(pass)) {
			a.pass = pass;
			a.modifiedPass = true;
			a.userType = "normal";
		}
		if (set(phone)) {
			a.phone = phone;
		}
		return new JSONObject().put("xsta", "1");
	}

	static boolean set(String v) {
		return v != null && !v.isEmpty() && !v.equals("null");
	}

	static JSONObject status(int s) throws Exception {
		return new JSONObject().put("status", s);
	}

	static JSONArray rows(List<String[]> rows, String k, String v) throws Exception {
		JSONArray a = new JSONArray();
		for (String[] r : rows) {
			a.put(new JSONObject().put(k, r[0]).put(v, r[1]));
		}
		return a;
	}
}
