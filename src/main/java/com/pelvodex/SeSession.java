package com.pelvodex;

import android.os.Handler;
import android.os.Looper;

/**
 * One wait for the secure element: the handler turns message 1 (ready) or 2 (failed) into the
 * callback's onShow or onHide, once.
 */
public final class SeSession {
    public VisibilityListener callback;
    public Handler handler = new Handler(Looper.getMainLooper(), new SeStateHandler(this));

    public SeSession(VisibilityListener callback) {
        this.callback = callback;
    }

    public static VisibilityListener getCallback(SeSession session) {
        return session.callback;
    }

    public static void reset(SeSession session) {
        session.callback = null;
    }
}
