package com.pelvodex.paymentuserinfo;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.server.Accounts;
import com.pelvodex.server.PayCenterServer;
import com.pelvodex.server.Records.Record;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Charge records and consume records, opened from the user centre's account page. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	PayCenterServer server;
	Accounts.Account me;
	Activity game;

	@Before public void setUp() throws Exception {
		server = PayCenterServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentSharedPerferenceUtil.initShared(game, PaymentSharedPerferenceUtil.PAYMENT_PERFERENCE);
		me = server.accounts.add("alice", "secret1");
	}

	@After public void tearDown() { server.stop(); }

	/** Leaves what a login of the account leaves and opens the user centre as the game does. */
	static PaymentCenterMain userCentre(Activity game, Accounts.Account a) {
		UcenterTestBase.login(a);
		PaymentCenterInstance.getInstance(game).getUsercenterApi(game).go2Ucenter(game);
		return Robolectric.buildActivity(PaymentCenterMain.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	<T extends Activity> T open(String row, Class<T> screen) {
		PaymentCenterMain main = userCentre(game, me);
		main.findViewById(ResourceUtil2.getViewId(row)).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Scrolls the list to its end and pulls it up past its footer. */
	static void pullUp(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/** The shown texts of a view and what it holds. */
	static String text(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += text(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	static String row(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list)).trim();
	}

	Record add(Map<String, List<Record>> to, LocalDateTime at, String money, String name) {
		return server.records.add(to, me.uid, at, money, name);
	}

	String sent(String a) {
		return server.sent(a).stream().map(p -> p.get("type") + "/" + p.get("start")).collect(Collectors.joining(" "));
	}

	/** Charge records: week and month tabs, rows under year headers, each tab paged by pulling at its end. */
	@Test public void chargeRecordsPageEachPeriodUnderYearHeaders() throws Exception {
		server.records.now = LocalDateTime.of(2027, 1, 3, 12, 0);
		Record first = add(server.records.charges, LocalDateTime.of(2027, 1, 3, 11, 0), "10.00", "支付宝");
		for (int i = 1; i < 10; i++) {
			add(server.records.charges, LocalDateTime.of(2027, 1, 3, 11 - i, 0), "10.00", "支付宝");
		}
		Record older = add(server.records.charges, LocalDateTime.of(2026, 12, 31, 9, 30), "5.00", "银行卡");
		for (int i = 0; i < 4; i++) {
			add(server.records.charges, LocalDateTime.of(2026, 12, 20 - i, 8, 0), "1.00", "银行卡");
		}
		PaymentCenterChargeRecord screen = open("ra_usercenter_charge_record", PaymentCenterChargeRecord.class);
		waitFor(() -> screen.monthAdapter != null);
		assertEquals("充值记录", screen.titleText.getText());
		ListView week = screen.weekListView;
		assertEquals(11, week.getCount());
		assertEquals("2027 01-03 充值方式:  支付宝 充值金额： 10.00 " + first.orderId + " 11:00:00", row(week, 0));
		assertTrue(row(week, 1).startsWith("充值方式:  支付宝"));
		TextView year = screen.weekListView.pinnedHeaderView.findViewById(ResourceUtil2.getViewId("header_text"));
		assertEquals("2027", year.getText().toString());
		assertTrue(year.getWidth() - year.getTotalPaddingLeft() - year.getTotalPaddingRight() >= year.getPaint().measureText("2027"));
		pullUp(week);
		waitFor(() -> week.getCount() == 12);
		assertEquals("2026 12-31 充值方式:  银行卡 充值金额： 5.00 " + older.orderId + " 09:30:00", row(week, 10));
		screen.findViewById(ResourceUtil2.getViewId("rb_2")).performClick();
		assertEquals(1, screen.scrollLayout.getCurScreen());
		assertEquals(11, screen.monthListView.getCount());
		pullUp(screen.monthListView);
		waitFor(() -> screen.monthListView.getCount() == 16);
		assertEquals("1/0 2/0 1/10 2/10", sent("getchargelist"));
	}

	/** Consume records: spending by game; a week without any shows the empty state while the month pages it. */
	@Test public void consumeRecordsShowAnEmptyWeekAndPageTheMonth() throws Exception {
		Record last = add(server.records.pays, LocalDateTime.now().minusDays(10), "6.00", "三国");
		for (int i = 0; i < 10; i++) {
			add(server.records.pays, LocalDateTime.now().minusDays(11 + i), "1.00", "三国");
		}
		PaymentCenterConsumeRecord screen = open("ra_usercenter_pay_record", PaymentCenterConsumeRecord.class);
		waitFor(() -> screen.monthListAdapter != null);
		assertEquals("这段时间还没有消费过哦~", screen.weekEmptyText.getText());
		assertEquals(View.VISIBLE, screen.weekEmptyImage.getVisibility());
		assertEquals(String.format("%1$tY %1$tm-%1$td 游戏名称:  三国 消费金额： 6.00 %2$s %1$tT", last.time, last.orderId), row(screen.monthListView, 0));
		pullUp(screen.monthListView);
		waitFor(() -> screen.monthListView.getCount() == 12);
		assertEquals("1/0 2/0 2/10", sent("getpaylist"));
	}

	/** An unreachable pay centre shows the load error on both tabs. */
	@Test public void recordsTellALoadError() throws Exception {
		server.stop();
		PaymentCenterChargeRecord screen = open("ra_usercenter_charge_record", PaymentCenterChargeRecord.class);
		waitFor(() -> "数据加载错误!".equals(screen.monthTip.getText().toString()));
		assertEquals("数据加载错误!", screen.weekTip.getText());
	}
}
