/*
 * The stand-in pay centre's pay methods' routes: 19pay prepaid cards (with the 19pay gateway), JunNet
 * cards, MaYi coins (order, balance, pay, top-up, coin cards and charge codes, names and values DES
 * under the coin_pri_key init hands out), coupons and their records, mo9, and the bank-card and
 * Brinetec orders: see PayCenterServer. Orders stay unpaid until a test calls markPaid; coin payments
 * move the account's balance, and a paid card order's surplus tops it up.
 */
package com.pelvodex.server;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMethods {
	public static final String KEY_19PAY = "19paykey";
	/** Orders by id: their mobileinfo, plus the card 19pay was given. */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	public final Set<String> paid = ConcurrentHashMap.newKeySet();
	public volatile String lastOrder;
	/** How many coming confirmpay queries answer status "2", still processing. */
	public volatile int pendingPolls;
	/** Pay passwords and charge codes ({code, price, cardId, amount, type}) by uid; coin cards' values by password. */
	public final Map<String, String> payPass = new ConcurrentHashMap<String, String>();
	public final Map<String, List<JSONObject>> codes = new ConcurrentHashMap<String, List<JSONObject>>();
	public final Map<String, Double> coinCards = new ConcurrentHashMap<String, Double>();
	/** Coupons ({voucher_number, amount, balance, expire_time, lastdays}) and their uses by uid. */
	public final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<String, List<JSONObject>>();
	public final Map<String, List<JSONObject>> couponUses = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, String> coinPayers = new ConcurrentHashMap<String, String>();
	private volatile String couponUid;
	private final AtomicInteger next = new AtomicInteger(1);
	private final PayCenterServer server;

	public PayMethods(PayCenterServer server) {
		this.server = server;
		Map<String, PayCenterServer.Route> r = server.routes;
		String pc = "pay.paycenter.example/payment/";
		r.put(pc + "19pay/get_order.php", p -> PayCenterServer.ok().put("order_id", order(p))
				.put("pay_channel_info", new JSONObject().put("merchant_id", "19001").put("merchant_key", KEY_19PAY)));
		r.put("change.19ego.cn/pgworder/orderdirect.do", p -> {
			String sign = "version_id=2.00";
			for (String k : "merchant_id order_date order_id amount currency cardnum1 cardnum2 pm_id pc_id".split(" ")) {
				sign += "&" + k + "=" + p.get(k);
			}
			JSONObject o = orders.get(p.get("order_id"));
			boolean ok = o != null && hex(MessageDigest.getInstance("MD5").digest((sign + "&merchant_key=" + KEY_19PAY).getBytes("UTF-8")))
					.equals(p.get("verifystring"));
			if (ok) {
				o.put("card", des19(p.get("cardnum1"))).put("cardPass", des19(p.get("cardnum2"))).put("cardPrice", p.get("amount"));
			}
			return "<resultstr>" + (ok ? 6 : 2) + "</resultstr><result>" + (ok ? "P" : "F") + "</result>";
		});
		r.put(pc + "jnet/get_order.php", p -> {
			String id = order(p);
			orders.get(id).put("card", p.get("cardNumber")).put("cardPass", p.get("cardPassword")).put("cardPrice", p.get("cardMoney"));
			return PayCenterServer.ok().put("order_id", id);
		});
		r.put(pc + "mo9_new/get_order.php", p -> {
			String id = order(p);
			return PayCenterServer.ok().put("order_id", id).put("mo9_url", "http://" + pc + "mo9_new/pay.php?order_id=" + id);
		});
		r.put(pc + "mo9_new/pay.php", p -> "<html><body>先玩后付 订单 " + p.get("order_id") + "</body></html>");
		r.put(pc + "chinapay/get_order.php", p -> PayCenterServer.ok().put("order_id", order(p)).put("tn", "TN" + lastOrder));
		r.put("pay.example/payment/brinetec2/get_order.php", p -> {
			String id = order(p);
			JSONObject o = new JSONObject(info(p).getString("extra"));
			String xml = "<upPay><application>SubmitOrder.Rsp</application><merchantOrderId>" + id + "</merchantOrderId><merchantOrderAmt>"
					+ o.getString("merchantOrderAmt") + "</merchantOrderAmt><respCode>0000</respCode></upPay>";
			return PayCenterServer.ok().put("order_id", id).put("pay_channel_info", new JSONObject().put("postdata", URLEncoder.encode(xml, "UTF-8"))
					.put("merchantId", "898000000000001").put("merchantName", o.getString("merchantName")).put("merchantPublicCert", "")
					.put("sign", "").put("transTimeout", o.getString("merchanttransTimeout")).put("merchantOrderTime", o.getString("merchantOrderTime")));
		});
		PayCenterServer.Route status = p -> paid.contains(info(p).optString("orderId")) ? PayCenterServer.ok()
				: new JSONObject().put("status", "0").put("message", "订单未支付");
		for (String s : new String[] {pc + "19pay", "pay.example/payment/jnet", pc + "mo9_new", pc + "chinapay", "pay.shop.example/payment/brinetec2"}) {
			r.put(s + "/return_data.php", status);
		}
		r.put("getmyorder", p -> PayCenterServer.ok().put("order_id", order(p)).put("pay_pass_is_set", server.payPassSet));
		r.put("confirmpay", p -> {
			String id = info(p).optString("orderId");
			if (pendingPolls > 0) {
				pendingPolls--;
				return new JSONObject().put("status", "2");
			}
			Accounts.Account a = server.accounts.byUid(String.valueOf(coinPayers.get(id)));
			JSONObject o = new JSONObject().put("status", paid.contains(id) ? "1" : "0").put("coin", a == null ? 0 : a.coin);
			return paid.contains(id) ? o : o.put("message", "订单未支付");
		});
		for (String host : new String[] {"billing.store.example/", "payments.example/", "pay.example/"}) {
			r.put(host, this::coin);
		}
		r.put(pc + "mycard/pay.php", p -> PayCenterServer.ok());
		r.put("payments.example/payment/mycard/getcardinfo.php", this::cards);
		r.put("pay.example/payment/mycard/getcardinfo.php", this::cards);
		r.put(pc + "voucher/balance.php", p -> {
			double sum = 0;
			String noet = "";
			for (JSONObject c : list(coupons, couponUid = p.get("uid"))) {
				sum += c.getDouble("balance");
				noet = c.getInt("lastdays") <= 15 ? "您有蚂蚁券将在15天后过期，请尽快消耗！" : noet;
			}
			return PayCenterServer.ok().put("data", new JSONObject().put("voucher_amount", String.valueOf((int) sum)).put("noet", noet));
		});
		r.put(pc + "voucher/pay.php", p -> {
			JSONObject o = info(p);
			String id = order(p);
			double money = o.getDouble("money"), left = money;
			for (JSONObject c : list(coupons, couponUid)) {
				left -= c.getDouble("balance");
			}
			if (left > 0) {
				return new JSONObject().put("status", "0").put("message", "蚂蚁券余额不足");
			}
			for (JSONObject c : list(coupons, couponUid)) {
				double use = Math.min(money, c.getDouble("balance"));
				if (use > 0) {
					c.put("balance", c.getDouble("balance") - use);
					money -= use;
					list(couponUses, couponUid).add(new JSONObject().put("consume", use).put("productname", o.getString("productName"))
							.put("voucher_number", c.getString("voucher_number")).put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
				}
			}
			paid.add(id);
			return PayCenterServer.ok().put("message", "蚂蚁券支付成功");
		});
		r.put(pc + "voucher/detail.php", p -> PayCenterServer.ok().put("data", new JSONArray(list(coupons, p.get("uid")))));
		r.put(pc + "voucher/record.php", p -> PayCenterServer.ok().put("data", new JSONArray(list(couponUses, p.get("uid")))));
	}

	public void markPaid(String orderId) {
		paid.add(orderId);
	}

	public void addCoupon(String uid, String number, double amount, int lastdays) throws Exception {
		list(coupons, uid).add(new JSONObject().put("voucher_number", number).put("amount", amount).put("balance", amount)
				.put("expire_time", "2030-01-01").put("lastdays", lastdays));
	}

	/** A first-charge card (type 1) or continue-charge code (type 2) of the account. */
	public void addCode(String uid, int type, String code, double price) throws Exception {
		list(codes, uid).add(new JSONObject().put("code", code).put("price", price).put("cardId", code).put("amount", price).put("type", type));
	}

	static List<JSONObject> list(Map<String, List<JSONObject>> map, String uid) {
		return map.computeIfAbsent(String.valueOf(uid), k -> new CopyOnWriteArrayList<JSONObject>());
	}

	private Object cards(Map<String, String> p) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : list(codes, p.get("uid"))) {
			if (p.get("card_type").equals(c.optString("type"))) {
				found.add(c);
			}
		}
		return new JSONObject().put("status", 1).put("1".equals(p.get("card_type")) ? "cardList" : "codes", new JSONArray(found));
	}

	/** processcoin: the fields' names and values come DES/ECB/PKCS5 + Base64 under coinPriKey. */
	private Object coin(Map<String, String> p) throws Exception {
		Map<String, String> d = new HashMap<String, String>();
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(server.coinPriKey.getBytes(), 0, 8, "DES"));
		for (Map.Entry<String, String> e : p.entrySet()) {
			try {
				d.put(new String(des.doFinal(Base64.getMimeDecoder().decode(e.getKey()))),
						new String(des.doFinal(Base64.getMimeDecoder().decode(e.getValue()))));
			} catch (Exception plain) {
			}
		}
		Accounts.Account a = server.accounts.byUid(d.get("uid"));
		String fail = a == null ? "用户不存在" : null, card = d.get("card_pass");
		if (fail == null && "usemycoin".equals(d.get("a"))) {
			double use = Double.parseDouble(d.get("use_coin"));
			if (payPass.containsKey(a.uid) && !payPass.get(a.uid).equals(d.get("pay_pass"))) {
				fail = "支付密码错误";
			} else if (use > a.coin) {
				fail = "蚂蚁币余额不足";
			} else {
				a.coin -= use;
				coinPayers.put(d.get("orderId"), a.uid);
				paid.add(d.get("orderId"));
			}
		} else if (fail == null && "addmycoin".equals(d.get("a"))) {
			JSONObject o = orders.get(String.valueOf(d.get("orderId")));
			if (o == null || !o.has("cardPrice") || !paid.contains(d.get("orderId"))) {
				fail = "订单未支付"; // coins only for the card's surplus after a paid card order
			} else {
				a.coin += Double.parseDouble(d.get("add_coin"));
			}
		} else if (fail == null && "mycard".equals(d.get("a"))) {
			JSONObject code = null;
			for (JSONObject c : list(codes, a.uid)) {
				code = card.equals(c.getString("code")) ? c : code;
			}
			Double value = d.containsKey("paytype") ? null : coinCards.remove(card);
			if (d.containsKey("paytype") ? !list(codes, a.uid).remove(code) : value == null) {
				fail = d.containsKey("paytype") ? "充值码无效" : "蚂蚁卡密码错误";
			} else if (value != null) {
				a.coin += value;
			}
		} else if (fail == null && !"getmycoin".equals(d.get("a"))) {
			fail = "参数错误";
		}
		return fail != null ? new JSONObject().put("status", "0").put("message", fail)
				: PayCenterServer.ok().put("coin", a.coin).put("paytype", d.get("paytype"));
	}

	private String order(Map<String, String> p) throws Exception {
		String id = "PM" + next.getAndIncrement();
		orders.put(id, info(p));
		return lastOrder = id;
	}

	private static JSONObject info(Map<String, String> p) throws Exception {
		return new JSONObject(p.get("mobileinfo"));
	}

	/** 19pay's card fields: DES/ECB/PKCS5 under the merchant key, as hex. */
	private static String des19(String hex) throws Exception {
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_19PAY.getBytes(), 0, 8, "DES"));
		return new String(des.doFinal(HexFormat.of().parseHex(hex)));
	}

	private static String hex(byte[] b) {
		return HexFormat.of().formatHex(b);
	}
}
