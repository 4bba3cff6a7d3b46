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

	private void await(String event, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; !events.contains(event); Thread.sleep(50)) {
			assertTrue("no " + event + " in " + events, System.currentTimeMillis() < end);
		}
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}
}
