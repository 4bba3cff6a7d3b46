/*
 * Queries cards through the source that CardEngine.getSource returns for 4, passing a null
 * request, while holding the engine's lock so the query and the post do not interleave with other
 * code locking the same engine. The resulting list goes to the engine's handler as message 4.
 */
package com.pelvodex;

import android.os.Message;

import java.util.ArrayList;

public final class CardResultPoster implements Runnable {

    public final CardEngine engine;

    public CardResultPoster(CardEngine e) {
        this.engine = e;
    }

    public final void run() {
        synchronized (this.engine) {
            Logger.error("UPCardEngine", " ic_return : 4");
            ArrayList<PayOrder> result = CardEngine.getSource(this.engine, 4).queryCards(null);
            // Without a handler the result is dropped.
            if (CardEngine.getHandler(this.engine) != null) {
                Message msg = CardEngine.getHandler(this.engine).obtainMessage(4,
                        result);
                CardEngine.getHandler(this.engine).sendMessage(msg);
            }
        }
    }
}
