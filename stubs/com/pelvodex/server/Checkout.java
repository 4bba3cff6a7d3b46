/*
 * The stand-in pay centre's checkout routes (pay types, shop and sale price, Alipay and WeChat
 * orders, their status queries, give-up reason, recommended games):
 * see PayCenterServer. Every order stays unpaid until a test calls markPaid.
 */
package com.pelvodex.server;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Checkout {
	/** paytype.php's pay_channel; getsaleinfo.php's shop (bid, bname, qq, phone, wechat; null: none) and its price ratio. */
	public String payTypes = "0,10";
	public String[] shop;
	public double discount = 1;
	public String paycid = "77";
	/** Orders by id: their mobileinfo (payType, money, productName...). */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	public final Set<String> paid = ConcurrentHashMap.newKeySet();
	public volatile String lastOrder;
	/** salegames.php: name, icon URL (served here) and link of each game. */
	public final List<String[]> games = new CopyOnWriteArrayList<String[]>();
	private static final AtomicInteger next = new AtomicInteger(1);
	private static KeyPair alipayKeys;

	public Checkout(PayCenterServer server) {
		Map<String, PayCenterServer.Route> r = server.routes;
		r.put("pay.example/payment/common/paytype.php", p -> new JSONObject().put("pay_channel", payTypes));
		r.put("pay.shop.example/payment/store/getsaleinfo.php", p -> {
			JSONObject o = new JSONObject().put("status", shop == null ? 0 : 1).put("paycid", paycid);
			return shop == null ? o : o.put("bid", shop[0]).put("bname", shop[1]).put("qq", shop[2]).put("phone", shop[3])
					.put("wechat", shop[4]).put("salemoney", sale(p.get("money")));
		});
		r.put("pay.shop.example/payment/store/getbindphoneinfo.php", p -> {
			Accounts.Account a = server.accounts.byUid(p.get("uid"));
			return new JSONObject().put("status", a != null && !a.phone.isEmpty() ? 1 : 0);
		});
		r.put("pay.example/payment/alipay_xxtt/get_order.php", p -> PayCenterServer.ok().put("order_id", order(p))
				.put("salemoney", discount == 1 ? "0" : sale(info(p).getString("money")))
				.put("pay_channel_info", new JSONObject().put("appid", "2016000000000000").put("notifyurl",
						"http://pay.example/payment/alipay_xxtt/notify_url.php").put("RSAClientPrivate", key(true))));
		r.put("pay.paycenter.example/payment/alipay/get_order.php", p -> PayCenterServer.ok().put("order_id", order(p))
				.put("salemoney", sale(info(p).getString("money"))).put("subsidy", String.valueOf(discount * 10))
				.put("pay_channel_info", new JSONObject().put("alixPartner", "2088000000000000")
						.put("alixSeller", "pay@shop.example").put("RSAClientPrivate", key(true)).put("RSAClientPublic", key(false))));
		r.put("pay.example/payment/wechat/get_order.php", p -> {
			String id = order(p), prepay = "wx" + id, nonce = Long.toHexString(new Random().nextLong());
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String sign = md5("appid=wxapp&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay
					+ "&timestamp=" + time + "&key=wxkey");
			return "<xml><order_id>" + id + "</order_id><appid>wxapp</appid><mch_id>1900000109</mch_id><prepay_id>" + prepay
					+ "</prepay_id><nonce_str>" + nonce + "</nonce_str><timestamp>" + time + "</timestamp><sign>" + sign + "</sign></xml>";
		});
		r.put("pay.payment-service.example/payment/wechat/get_order_qrcode.php", p -> {
			String id = order(p);
			return new JSONObject().put("order_id", id).put("code_url", "weixin://wxpay/bizpayurl?pr=" + id);
		});
		PayCenterServer.Route status = p -> paid.contains(info(p).optString("orderId")) ? PayCenterServer.ok()
				: new JSONObject().put("status", "0").put("message", "订单未支付");
		r.put("pay.paycenter.example/payment/alipay/return_data.php", status);
		r.put("pay.shop.example/payment/wechat/return_data.php", status);
		r.put("stapayleave", p -> new JSONObject().put("status", p.getOrDefault("xleavereason", "").isEmpty() ? "0" : "1"));
		r.put("pay.example/payment/salegames.php", p -> {
			JSONArray a = new JSONArray();
			for (String[] g : games) {
				a.put(new JSONObject().put("name", g[0]).put("iconUrl", g[1]).put("c", g[2]));
			}
			return a;
		});
		for (int i = 1; i <= 2; i++) {
			String icon = "pay.example/icons/" + i + ".png";
			games.add(new String[] {"推荐游戏" + i, "http://" + icon, "http://m.appstore.example/game/" + i});
			r.put(icon, p -> UserCentre.AVATAR);
		}
	}

	public void markPaid(String orderId) {
		paid.add(orderId);
	}

	/** The Alipay keys handed out (Base64 PKCS8 private, X.509 public). */
	public static synchronized String key(boolean priv) throws Exception {
		if (alipayKeys == null) {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			alipayKeys = gen.generateKeyPair();
		}
		return Base64.getEncoder().encodeToString((priv ? alipayKeys.getPrivate() : alipayKeys.getPublic()).getEncoded());
	}

	private static JSONObject info(Map<String, String> p) throws Exception {
		return new JSONObject(p.get("mobileinfo"));
	}

	private String order(Map<String, String> p) throws Exception {
		String id = "CO" + next.getAndIncrement();
		orders.put(id, info(p));
		lastOrder = id;
		return id;
	}

	private String sale(String money) {
		return discount == 1 ? money : String.format("%.2f", Double.parseDouble(money) * discount);
	}

	private static String md5(String s) throws Exception {
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
