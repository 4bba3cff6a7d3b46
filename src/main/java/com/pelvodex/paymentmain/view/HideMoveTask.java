/*
 * Background loop that slides the ball right to lastFloatX. Every 10 ms it sends message 3 (one
 * step right) to the window's handler. Once x reaches lastFloatX, it clears isHideMove and sends 4
 * to reset the step.
 */
package com.pelvodex.paymentmain.view;

public class HideMoveTask implements Runnable {
	private HideAnimationListener listener;

	public HideMoveTask(HideAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (listener.window.params.x >= listener.window.lastFloatX) {
				listener.window.isHideMove = false;
				listener.window.handler.sendEmptyMessage(4);
				break;
			}
			listener.window.handler.sendEmptyMessage(3);
		}
	}
}
