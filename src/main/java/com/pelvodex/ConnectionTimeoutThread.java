/*
 * Waits about one second, then takes the connector's lock and sends message 2 to its handler if
 * the shared service is still missing or not connected. If the wait is interrupted, the
 * interruption is logged and the check still runs.
 */
package com.pelvodex;

public final class ConnectionTimeoutThread extends Thread {
	public final SeServiceConnector owner;

	public ConnectionTimeoutThread(SeServiceConnector connector) {
		this.owner = connector;
	}

	@Override
	public final void run() {
		super.run();
		try {
			synchronized (this) {
				wait(1000L);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Logger.error("uppay", e.getMessage() + "");
		}
		synchronized (this.owner) {
			if ((SeServiceConnector.currentSeService() == null)
					|| (!SeServiceConnector.currentSeService().isConnected())) {
				Logger.error("uppay", "se service connection time out");
				SeServiceConnector.getHandler(this.owner).sendEmptyMessage(2);
			}
		}
	}
}
