/*
 * Same as SdkInitLoggingCallback but with 2: onShow calls CardEngine.handleInitSuccess(engine, 2),
 * and onHide sends a what-2 message to the engine's handler without logging.
 */
package com.pelvodex;

import android.os.Message;

public final class SdkInitMessageCallback implements VisibilityListener {

    public final CardEngine engine;

    public SdkInitMessageCallback(CardEngine cardEngine) {
	engine = cardEngine;
    }

    @Override
    public final void onShow() {
        CardEngine.handleInitSuccess(engine, 2);
    }

    @Override
    public final void onHide() {
	Message message = CardEngine.getHandler(engine).obtainMessage(2, null);
	CardEngine.getHandler(engine).sendMessage(message);
    }
}
