/*
 * Drives MyWebView's progress display from WebView load progress. Every update is reported through
 * the owner's reportProgress; below 100 the bar is shown and set, and at 100 it is set full,
 * hidden 100 ms later through the owner's handler, and the refresh button is restored.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelvodex.ResourceUtil2;

public class ProgressChromeClient extends WebChromeClient {

    
    public final MyWebView owner;
    
    

    public ProgressChromeClient(MyWebView owner) {
        this.owner = owner;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        owner.reportProgress(newProgress);
        if (newProgress == 100) {
            owner.progressBar.setProgress(newProgress);
            // The 100 ms delay lets the full bar show briefly before ProgressHideRunnable removes
            // it.
            owner.handler.postDelayed(new ProgressHideRunnable(this), 100);
            owner.refreshButton.setImageResource(ResourceUtil2
                    .getDrawableId("pay_mini_browser_refresh"));
            owner.refreshButton.setTag("refresh");
        } else {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }   
    

}
