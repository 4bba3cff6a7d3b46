/*
 * Builds a Dialog themed with a style looked up by name and sets the given view as its full-width,
 * content-height body.
 */
package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * @desc 对话框样式配制类
 */
public class DialogFactory2 {

    public static Dialog createDialog(Context context, View view) {
        Dialog dialog = null;
        // ResourceUtil2 resolves the style name to a resource id at run time, so the style has to
        // exist under exactly this name.
        dialog = new Dialog(context, ResourceUtil2.getStyleId("paycenter_dialogstyle"));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

}
