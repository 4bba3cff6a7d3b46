/*
 * Receives bind and unbind callbacks for a remote service. It stores the typed interface in the
 * shared PluginServiceHolder and passes it on to that holder's client. On failure or disconnect it
 * notifies the holder's visibility listener.
 */
package com.pelvodex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class PluginServiceConnection implements ServiceConnection {

	public final PluginServiceHolder service;

	public PluginServiceConnection(PluginServiceHolder pluginServiceHolder) {
		service = pluginServiceHolder;
	}

	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		Logger.debug("plugin-tsm", "mConnection.onServiceConnected()");
		try {
			// The binder is wrapped as ITsmService and stored before the client reads it back on
			// the next line, so this order has to stay.
			PluginServiceHolder.setService(service, ITsmService.Stub.asInterface(ibinder));
			PluginServiceHolder.getTsmClient(service).setService(
					PluginServiceHolder.getService(service));
			PluginServiceHolder.getTsmClient(service).onServiceReady();
		} catch (Exception exception) {
			// Any exception while wiring or notifying the client goes only to the visibility
			// listener, if one is set; it is not rethrown or logged.
			if (service.visibilityListener != null) {
				service.visibilityListener.onHide();
			}
			return;
		}
	}

	public final void onServiceDisconnected(ComponentName componentname) {
		Logger.debug("plugin-tsm", "mConnection.onServiceDisconnected()");
		// The stored interface is cleared first, so anything reading it after disconnect gets null
		// until the service connects again.
		PluginServiceHolder.setService(service, null);
		if (service.visibilityListener != null) {
			service.visibilityListener.onHide();
		}
	}
}
