/*
 * Handler callback for a SeSession. Message 1 calls the session callback's onShow and message 2
 * its onHide, and each is followed by SeSession.reset. With no callback set, both messages are
 * ignored and no reset happens.
 */
package com.pelvodex;

import android.os.Handler;
import android.os.Message;

public final class SeStateHandler implements Handler.Callback {
    public final SeSession owner;

    public SeStateHandler(SeSession session) {
        this.owner = session;
    }

    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (SeSession.getCallback(this.owner) != null) {
                    SeSession.getCallback(this.owner).onShow();
                    SeSession.reset(this.owner);
                }
                break;

            case 2:
                if (SeSession.getCallback(this.owner) != null) {
                    SeSession.getCallback(this.owner).onHide();
                    SeSession.reset(this.owner);
                }
                break;
        }

        return true;
    }
}
