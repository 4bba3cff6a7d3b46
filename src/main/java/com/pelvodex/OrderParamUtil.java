package com.pelvodex;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Alipay app-pay order parameters, joined and signed (RsaSignUtil, SHA256WithRSA). */
public class OrderParamUtil {
	public static Map<String, String> buildParamMap(String appId, String price, String subject, String body,
			String outTradeNo, String notifyUrl) throws Exception {
		JSONObject biz = new JSONObject();
		biz.put("timeout_express", "30m");
		biz.put("product_code", "QUICK_MSECURITY_PAY");
		biz.put("total_amount", price);
		biz.put("subject", subject);
		biz.put("body", body);
		biz.put("out_trade_no", outTradeNo);
		Map<String, String> map = new TreeMap<String, String>();
		map.put("app_id", appId);
		map.put("biz_content", biz.toString());
		map.put("charset", "utf-8");
		map.put("method", "alipay.trade.app.pay");
		map.put("notify_url", notifyUrl);
		map.put("sign_type", "RSA2");
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		map.put("version", "1.0");
		return map;
	}

	// key=value pairs in key order, joined by '&'
	private static String join(Map<String, String> map, boolean encode) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
		}
		return sb.toString();
	}

	public static String buildParamString(Map<String, String> map) throws Exception {
		return join(map, true);
	}

	public static String sign(Map<String, String> map, String rsaPrivateKey) throws Exception {
		return "sign=" + URLEncoder.encode(RsaSignUtil.sign(join(map, false), rsaPrivateKey), "UTF-8");
	}
}
