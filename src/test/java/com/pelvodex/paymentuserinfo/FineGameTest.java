package com.pelvodex.paymentuserinfo;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static com.pelvodex.paymentuserinfo.RecordsTest.pullUp;
import static com.pelvodex.paymentuserinfo.RecordsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.down.server.DownHostServer;
import com.pelvodex.down.service.DownService;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.vo.GameInfoVo;
import com.pelvodex.paymentuserinfo.ui.FineGameView;
import com.pelvodex.server.PayCenterServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended games tab with its downloads, the sample screen, and finish(). */
@RunWith(RobolectricTestRunner.class)
public class FineGameTest {
	PayCenterServer server;
	DownHostServer down;
	DownService service;
	Activity game;
	PaymentCenterMain main;

	@BeforeClass public static void imagesAsStreams() {
		// As on Android, an image body comes as a stream (the JDK would make an AWT image of it).
		URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
			public Object getContent(URLConnection c) throws java.io.IOException { return c.getInputStream(); }
		} : null);
	}

	@Before public void setUp() throws Exception {
		System.setProperty("pelvodex.down.ip1", "127.0.0.2");
		System.setProperty("pelvodex.down.ip2", "127.0.0.2");
		server = PayCenterServer.start();
		down = DownHostServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentSharedPerferenceUtil.initShared(game, PaymentSharedPerferenceUtil.PAYMENT_PERFERENCE);
		PaymentCenterInstance.downService = null;
		PaymentConstants.SOFT_INSTALLING = null;
		// The download service as the system binds it.
		service = Robolectric.buildService(DownService.class).create().get();
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game, DownService.class), service.onBind(null));
	}

	@After public void tearDown() throws Exception {
		service.cancelDownAll();
		for (int i = 0; i < 100 && service.getDowningNumber() > 0; i++) {
			Thread.sleep(100);
		}
		down.stop();
		server.stop();
	}

	byte[] game(String title, String pkg, int size, int slow) {
		byte[] apk = new byte[size];
		new Random(size).nextBytes(apk);
		server.records.addGame(title, pkg, size);
		down.files.put("/g/" + pkg + ".apk", apk);
		down.slow.put("/g/" + pkg + ".apk", slow);
		return apk;
	}

	ListView gamesTab() throws Exception {
		main = RecordsTest.userCentre(game, server.accounts.add("bob", "secret2"));
		main.findViewById(ResourceUtil2.getViewId("rb_2")).performClick();
		FineGameView view = (FineGameView) main.scrollLayout.getChildAt(1);
		waitFor(() -> view.adapter != null);
		return view.listView;
	}

	@SuppressWarnings("unchecked")
	static <T> T find(ListView list, int position, String id) {
		return (T) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(ResourceUtil2.getViewId(id));
	}

	/** Names and icons; a game's APK downloads with progress on its row, pauses, continues and goes to the installer, each game on its own row. */
	@Test public void gameDownloadsPausesContinuesAndOpensTheInstallerOnItsRow() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		down.files.put("/icon/com.tank.png", png.toByteArray());
		byte[] tank = game("坦克", "com.tank", 300000, 20);
		game("飞机", "com.plane", 400000, 60);
		ListView list = gamesTab();
		assertEquals(1, main.scrollLayout.getCurScreen());
		assertEquals("下载 坦克 0.29M 1234次下载 坦克，好玩", text(list.getChildAt(0)).trim());
		waitFor(() -> ((ImageView) find(list, 0, "icon_finegame")).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) find(list, 0, "icon_finegame")).getDrawable()).getBitmap().getWidth() == 30);
		Button tankButton = find(list, 0, "btn_app_download"), planeButton = find(list, 1, "btn_app_download");
		ProgressBar progress = find(list, 0, "progressbar");
		tankButton.performClick();
		waitFor(() -> progress.getProgress() > 0 && "暂停".equals(tankButton.getText().toString()));
		assertEquals(300000, progress.getMax());
		tankButton.performClick();
		assertEquals("继续", tankButton.getText());
		waitFor(() -> service.getDowningNumber() == 0);
		planeButton.performClick();
		waitFor(() -> "暂停".equals(planeButton.getText().toString()));
		tankButton.performClick();
		waitFor(() -> "安装".equals(tankButton.getText().toString()));
		assertEquals("暂停", planeButton.getText());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive com.pelvodex.FileProvider /download/坦克_1.apk",
				install.getAction() + " " + install.getType() + " " + install.getData().getAuthority() + " " + install.getData().getPath());
		assertArrayEquals(tank, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "download/坦克_1.apk").toPath()));
	}

	/** Scrolling to the end of the list loads the next page. */
	@Test public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		for (int i = 1; i <= 13; i++) {
			game("游戏" + i, "com.game" + i, 1000, 0);
		}
		ListView list = gamesTab();
		assertEquals(11, list.getCount());
		pullUp(list);
		waitFor(() -> list.getCount() == 14);
		assertEquals("游戏13", ((GameInfoVo) list.getItemAtPosition(12)).getAppName());
		assertEquals("1 2", server.sent("goodgame").stream().map(p -> p.get("page")).collect(Collectors.joining(" ")));
	}

	/** finish() cancels the downloads that run. */
	@Test public void finishCancelsRunningDownloads() throws Exception {
		game("飞机", "com.plane", 4000000, 200);
		ListView list = gamesTab();
		Button button = find(list, 0, "btn_app_download");
		button.performClick();
		waitFor(() -> "暂停".equals(button.getText().toString()) && down.sent.containsKey("/g/com.plane.apk"));
		PaymentCenterInstance.getInstance(game).finish();
		assertNull(PaymentCenterInstance.downService);
		waitFor(() -> service.getDowningNumber() == 0 && down.answering.get() == 0);
		long sent = down.sent.get("/g/com.plane.apk");
		Thread.sleep(1000);
		assertEquals(sent, (long) down.sent.get("/g/com.plane.apk"));
	}

	/** The sample screen a host starts by intent lists its sample games. */
	@Test public void sampleScreenListsSampleGames() {
		PaymentCenterFineGame screen = Robolectric.buildActivity(PaymentCenterFineGame.class, new Intent(game, PaymentCenterFineGame.class)).setup().get();
		assertEquals(10, screen.listView.getCount());
		assertTrue(RecordsTest.row(screen.listView, 0).matches("下载 示例商店 +示例商店太棒了"));
	}
}
