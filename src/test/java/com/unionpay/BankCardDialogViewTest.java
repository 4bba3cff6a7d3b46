package com.unionpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.DialogHelper;
import com.pelvodex.OptionAdapter;
import com.unionpay.mobile.android.upwidget.HrefLink;
import com.unionpay.mobile.android.upwidget.UPPopupListView;
import com.unionpay.mobile.android.upwidget.UPRadiationView;
import com.unionpay.mobile.android.upwidget.UPScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dialogs and decorative views. */
@RunWith(RobolectricTestRunner.class)
public class BankCardDialogViewTest {
	Activity activity;

	@Before public void setUp() { activity = Robolectric.buildActivity(Activity.class).setup().get(); }

	static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test public void dialogsShowTheirButtonsAndIgnoreBack() {
		DialogHelper helper = new DialogHelper(activity);
		helper.showProgress("请稍候...");
		assertTrue(helper.isShowing());
		View root = helper.dialog.getWindow().getDecorView();
		assertNotNull(findText(root, "请稍候..."));
		assertEquals(0.7f, helper.dialog.getWindow().getAttributes().alpha, 0.001f);
		assertTrue(helper.dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(helper.isShowing());

		List<String> clicks = new ArrayList<String>();
		helper.setButtonListeners(v -> clicks.add("ok"), v -> clicks.add("cancel"));
		helper.showOneButton("提示", "网络错误", "确定");
		assertSame(helper.dialog, ShadowDialog.getLatestDialog());
		findText(helper.dialog.getWindow().getDecorView(), "确定").performClick();
		helper.showTwoButtons("提示", "交易尚未完成，确定放弃？", "确定", "取消");
		findText(helper.dialog.getWindow().getDecorView(), "取消").performClick();
		assertEquals("[ok, cancel]", clicks.toString());
		helper.dismiss();
		assertFalse(helper.isShowing());
	}

	@Test public void radiationViewTicksAndScrollViewReports() {
		UPRadiationView radiation = new UPRadiationView(activity, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, UPRadiationView.getCircles(radiation).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 * 12));
		List<?> circles = UPRadiationView.getCircles(radiation);
		assertTrue(circles.size() >= 2);
		assertEquals(120, ((UPRadiationView.RadiationCircle) circles.get(0)).radius);

		UPScrollView scroll = new UPScrollView(activity);
		LinearLayout tall = new LinearLayout(activity);
		tall.setMinimumHeight(5000);
		scroll.addView(tall);
		activity.setContentView(scroll);
		shadowOf(Looper.getMainLooper()).idle();
		int[] seen = {-1};
		UPScrollView.ScrollListener listener = y -> seen[0] = y;
		scroll.setListener(listener);
		scroll.scrollTo(0, 300);
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(300, seen[0]);
		assertEquals(300, UPScrollView.getLastScrollY(scroll));
	}

	@Test public void popupListForwardsClicksAndLinkShowsItsLabel() throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String name : new String[] {"工商银行", "建设银行"}) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("text1", name);
			row.put("text2", "");
			rows.add(row);
		}
		UPPopupListView popup = new UPPopupListView(activity, new OptionAdapter(activity, rows, "银行", "", "", 1, 0));
		activity.setContentView(popup);
		List<String> events = new ArrayList<String>();
		popup.addItemClickListener((parent, view, position, id) -> events.add("item" + position));
		popup.addClickListener(v -> events.add("outside"));
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) popup.getChildAt(0)).getChildAt(0)).getChildAt(1);
		list.performItemClick(null, 2, 2);
		((ViewGroup) popup.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("[item2, outside]", events.toString());

		HrefLink link = HrefLink.fromJson(activity, new JSONObject("{\"label\":\"用户协议\",\"href\":\"http://mobile.bankcard.example/terms\"}"), null);
		assertEquals("用户协议", link.linkView.textView.getText().toString());
		assertEquals("http://mobile.bankcard.example/terms", link.getHref());
		boolean[] clicked = {false};
		link.setLinkClickListener(v -> clicked[0] = true);
		link.linkView.textView.performClick();
		assertTrue(clicked[0]);
		assertNull(HrefLink.fromJson(activity, null, null));
	}
}
