/*
 * Bridges VisibilityListener events to a CardEngine: onShow calls handleInitSuccess with 1, while
 * onHide logs an error and sends a message with what 1 and no object to the engine's handler.
 */
package com.pelvodex;

import android.os.Message;

public final class SdkInitLoggingCallback implements VisibilityListener {

    public final CardEngine engine;

    public SdkInitLoggingCallback(CardEngine cardEngine) {
	engine = cardEngine;
    }

    @Override
    public final void onShow() {
        CardEngine.handleInitSuccess(engine, 1);
    }

    @Override
    public final void onHide() {
	Logger.error("UPCardEngine", "mSDInitCallback.initFailed!!!!");

	Message message = CardEngine.getHandler(engine).obtainMessage(1, null);
	CardEngine.getHandler(engine).sendMessage(message);
    }
}
