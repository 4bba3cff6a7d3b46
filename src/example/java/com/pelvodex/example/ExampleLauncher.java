package com.pelvodex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.server.PayCenterServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the example game against the stand-in pay centre, prints what the SDK's
 * callbacks return, taps the game's login button, saves the SDK's login screen as
 * target/example/login.png, then logs in there with an account registered on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {
	@Test
	public void run() throws Exception {
		PayCenterServer server = PayCenterServer.start();
		try {
			ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
			buttons.getChildAt(0).performClick();
			Intent login = shadowOf(game).getNextStartedActivity();
			System.out.println("[example] the login button started " + login.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			save(screen.getWindow().getDecorView(), new File("target/example/login.png"));
			server.accounts.add("example1", "example123");
			System.out.println("[example] registered example1 on the stand-in; logging in on the login screen");
			((EditText) screen.findViewById(ResourceUtil2.getViewId("et_login_user_name"))).setText("example1");
			((EditText) screen.findViewById(ResourceUtil2.getViewId("et_login_password"))).setText("example123");
			screen.findViewById(ResourceUtil2.getViewId("btn_login_login")).performClick();
			for (long end = System.currentTimeMillis() + 10000; game.token.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
				shadowOf(Looper.getMainLooper()).idle(); // the game's ILoginCallback prints the result
			}
		} finally {
			server.stop();
		}
	}

	static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[example] saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
