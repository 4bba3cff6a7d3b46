package com.pelvodex;

import android.os.Handler;

/**
 * The card engine ("UPCardEngine"): holds the card sources by their bit (1 SD, 2 CMCC, 4 IC,
 * 8 SE) and, once a source is ready, reads its cards on a thread; the list goes to the handler as
 * message what = source bit.
 */
public final class CardEngine {
    public Handler handler;
    public CardEngineContract[] sources = new CardEngineContract[9];

    public CardEngine(Handler handler) {
        this.handler = handler;
    }

    public static Handler getHandler(CardEngine engine) {
        return engine.handler;
    }

    public static CardEngineContract getSource(CardEngine engine, int bit) {
        return engine.sources[bit];
    }

    /** A source reported ready: read its cards on a thread. */
    public static void handleInitSuccess(CardEngine engine, int bit) {
        Runnable reader = bit == 1 ? new CardListDeliveryTask(engine) : bit == 2 ? new CmccResultRunnable(engine)
                : bit == 4 ? new CardResultPoster(engine) : new CardListRunnable(engine);
        new Thread(reader).start();
    }
}
