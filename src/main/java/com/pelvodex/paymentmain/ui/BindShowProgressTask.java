/*
 * Shows the listener's progress dialog. The task is posted through myHandler so that show() runs
 * on the main thread.
 */
package com.pelvodex.paymentmain.ui;

class BindShowProgressTask implements Runnable {
    private final BindSubmitClickListener listener;

    public BindShowProgressTask(BindSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.show();
    }
}
