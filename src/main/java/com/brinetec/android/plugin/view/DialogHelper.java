/*
 * Builds and shows one dialog at a time through a shared instance: either a tip dialog built in
 * code with a message and a confirm button, or a wait dialog inflated from a layout. showTip and
 * showWait both dismiss any current dialog, build a new Dialog and its content view into mDialog
 * and mView, and tag mView with the caller's id. They then pass a width to showDialogWindow, which
 * shows the dialog and only afterwards sizes its window. dismiss and dismissById read the same two
 * fields, so an id only matches the most recently built dialog.
 */
package com.brinetec.android.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.DisplayUtil;
import com.brinetec.android.plugin.util.ResourceUtil;
import com.brinetec.android.plugin.util.StringUtil;

/**
 * 对话框辅助类
 */
public class DialogHelper {

    /**
     * Holds the shared helper; getInstance creates it lazily and clearInstance drops it.
     */
    public static DialogHelper mInstance = null;

    /**
     * The dialog built most recently; dismiss sets it to null and each showTip or showWait
     * replaces it.
     */
    public Dialog mDialog;
    /**
     * Content view of the last built dialog; it carries the caller's id and dismiss does not clear
     * it, so dismissById still compares against it afterward.
     */
    public View mView;


    public static DialogHelper getInstance() {
        if (mInstance == null) {
            synchronized (DialogHelper.class) {
                // The second check inside the lock keeps a thread that waited for the lock from
                // replacing an instance another thread created in the meantime.
                if (mInstance == null) {
                    mInstance = new DialogHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * Makes the window background transparent so only the content view's own background shows,
     * then applies opacity, size and how strongly the content behind is dimmed (0 none, 1 full);
     * does nothing if there is no dialog or window.
     */
    private void setDialogLayoutParams(final float alpha, final int w, final int h, final float dimAmount) {
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                if (lp != null) {
                    lp.alpha = alpha;
                    lp.width = w;
                    lp.height = h;
                    lp.dimAmount = dimAmount; // 设置窗口外的背景颜色/透明度

                    dialogWindow.setAttributes(lp);
                }
            }
        }
    }


    /**
     * 构建提示对话框
     */
    private void buildTipDialog(final Context context, final String tipString,
            final OnClickListener okListener) {
        mDialog = new Dialog(context);

        mView = createTipView(context, tipString, okListener);
        if (null == mView)
            return;

        // The platform requires window features to be requested before setContentView, so this
        // order must stay.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
    }


    /**
     * 创建提示对话框View
     */
    private View createTipView(final Context context,
            final String tipString,
            final OnClickListener okListener) {
        // Vertical stack of the message, a 1 px divider and the confirm button, drawn on the
        // editbg drawable.
        LinearLayout tipView = new LinearLayout(context);
        tipView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView.setOrientation(LinearLayout.VERTICAL);
        tipView.setBackgroundResource(ResourceUtil.getDrawableId(context, "brinetec_plugin_editbg"));

        TextView contentTxt = new TextView(context);
        contentTxt.setTextColor(Color.DKGRAY);
        contentTxt.setText(tipString);
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Lines are spaced at 1.5 times the font's normal height.
        contentTxt.setLineSpacing(0.0f, 1.5f);
        contentTxt.setPadding(DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 15),
                DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 15));
        contentTxt.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View lineView = new View(context);
        lineView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(Color.GRAY);

        Button okButton = new Button(context);
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlp.setMargins(
                DisplayUtil.dpToPx(context, 25), DisplayUtil.dpToPx(context, 10),
                DisplayUtil.dpToPx(context, 25), DisplayUtil.dpToPx(context, 10));
        okButton.setLayoutParams(btnlp);
        okButton.setBackgroundDrawable(createButtonBackground(context));
        okButton.setTextColor(Color.WHITE);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setText(ResourceUtil.getString2(context, "brinetec_tip_ensure"));
        // The caller's listener is the button's only action; nothing here closes the dialog, so
        // the listener has to call dismiss if the dialog should close.
        okButton.setOnClickListener(okListener);

        tipView.addView(contentTxt);
        tipView.addView(lineView);
        tipView.addView(okButton);

        return tipView;
    }


