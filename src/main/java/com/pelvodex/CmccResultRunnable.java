/*
 * Holds the engine's monitor while it queries cards from one of the engine's sources and hands the
 * resulting list to the engine's handler as a message object.
 */
package com.pelvodex;

import android.os.Message;

import java.util.ArrayList;

public final class CmccResultRunnable implements Runnable {
	public final CardEngine engine;

	public CmccResultRunnable(CardEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		synchronized (engine) {
			Logger.error("UPCardEngine",
					" cmcc_return : 2");
			ArrayList localArrayList = CardEngine.getSource(engine, 2).queryCards(null);
			// When the engine has no handler, the query still runs but its result is dropped.
			if (CardEngine.getHandler(engine) != null) {
				Message localMessage = CardEngine.getHandler(engine)
						.obtainMessage(
								2, localArrayList);
				CardEngine.getHandler(engine).sendMessage(
						localMessage);
			}
		}
	}

}
