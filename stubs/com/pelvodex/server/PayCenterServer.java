/*
 * Stand-in for the pay centre's servers (accounts, orders, coins, records, games, notices), which
 * cannot be had here. Plain com.sun.net.httpserver on 127.0.0.1:80, the address stubs/hosts gives
 * every pay-centre host name. A request is answered by the route named by its "a" field (form
 * body over query string), else by its path. It keeps its state in memory and answers from what
 * it was sent; as a billing service it reports every order unpaid unless a test marks it paid.
 * Tests and the example start it (https() adds 443); each part of the SDK adds its routes beside this file.
 */
package com.pelvodex.server;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class PayCenterServer {
	/** Answers a request's fields with the body to send (its toString(), or a byte[] as is). */
	public interface Route {
		Object answer(Map<String, String> p) throws Exception;
	}

	/** Routes by "a" value or path. */
	public final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	/** Every request's fields, in order; "path" holds its host and path. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	/** What init hands out (a=increment, a=getApkUrl, a=gamenotice). */
	public double coinRate = 100;
	public String payPassSet = "1";
	public String coinPriKey = "k3y4c01n";
	public int canFindPass = 1;
	public int cancelReasonOn = 1;
	public String forumUrl = "http://forum.example/bbs";
	public String noticeContent = "";
	public String noticeUrl = "";

	public final Accounts accounts = new Accounts(this);
	public final UserCentre userCentre = new UserCentre(this);
	public final Records records = new Records(this);
	public final Checkout checkout = new Checkout(this);
	public final PayMethods payMethods = new PayMethods(this);

	private final HttpServer server;
	private final HttpContext root;
	private HttpsServer tls;

	private PayCenterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		root = server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ex.close();
			}
		});
		routes.put("upstatistical", p -> ok());
		routes.put("statistical", p -> ok());
		routes.put("increment", p -> new JSONObject().put("coin_rate", coinRate).put("pay_pass_is_set", payPassSet)
				.put("coin_pri_key", coinPriKey).put("can_find_pass", canFindPass)
				.put("account_pay_cancel_is_use", cancelReasonOn));
		routes.put("getApkUrl", p -> ok().put("packageInfo", new JSONObject().put("bbs_url", forumUrl)));
		routes.put("gamenotice", p -> noticeUrl.isEmpty() ? new JSONObject().put("status", "0")
				: ok().put("notice_content", noticeContent).put("notice_url", noticeUrl));
	}

	public static PayCenterServer start() throws IOException {
		PayCenterServer s = new PayCenterServer();
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		if (tls != null) {
			tls.stop(0);
		}
	}

	/** Serves https:// too (127.0.0.1:443), with a keytool certificate for the https hosts, trusted JVM-wide. */
	public PayCenterServer https() throws Exception {
		SSLContext ssl = SelfSignedTls.context("paycentre", "pay.example,pay.payment-service.example");
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
		tls.createContext("/", root.getHandler());
		tls.start();
		return this;
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "1");
	}

	/** The requests whose "a" (or path) is name. */
	public List<Map<String, String>> sent(String name) {
		List<Map<String, String>> found = new CopyOnWriteArrayList<Map<String, String>>();
		for (Map<String, String> p : requests) {
			if (name.equals(p.get("a")) || name.equals(p.get("path"))) {
				found.add(p);
			}
		}
		return found;
	}

	private void handle(HttpExchange ex) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("path", ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath());
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		requests.add(p);
		Route route = routes.get(p.containsKey("a") ? p.get("a") : p.get("path"));
		if (route == null) {
			route = routes.get(p.get("path"));
		}
		Object answer = route == null ? "" : route.answer(p);
		byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(route == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}