    /**
     * Rounded button background: blue-green when not pressed and dark blue while pressed, both at
     * alpha 225 of 255; a 25 dp corner radius fully rounds the ends of any button up to 50 dp
     * tall.
     */
    private Drawable createButtonBackground(Context context) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.argb(225, 31, 193, 216));
        normal.setCornerRadius(DisplayUtil.dpToPx(context, 25));

        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.argb(225, 0, 47, 83));
        selected.setCornerRadius(DisplayUtil.dpToPx(context, 25));

        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so the not-pressed entry
        // uses a negated state and the pressed entry catches the rest.
        background.addState(new int[] { -android.R.attr.state_pressed }, normal);
        background.addState(new int[] { android.R.attr.state_pressed }, selected);

        return background;
    }


    /**
     * 构建等待对话框
     */
    private void buildWaitDialog(final Context context, final String tipString) {
        // Unlike the tip dialog, the wait dialog uses a style that is looked up by name.
        int dialogThemeId = ResourceUtil.getStyleId(context, "brinetec_fullHeightDialog");
        mDialog = new Dialog(context, dialogThemeId);

        mView = createWaitView(context, tipString);
        if (null == mView)
            return;

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
    }


    /**
     * 创建等待对话框View
     */
    private View createWaitView(final Context context, final String tipString) {
        // The layout must contain a TextView with id brinetec_loading_text, or the lookup gives null
        // and setText throws.
        View waitView = ResourceUtil.inflateLayout(context, "brinetec_plugin_wait_dialog");

        TextView contentTxt = (TextView) waitView.findViewById(
                ResourceUtil.getId(context, "brinetec_loading_text"));
        contentTxt.setText(tipString);

        return waitView;
    }


    /**
     * 显示Dialog
     */
    private void showDialogWindow(final Context context, int dialogWidth, int dialogHeight) {
        // Showing is skipped without any error unless the call is on the main thread and the
        // context is an Activity that is not finishing; the dialog then stays built but hidden.
        if (!DeviceUtil.isMainThread() || !(context instanceof Activity)
                || ((Activity) context).isFinishing())
            return;

        mDialog.show();
        // Applied after show(), so the width and height go to the window as displayed; full
        // opacity and 30 percent dimming behind it.
        setDialogLayoutParams(1.0f, dialogWidth, dialogHeight, 0.3f);
    }


    /**
     * 清除静态对象
     */
    public static void clearInstance() {
        // Only drops the reference, so a dialog that is still showing stays up, and the next
        // getInstance creates a fresh helper.
        if (mInstance != null) {
            mInstance = null;
        }
    }


    /**
     * 显示提示对话框
     */
    public void showTip(final Context context,
            int dialogId,
            boolean cancelable,
            String tipString,
            OnClickListener okListener) {
        // Nothing happens for an empty message or a missing listener, and any current dialog stays
        // up.
        if (StringUtil.isEmpty(tipString) || okListener == null)
            return;

        dismiss();
        buildTipDialog(context, tipString, okListener);

        // The id lets dismissById close this dialog only while it is the last one built.
        mView.setId(dialogId);
        mDialog.setCancelable(cancelable);
        final int displayWidth = DisplayUtil.getScreenSize(context)[0];
        // The dialog is 80 percent of the screen width, e.g. 1080 px gives 864 px, and its height
        // fits the content.
        final int dialogWidth = (int) (displayWidth * 0.8f);
        final int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        showDialogWindow(context, dialogWidth, dialogHeight);
    }


    /**
     * 显示等待对话框
     */
    public void showWait(final Context context,
            int dialogId,
            boolean cancelable,
            String tipString) {
        dismiss();
        buildWaitDialog(context, tipString);

        mView.setId(dialogId);
        // Here cancelable only controls closing by a touch outside; setCancelable keeps the Dialog
        // default.
        mDialog.setCanceledOnTouchOutside(cancelable);
        final int displayWidth = DisplayUtil.getScreenSize(context)[0];
        // 70 percent of the width, e.g. 1080 px gives 756 px.
        final int dialogWidth = (int) (displayWidth * 0.7);
        final int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        showDialogWindow(context, dialogWidth, dialogHeight);
    }


    /**
     * 销毁对话框
     */
    public void dismiss() {
        // cancel() is only called on a showing dialog; either way the reference is dropped, so a
        // second dismiss does nothing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        if (mDialog != null) {
            mDialog = null;
        }
    }


    /**
     * 按id销毁对话框
     */
    public void dismissById(int dialogId) {
        // Closes only if the last built content view carries the given id, so a caller cannot
        // close a dialog that was opened later with a different id.
        if (mView != null && mView.getId() == dialogId) {
            dismiss();
        }
    }

}
