/*
 * Turns initialization results into visibility changes: failure calls onHide and success calls
 * onShow on the owner's listener. The listener is read at callback time, so one set or replaced
 * later is still used. When the listener is null, the call is skipped.
 */
package com.pelvodex;

public final class InitCallbackImpl extends InitCallback.Stub {

    public final PluginServiceHolder owner;

    public InitCallbackImpl(PluginServiceHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitFailed() {
        Logger.debug("plugin-tsm", "mInitCallback.initFailed()");
        VisibilityListener listener = this.owner.visibilityListener;
        if (listener != null)
            listener.onHide();
    }

    @Override
    public final void onInitSucceed() {
        Logger.debug("plugin-tsm", "mInitCallback.initSucceed()");
        VisibilityListener listener = this.owner.visibilityListener;
        if (listener != null)
            listener.onShow();
    }

}
