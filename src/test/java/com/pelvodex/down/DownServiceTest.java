package com.pelvodex.down;

import static org.junit.Assert.*;

import android.content.Intent;

import com.pelvodex.down.bean.DownBean;
import com.pelvodex.down.listener.DownLoadListener;
import com.pelvodex.down.server.DownHostServer;
import com.pelvodex.down.service.DownService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download service as PaymentLoader drives it: bound, a listener set, then down(bean). */
@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private DownHostServer server;
	private DownService service;

	@Before
	public void setUp() throws Exception {
		System.setProperty("pelvodex.down.ip1", "127.0.0.2");
		System.setProperty("pelvodex.down.ip2", "127.0.0.2");
		server = DownHostServer.start();
		service = ((DownService.DownServiceBinder) Robolectric.buildService(DownService.class).create().get()
				.onBind(new Intent())).getDownService();
		service.setListener((DownLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DownLoadListener.class }, (p, m, a) -> {
					if (a[0] instanceof Downloader) {
						StringBuilder e = new StringBuilder(m.getName() + " " + ((Downloader) a[0]).getDownBean().getId());
						for (int i = 1; i < a.length; i++) {
							e.append(' ').append(a[i]);
						}
						events.add(e.toString());
					}
					return null;
				}));
	}

	@After
	public void tearDown() throws Exception {
		service.cancelDownAll();
		for (int i = 0; i < 100 && service.getDowningNumber() > 0; i++) {
			Thread.sleep(100);
		}
		server.stop();
	}

	/** Whole file through a short link, then resume after a break. */
	@Test
	public void downloadsWholeFileThroughShortLinkAndResumesAfterBreak() throws Exception {
		byte[] data = bytes(300000);
		server.files.put("/g/one.apk", data);
		server.links.put("/one", "http://apk.downhost.example/g/one.apk");
		server.cut.put("/g/one.apk", 100000);
		DownBean b = bean("1", "http://down.downhost.example/one");
		service.down(b);
		await("onVerifyMd5Success 1", 20000);
		assertArrayEquals(data, saved(b));
		assertTrue(events.contains("onAppDownFirst 1"));
		assertTrue(events.stream().anyMatch(e -> e.matches("onDownProgressChange 1 \\d+ [1-9]\\d* 300000")));
		// probe, the ranged answer broken at 100000, then the rest from the row saved in the database
		assertEquals("[/g/one.apk 0, /g/one.apk 0, /g/one.apk 100000]", server.requests.toString());
	}

	/** cancelDown part-way, then down again takes up from the saved row. */
	@Test
	public void pauseKeepsSavedRowAndContinueResumesFromIt() throws Exception {
		byte[] data = bytes(400000);
		server.files.put("/g/two.apk", data);
		server.slow.put("/g/two.apk", 30);
		DownBean b = bean("2", "http://apk.downhost.example/g/two.apk");
		service.down(b);
		for (int i = 0; i < 100 && server.sent.getOrDefault("/g/two.apk", 0L) < 150000; i++) {
			Thread.sleep(50);
		}
		service.cancelDown(b);
		while (!service.mQueueManager.cancelQueue.isEmpty()) {
			Thread.sleep(5);
		}
		service.down(b); // continue tapped right after pause, while the downloader is still stopping
		await("onDownCanceled 2", 5000);
		assertFalse(events.contains("onVerifyMd5Success 2"));
		await("onVerifyMd5Success 2", 20000);
		assertArrayEquals(data, saved(b));
		String resumed = server.requests.get(server.requests.size() - 1);
		assertTrue(resumed, Integer.parseInt(resumed.split(" ")[1]) > 0);
	}

	/** cancelDown while all three downloaders are busy: the queued fourth task never starts. */
	@Test
	public void cancelReachesTaskStillQueued() throws Exception {
		for (int i = 1; i <= 4; i++) {
			server.files.put("/g/q" + i + ".apk", bytes(120000 + i));
			server.slow.put("/g/q" + i + ".apk", 20);
			service.down(bean("q" + i, "http://apk.downhost.example/g/q" + i + ".apk"));
		}
		Thread.sleep(300);
		service.cancelDown(bean("q4", "http://apk.downhost.example/g/q4.apk"));
		for (int i = 1; i <= 3; i++) {
			await("onVerifyMd5Success q" + i, 20000);
		}
		Thread.sleep(1500);
		assertFalse(server.requests.toString(), server.requests.toString().contains("q4"));
	}

	/** cancelDownAll stops every download; destroying the service ends its queue thread. */
	@Test
	public void cancelAllStopsEveryDownloadAndDestroyEndsTheQueue() throws Exception {
		for (int i = 1; i <= 2; i++) {
			server.files.put("/g/a" + i + ".apk", bytes(300000 + i));
			server.slow.put("/g/a" + i + ".apk", 30);
			service.down(bean("a" + i, "http://apk.downhost.example/g/a" + i + ".apk"));
		}
		await("onDownStart a2", 5000);
		service.cancelDownAll();
		await("onDownCanceled a1", 5000);
		await("onDownCanceled a2", 5000);
		assertEquals(0, service.getDowningNumber());
		service.onDestroy();
		service.mQueueManager.join(10000);
		assertFalse(service.mQueueManager.isAlive());
	}

	/** downAadClear: a finished file is fetched again, where down would keep it. */
	@Test
	public void downAadClearFetchesAgainFromZero() throws Exception {
		server.files.put("/g/four.apk", bytes(200000));
		DownBean b = bean("4", "http://apk.downhost.example/g/four.apk");
		service.down(b);
		await("onVerifyMd5Success 4", 20000);
		byte[] update = bytes(200000);
		update[0]++;
		server.files.put("/g/four.apk", update);
		events.clear();
		service.downAadClear(b);
		await("onVerifyMd5Success 4", 20000);
		assertArrayEquals(update, saved(b));
	}

	/** A 404 is reported on each of the six attempts, then the downloader is free. */
	@Test
	public void missingFileEndsInDownError() throws Exception {
		service.down(bean("5", "http://apk.downhost.example/g/none.apk"));
		await("onDownError 5 5 ", 20000);
		assertTrue(events.contains("onDownError 5 0 201"));
		for (int i = 0; i < 50 && service.getDowningNumber() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, service.getDowningNumber());
	}

	/** Headers but no body: the monitor gives up after 15 seconds without data. */
	@Test
	public void downloadWithNoDataFailsAfterFifteenSeconds() throws Exception {
		server.files.put("/g/six.apk", bytes(200000));
		server.stalled.add("/g/six.apk");
		service.down(bean("6", "http://apk.downhost.example/g/six.apk"));
		await("onDownError 6 0 2012", 30000);
	}

	private DownBean bean(String id, String link) {
		DownBean db = new DownBean();
		db.setDataType("1");
		db.setId(id);
		db.setPackageName("com.game" + id);
		db.setPostfix(".apk");
		db.setSavePath(dir.getRoot() + "/download/");
		db.setTitle("game_" + id);
		db.setLink(link);
		db.setSaveFileName(db.getTitle() + db.getPostfix());
		db.setPredictFileMd5("");
		return db;
	}

	private static byte[] saved(DownBean b) throws Exception {
		return Files.readAllBytes(new File(b.getSavePath(), b.getSaveFileName()).toPath());
	}

	/** Waits for an event that starts with the given text. */
	private void await(String event, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; events.stream().noneMatch(e -> e.startsWith(event)); Thread.sleep(50)) {
			assertTrue("no " + event + " in " + events, System.currentTimeMillis() < end);
		}
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}
}
