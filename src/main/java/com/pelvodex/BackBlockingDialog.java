/*
 * Keeps the dialog open on the back key. Every other key goes through the default Dialog handling.
 */
package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 阻止返回键关闭的Dialog
 *
 */
public final class BackBlockingDialog extends Dialog {

    public BackBlockingDialog(DialogHelper dialogHelper, Context context) {
        super(context);
    }

    /**
     * 当点击返回键的时候，此Dialog不关闭
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the event as handled, so Dialog's default back handling, which
            // cancels the dialog, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
