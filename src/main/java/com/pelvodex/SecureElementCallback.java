/*
 * Reports an init result to a CardEngine: onShow calls handleInitSuccess with 8, while onHide logs
 * the failure and sends message 8, carrying no object, to the engine's handler.
 */
package com.pelvodex;

import android.os.Message;

public final class SecureElementCallback implements VisibilityListener {

	public final CardEngine engine;

	public SecureElementCallback(CardEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void onShow() {
		CardEngine.handleInitSuccess(engine, 8);
	}

	@Override
	public final void onHide() {
		Logger.error("UPCardEngine", "mSE init failed");
		final Message m = CardEngine.getHandler(engine).obtainMessage(8, null);
		CardEngine.getHandler(engine).sendMessage(m);
	}
}
