/*
 * The stand-in pay centre's accounts (see PayCenterServer): kept in memory, found by name, uid or
 * session.
 */
package com.pelvodex.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Accounts {
	public static class Account {
		public String uid, name, pass, session, token;
		public String phone = "", email = "", avatar = "", userType = "normal", realName = "", idCard = "";
		public boolean modifiedPass;
		public double coin;
	}

	public final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private final AtomicInteger nextUid = new AtomicInteger(10001);

	public Accounts(PayCenterServer server) {
		server.routes.put("loginout", p -> { // a session logs out: it ends (issue 15's block)
			Account a = bySession(p.get("xsession"));
			if (a != null) {
				a.session = UUID.randomUUID().toString();
			}
			return new JSONObject().put("xsta", a == null ? "0" : "1");
		});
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
