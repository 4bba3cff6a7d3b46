/*
 * The stand-in pay centre's the user centre's routes (user info, password, binding, help, feedback): see PayCenterServer.
 */
package com.pelvodex.server;

import org.json.JSONObject;

public class UserCentre {
	public UserCentre(PayCenterServer server) {
		server.routes.put("manage", p -> { // a phone or password set under the account's password (issue 15's block)
			Accounts.Account a = server.accounts.byUid(p.get("xuid"));
			if (a == null || !a.pass.equals(p.get("xoldpass"))) {
				return new JSONObject().put("xsta", "0").put("message", "密码错误");
			}
			if (!"null".equals(p.get("xphone"))) {
				a.phone = p.get("xphone");
			}
			if (!"null".equals(p.get("xpass"))) {
				a.pass = p.get("xpass");
				a.modifiedPass = true;
			}
			return new JSONObject().put("xsta", "1");
		});
	}
}
