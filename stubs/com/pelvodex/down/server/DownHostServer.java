/*
 * Stand-in for the game download hosts (apk*.downhost.example, the short-link host
 * down.downhost.example) and their two helper servers, the anti-hijack IP list
 * (xml.downhost.example) and the MD5 look-up (md5.downloads.example), which cannot be had here.
 * Plain com.sun.net.httpserver on 127.0.0.2:80, the address stubs/hosts gives those names. It
 * serves the files a test hands it, with Range requests (206), short links that redirect, 404 for
 * unknown paths, and answers the IP list and the MD5 of a served file. A test may also have a
 * file sent slowly, cut off once part-way, or never sent after its headers.
 */
package com.pelvodex.down.server;

import com.pelvodex.down.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownHostServer {
	/** Served files by path. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Short links: path to the URL it redirects to. */
	public final Map<String, String> links = new ConcurrentHashMap<String, String>();
	/** Paths sent in 4 KB pieces with this many ms between them. */
	public final Map<String, Integer> slow = new ConcurrentHashMap<String, Integer>();
	/** Paths whose next ranged answer breaks off after this many bytes. */
	public final Map<String, Integer> cut = new ConcurrentHashMap<String, Integer>();
	/** Paths whose body never comes after the headers. */
	public final List<String> stalled = new CopyOnWriteArrayList<String>();
	/** Every file request as "path first-byte", in order (first byte 0 without Range). */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Bytes sent so far by path. */
	public final Map<String, Long> sent = new ConcurrentHashMap<String, Long>();
	/** Answers being written now. */
	public final AtomicInteger answering = new AtomicInteger();
	private final CountDownLatch stopped = new CountDownLatch(1);
	private final HttpServer server;

	private DownHostServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			answering.incrementAndGet();
			try {
				handle(ex);
			} catch (IOException e) {
				// the client went away
			} finally {
				ex.close();
				answering.decrementAndGet();
			}
		});
	}

	public static DownHostServer start() throws IOException {
		DownHostServer s = new DownHostServer();
		s.server.start();
		return s;
	}

	public void stop() {
		stopped.countDown();
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/v18/iplist_for_hijacking.txt")) {
			send(ex, 200, "{\"iplist\":[\"127.0.0.2\"]}");
		} else if (path.equals("/md5.php")) {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] file = null;
			for (String pair : form.split("&")) {
				if (pair.startsWith("url=")) {
					file = files.get(new URL(URLDecoder.decode(pair.substring(4), "UTF-8")).getPath());
				}
			}
			send(ex, 200, file == null ? "{\"status\":0}" : "{\"status\":1,\"data\":{\"md5\":\"" + md5(file) + "\"}}");
		} else if (links.containsKey(path)) {
			ex.getResponseHeaders().set("Location", links.get(path));
			ex.sendResponseHeaders(302, -1);
		} else if (!files.containsKey(path)) {
			send(ex, 404, "not found");
		} else {
			sendFile(ex, path, files.get(path));
		}
	}

	private void sendFile(HttpExchange ex, String path, byte[] file) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int start = 0, end = file.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			start = Integer.parseInt(r[0].trim());
			if (!r[1].trim().isEmpty()) {
				end = Math.min(end, Integer.parseInt(r[1].trim()));
			}
		}
		requests.add(path + " " + start);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
		}
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
			ex.sendResponseHeaders(range != null ? 206 : 200, -1);
			return;
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, end - start + 1);
		if (stalled.contains(path)) {
			try {
				stopped.await(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return;
		}
		Integer limit = range != null ? cut.remove(path) : null;
		int last = limit == null ? end : Math.min(end, start + limit - 1);
		int pause = slow.containsKey(path) ? slow.get(path) : 0;
		OutputStream out = ex.getResponseBody();
		for (int pos = start; pos <= last; pos += 4096) {
			int n = Math.min(4096, last - pos + 1);
			out.write(file, pos, n);
			out.flush();
			sent.merge(path, (long) n, Long::sum);
			if (pause > 0) {
				try {
					Thread.sleep(pause);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		if (limit != null) {
			// Closing short of the promised length breaks the connection.
			throw new IOException("cut");
		}
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	private static String md5(byte[] data) {
		try {
			return MD5Util.ByteToHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
