package com.unionpay;

import static com.pelvodex.paymentuserinfo.UcenterTestBase.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvodex.CardEngine;
import com.pelvodex.InitCallback;
import com.pelvodex.Logger;
import com.pelvodex.ITsmService;
import com.pelvodex.PayConstants;
import com.pelvodex.PayOrder;
import com.pelvodex.SeServiceConnector;
import com.unionpay.client3.tsm.SeAppInfo;
import com.unionpay.mobile.android.nocard.views.NoCardBaseView;
import com.unionpay.server.BankCardServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.simalliance.openmobileapi.SEService;

/** Card sources, the SE connection, the TSM plugin service. */
@RunWith(RobolectricTestRunner.class)
public class BankCardEngineTest {
	/** The outside TSM app: answers init as told and lists one card application. */
	static class TsmApp extends ITsmService.Stub {
		boolean initOk = true;

		public void init(InitCallback callback) {
			if (initOk) callback.onInitSucceed(); else callback.onInitFailed();
		}

		public SeAppInfo[] getSeAppInfos(int type) {
			SeAppInfo app = new SeAppInfo();
			app.seAppId = "A000000333010101";
			app.seAppName = "SE借记卡";
			return new SeAppInfo[] {app};
		}

		public String sendCommand(int type, String request, int flag) {
			return null;
		}
	}

	TsmApp tsm = new TsmApp();
	Activity activity;
	Map<Integer, List<?>> reports = new HashMap<Integer, List<?>>();

	@Before public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ComponentName component = new ComponentName("com.tsm.app", "com.tsm.app.TsmService");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = component.getPackageName();
		info.serviceInfo.name = component.getClassName();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(ITsmService.Stub.DESCRIPTOR), info);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(component, tsm);
	}

	@After public void tearDown() {
		SEService.present = true;
		SeServiceConnector.seService = null;
	}

	CardEngine startEngine() throws Exception {
		CardEngine engine = new CardEngine(new Handler(Looper.getMainLooper(), msg -> {
			reports.put(msg.what, (List<?>) msg.obj);
			return true;
		}));
		engine.start(activity);
		waitFor(() -> reports.size() == 4);
		return engine;
	}

	@Test public void sourcesReportTheirCardsOrNone() throws Exception {
		startEngine();
		assertNull(reports.get(1));
		assertNull(reports.get(2));
		assertEquals("SE借记卡", ((PayOrder) reports.get(4).get(0)).getTitle());
		assertEquals("A000000333010101", ((PayOrder) reports.get(4).get(0)).getOrderNo());
		assertTrue(reports.get(8).isEmpty());
	}

	@Test public void tsmInitFailureOrLostServiceMeansNoCards() throws Exception {
		tsm.initOk = false;
		startEngine();
		assertNull(reports.get(4));

		tsm.initOk = true;
		reports.clear();
		CardEngine engine = startEngine();
		assertNotNull(reports.get(4));
		reports.clear();
		shadowOf(activity.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(reports.get(4));
		assertTrue(reports.containsKey(4));
		engine.stop();
	}

	@Test public void savedCardWaitsForTheSecureElementOrItsTimeout() throws Exception {
		BankCardServer server = new BankCardServer();
		Logger.logLevel = Log.ERROR;
		try {
			for (boolean present : new boolean[] {true, false}) {
				SEService.present = present;
				SeServiceConnector.seService = null;
				BankCardPayTest pay = new BankCardPayTest();
				pay.server = server;
				pay.start("TN8");
				waitFor(() -> BankCardPayTest.find(pay.pay.currentPage(), "SE借记卡 A000000333010101") != null);
				pay.tap(PayConstants.strings.confirmPayName);
				pay.page(10);
				// Present: the service's own answer let the page go on; absent: the timeout did.
				assertEquals(present, SeServiceConnector.seService.isConnected());
				assertEquals(!present, ShadowLog.getLogsForTag("uppay").stream()
						.anyMatch(item -> item.msg.equals("se service connection time out")));
				assertEquals(15, ((NoCardBaseView) pay.pay.pages.getChildAt(1)).pageId);
				pay.pay.finish();
			}
		} finally {
			Logger.logLevel = Integer.MAX_VALUE;
			server.stop();
		}
	}
}
