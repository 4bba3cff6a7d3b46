/*
 * The stand-in pay centre's routes for records and recommended games: see PayCenterServer. It holds
 * each user's charges and spending (getchargelist, getpaylist: type "1" the last 7 days, else the
 * last month, newest first, from "start", "offset" of them) and the recommended games (goodgame,
 * recommendgame: "pagesize" of them on page "page", from 1), whose icons and APKs are on the
 * download stand-in (apk.downhost.example/icon/<package>.png and /g/<package>.apk).
 */
package com.pelvodex.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Records {
	public static class Record {
		public LocalDateTime time;
		public String money, name, orderId = UUID.randomUUID().toString().substring(0, 12);
	}

	public static class Game {
		public int id, size, downs = 1234;
		public String title, pkg, recommend;
	}

	/** Charges and spending by uid. */
	public final Map<String, List<Record>> charges = new ConcurrentHashMap<String, List<Record>>(), pays = new ConcurrentHashMap<String, List<Record>>();
	public final List<Game> games = new CopyOnWriteArrayList<Game>();
	/** The day it answers as of; null for the clock's. */
	public LocalDateTime now;

	public Records(PayCenterServer server) {
		server.routes.put("getchargelist", p -> page(charges, p, false));
		server.routes.put("getpaylist", p -> page(pays, p, true));
		PayCenterServer.Route page = p -> games(Integer.parseInt(p.get("pagesize")), Integer.parseInt(p.get("page")));
		server.routes.put("goodgame", page);
		server.routes.put("recommendgame", page);
	}

	/** A charge (into charges) or a payment (into pays) the user made at that time. */
	public Record add(Map<String, List<Record>> into, String uid, LocalDateTime time, String money, String name) {
		Record r = new Record();
		r.time = time;
		r.money = money;
		r.name = name;
		into.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<Record>()).add(r);
		return r;
	}

	public Game addGame(String title, String pkg, int size) {
		Game g = new Game();
		g.id = games.size() + 1;
		g.title = title;
		g.pkg = pkg;
		g.size = size;
		g.recommend = title + "，好玩";
		games.add(g);
		return g;
	}

	private JSONObject page(Map<String, List<Record>> from, Map<String, String> p, boolean pay) throws Exception {
		LocalDateTime now = this.now != null ? this.now : LocalDateTime.now();
		LocalDateTime since = "1".equals(p.get("type")) ? now.minusDays(7) : now.minusMonths(1);
		List<Record> held = new ArrayList<Record>();
		for (Record r : from.getOrDefault(p.get("uid"), Collections.<Record>emptyList())) {
			if (r.time.isAfter(since) && !r.time.isAfter(now)) {
				held.add(r);
			}
		}
		held.sort((a, b) -> b.time.compareTo(a.time));
		JSONArray result = new JSONArray();
		int start = Integer.parseInt(p.get("start"));
		for (Record r : held.subList(Math.min(start, held.size()), Math.min(start + Integer.parseInt(p.get("offset")), held.size()))) {
			JSONObject o = new JSONObject().put("YEAR", String.valueOf(r.time.getYear()))
					.put("MONTH", String.format("%02d", r.time.getMonthValue())).put("DAY", String.format("%02d", r.time.getDayOfMonth()))
					.put("orderid", r.orderId).put("TIME", String.format("%tT", r.time));
			result.put(pay ? o.put("mobileinfo", new JSONObject().put("money", r.money).put("productName", r.name))
					: o.put("money", r.money).put("payname", r.name));
		}
		return new JSONObject().put("status", result.length() > 0 ? "1" : "0").put("result", result);
	}

	private JSONObject games(int size, int page) throws Exception {
		JSONArray list = new JSONArray();
		for (Game g : games.subList(Math.min((page - 1) * size, games.size()), Math.min(page * size, games.size()))) {
			String at = "http://apk.downhost.example/";
			list.put(new JSONObject().put("id", g.id).put("title", g.title).put("packagename", g.pkg).put("recommend", g.recommend)
					.put("softsize", String.valueOf(g.size)).put("downnum", g.downs)
					.put("icon", at + "icon/" + g.pkg + ".png").put("downurl", at + "g/" + g.pkg + ".apk"));
		}
		return new JSONObject().put("status", list.length() > 0 ? "1" : "0").put("applist", list);
	}
}
