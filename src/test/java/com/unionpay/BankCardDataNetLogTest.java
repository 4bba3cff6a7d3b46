package com.unionpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.pelvodex.BackgroundRequest;
import com.pelvodex.CardDataUtils;
import com.pelvodex.Logger;
import com.pelvodex.NetworkRequest;
import com.pelvodex.RequestData;
import com.pelvodex.SendRequestTask;
import com.pelvodex.TlvParser;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.mobile.android.pboctransaction.AppIdentification;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Card data parsing, HTTP helpers, logging levels. */
@RunWith(RobolectricTestRunner.class)
public class BankCardDataNetLogTest {
	HttpServer server;
	BackgroundRequest.Callback callback; // held here: the request keeps it only weakly

	@After public void tearDown() {
		if (server != null) server.stop(0);
		Logger.logLevel = Integer.MAX_VALUE;
		Logger.debugEnabled = false;
	}

	@Test public void appListAndTlvValuesAreRead() {
		String apps = "6109" + "08A000000333010101" + "6105" + "04A0000003" + "6110" + "0FA0000003334355502D4D4F42494C45"
				+ "6109" + "08A000000333010101" + "6109" + "08A000000333010102" + "9F0801" + "9000";
		List<String> aids = new ArrayList<String>();
		for (AppIdentification app : CardDataUtils.parseAppIdentifications(apps)) aids.add(app.a());
		assertEquals("[A000000333010101, A000000333010102]", aids.toString());
		assertTrue(CardDataUtils.parseAppIdentifications("6109" + "08A000000333010101" + "6A82").isEmpty());

		String fci = "6F1A840E325041592E5359532E4444463031A5088801025F2D027A68";
		assertEquals("325041592E5359532E4444463031", TlvParser.findTlvValue(fci, "84"));
		assertEquals("02", TlvParser.findTlvValue(fci, "88"));
		assertEquals("7A68", TlvParser.findTlvValue(fci, "5F2D"));
		assertNull(TlvParser.findTlvValue(fci, "9F38"));
	}

	@Test public void getAndPostGoThroughNetworkRequest() throws Exception {
		List<String> seen = new ArrayList<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.4", 80), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body + " " + exchange.getRequestHeaders().getFirst("sid"));
			byte[] answer = ("got " + body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();

		Object[] result = new Object[2];
		callback = (code, data) -> { result[0] = code; result[1] = new String(data, StandardCharsets.UTF_8); };
		new BackgroundRequest("http://mobile.bankcard.example/plugin.apk", callback).start2();
		long end = System.currentTimeMillis() + 5000;
		while (result[0] == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, result[0]);
		assertEquals("got ", result[1]);

		new SendRequestTask("http://mobile.bankcard.example/log", "card=1").run();
		RequestData post = new RequestData("http://mobile.bankcard.example/gateway/app");
		post.setData("{\"cmd\":\"init\"}");
		java.util.HashMap<String, String> extras = new java.util.HashMap<String, String>();
		extras.put("sid", "S1");
		post.setExtras(extras);
		NetworkRequest request = new NetworkRequest(post);
		assertEquals(0, request.execute());
		assertEquals("got {\"cmd\":\"init\"}", request.getResponse());
		assertEquals(404, new NetworkRequest(new RequestData(0, "http://mobile.bankcard.example/missing", null)).execute());
		assertEquals("[GET /plugin.apk  null, POST /log card=1 null, POST /gateway/app {\"cmd\":\"init\"} S1, GET /missing  null]", seen.toString());
		server.stop(0);
		server = null;
		assertEquals(NetworkRequest.ERROR_IO, new NetworkRequest(new RequestData(0, "http://mobile.bankcard.example/x", null)).execute());
	}

	@Test public void loggerPrintsOnlyFromItsLevelAndWritesTheFileWhenAsked() throws Exception {
		Logger.debug("uppay", "hidden");
		assertTrue(ShadowLog.getLogsForTag("uppay").isEmpty());
		Logger.logLevel = Log.INFO;
		Logger.debug("uppay", "still hidden");
		Logger.info("uppay", "info shown");
		Logger.error("uppay", "error shown");
		List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("uppay")) shown.add(item.type + " " + item.msg);
		assertEquals("[" + Log.INFO + " info shown, " + Log.ERROR + " error shown]", shown.toString());

		Logger.debugEnabled = true;
		Logger.error("UPCardEngine", "to file");
		File file = new File(Environment.getExternalStorageDirectory(), "upmp_log.txt");
		assertEquals("[ ERROR ] UPCardEngine:to file\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
