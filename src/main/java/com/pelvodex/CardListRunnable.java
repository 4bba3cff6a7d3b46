package com.pelvodex;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runnable that reads the card list and posts it to the engine handler.
 *
 * - Synchronize on the CardEngine instance
 * - Log a message ("UPCardEngine", " se_return : 8")
 * - Load cards from CardEngine's CardStore
 * - If handler is available, send message with what=8 and obj=the loaded list
 */
public final class CardListRunnable implements Runnable
{
    public final CardEngine engine;

    public CardListRunnable(CardEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        // The whole load-and-send runs under the engine lock, so it cannot interleave with other
        // code synchronized on the engine.
        synchronized (engine)
        {
            Logger.error("UPCardEngine", " se_return : 8");
            ArrayList cardInfos = CardEngine.getSource(engine, 8).queryCards(null);
            // With no handler set, the loaded list is dropped and nothing is posted.
            if (CardEngine.getHandler(engine) != null)
            {
                Message msg = CardEngine.getHandler(engine).obtainMessage(8, cardInfos);
                CardEngine.getHandler(engine).sendMessage(msg);
            }
        }
    }
}
