package com.pelvodex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.unionpay.client3.tsm.SeAppInfo;

import org.simalliance.openmobileapi.SEService;

import java.util.ArrayList;
import java.util.List;

/**
 * One card source of the card engine, by its bit: 1 the SD card (a mounted card volume), 2 the
 * bank service of the PBOC TSM client (IBankService), 4 the TSM plugin service (its card
 * applications), 8 the secure element (SIMalliance SEService). start tells the configured
 * listener onShow when the source is ready and onHide when there is none; queryCards lists its
 * cards. Services of outside apps are found by their action and bound.
 */
public final class CardSource implements CardEngineContract, ServiceConnection, PluginServiceHolder.TsmClient, SEService.CallBack {
	public static final String BANK_SERVICE = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";
	public final int bit;
	public Context context;
	public VisibilityListener listener;
	public IBankService bankService;
	public PluginServiceHolder tsm;
	public ServiceConnection tsmConnection;
	public SeSession session;

	public CardSource(int bit) {
		this.bit = bit;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void configure(VisibilityListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void start() {
		if (bit == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					MountPointScanner.refreshMountPoints();
					if (MountPointScanner.mountPoints.length > 0) {
						listener.onShow();
					} else {
						listener.onHide();
					}
				}
			}).start();
		} else if (bit == 2) {
			if (!bind(BANK_SERVICE, this)) {
				listener.onHide();
			}
		} else if (bit == 4) {
			tsm = new PluginServiceHolder(this, listener);
			tsmConnection = new PluginServiceConnection(tsm);
			if (!bind(ITsmService.Stub.DESCRIPTOR, tsmConnection)) {
				listener.onHide();
			}
		} else {
			session = new SeSession(listener);
			new SEService(context, this);
		}
	}

	/** Binds the service an installed app serves for the action; false when none does. */
	public boolean bind(String action, ServiceConnection connection) {
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(new Intent(action), 0);
		if (found == null || found.isEmpty()) {
			return false;
		}
		ServiceInfo service = found.get(0).serviceInfo;
		Intent intent = new Intent(action).setComponent(new ComponentName(service.packageName, service.name));
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/** The bank service is bound: ready when it says it is available. */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		bankService = IBankService.Stub.asInterface(binder);
		boolean available = false;
		try {
			available = bankService.isAvailable();
		} catch (Exception e) {
			Logger.error("UPCardEngine", "bank service: " + e);
		}
		if (available) {
			listener.onShow();
		} else {
			listener.onHide();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		bankService = null;
	}

	@Override
	public void setService(ITsmService service) {
	}

	/** The TSM service is bound: it initialises and answers through the init callback. */
	@Override
	public void onServiceReady() {
		try {
			PluginServiceHolder.getService(tsm).init(new InitCallbackImpl(tsm));
		} catch (Exception e) {
			listener.onHide();
		}
	}

	@Override
	public void serviceConnected(SEService service) {
		session.handler.sendEmptyMessage(service.isConnected() ? 1 : 2);
	}

	/** Bank service data: mode 0 encrypts, 1 signs; other sources transform nothing. */
	@Override
	public byte[] transform(byte[] input, int mode) {
		try {
			return bankService == null ? null : mode == 0 ? bankService.encryptData(input) : bankService.signData(input, null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The cards of the source: the TSM service's card applications. The SD volume, the bank
	 * service and the secure element service of this device have no card applications to list.
	 */
	@Override
	public ArrayList<PayOrder> queryCards(EngineRequest request) {
		ArrayList<PayOrder> cards = new ArrayList<PayOrder>();
		ITsmService service = tsm != null ? PluginServiceHolder.getService(tsm) : null;
		try {
			for (SeAppInfo app : service != null ? service.getSeAppInfos(0) : new SeAppInfo[0]) {
				if (request == null || request.aid == null || request.aid.equals(app.getOrderNo())) {
					cards.add(app);
				}
			}
		} catch (Exception e) {
			Logger.error("UPCardEngine", "tsm cards: " + e);
		}
		return cards;
	}

	@Override
	public void stop() {
		release();
	}

	@Override
	public void release() {
		if (bankService != null) {
			context.unbindService(this);
			bankService = null;
		}
		if (tsm != null && PluginServiceHolder.getService(tsm) != null) {
			context.unbindService(tsmConnection);
			PluginServiceHolder.setService(tsm, null);
		}
	}
}
