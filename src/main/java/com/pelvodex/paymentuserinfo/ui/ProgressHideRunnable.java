/*
 * Runs once from the owner's handler after progress reaches 100, setting the owner's progress bar
 * to GONE so it leaves the layout.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.view.View;

public class ProgressHideRunnable implements Runnable {
   
    public final ProgressChromeClient chromeClient;



    public ProgressHideRunnable(ProgressChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }


    @Override
    public void run() {
        chromeClient.owner.progressBar.setVisibility(View.GONE);
    }
}
