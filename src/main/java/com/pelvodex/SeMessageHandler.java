/*
 * Handler callback for a SeServiceConnector. Message 1 (connected) and message 2 (timeout or
 * failure) both call proceed on the connector's listener, cast to views.l; other codes are
 * consumed silently.
 */
package com.pelvodex;

import android.os.Handler;
import android.os.Message;

public final class SeMessageHandler implements Handler.Callback {
	public final SeServiceConnector owner;

	public SeMessageHandler(SeServiceConnector connector) {
		this.owner = connector;
	}

	public final boolean handleMessage(Message message) {

			switch (message.what) {
				case 1:
				case 2:
					((com.unionpay.mobile.android.nocard.views.l) SeServiceConnector.getListener(this.owner)).proceed();
					break;
			}

		return true;
	}

}
