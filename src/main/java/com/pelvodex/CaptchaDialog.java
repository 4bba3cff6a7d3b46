/*
 * Shows a full-screen captcha dialog. The image and expected answer come from the CaptchaManager
 * singleton, and the dialog closes itself once the typed text matches. The constructor sets up the
 * window, then calls setContentView, then binds views, so the views exist when bindViews looks
 * them up. A DismissCallback set by the caller fires only on a correct answer, through
 * invokeAndClearCallback. Any other dismissal, including a back-key cancel, clears the callback
 * without calling it.
 */
package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Dialog页面
 */
public class CaptchaDialog extends Dialog
{
    public interface DismissCallback
    {
        void onDismissed();
    }

    /**
     * Null after any dismissal, so it must be set again if the dialog is shown another time.
     */
    public DismissCallback dismissCallback;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CaptchaDialog(Context context)
    {
        super(context, ResourceUtil2.getStyleId("paycenter_dialogstyle"));
        configureWindow();
        setContentView(ResourceUtil2.getLayoutId("mmy_dialog_captcha"));
        bindViews();
    }

    public void setDismissCallback(DismissCallback cb)
    {
        this.dismissCallback = cb;
    }

    public final void configureWindow()
    {
        Window win = getWindow();
        if (win != null)
        {
            // 全屏并去除内边距/状态栏覆盖等
            win.getDecorView().setPadding(0, 0, 0, 0);
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                win.setStatusBarColor(0x00000000);
            }
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
        }
        // Touches outside cannot close it, but the back key can, and that path still runs the
        // dismiss listener.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public final void bindViews()
    {
        final ImageView ivCaptcha = (ImageView) findViewById(ResourceUtil2.getViewId("iv_captcha"));
        if (ivCaptcha != null)
        {
            // A tap swaps in a fresh bitmap from CaptchaManager. The answer used in the later
            // check is whatever CaptchaManager returns at that moment.
            ivCaptcha.setImageBitmap(CaptchaManager.getInstance().getCaptchaImage());
            ivCaptcha.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((ImageView) v).setImageBitmap(CaptchaManager.getInstance().getCaptchaImage());
                }
            });
        }

        final EditText etCaptcha = (EditText) findViewById(ResourceUtil2.getViewId("et_captcha"));
        if (etCaptcha != null)
        {
            etCaptcha.addTextChangedListener(new TextWatcher()
            {
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                public void afterTextChanged(Editable s)
                {
                    // Checking starts only once the input reaches the answer length. With length
                    // 4, typing "ab" keeps a white background and "abcd" is compared. Deleting
                    // back below 4 resets the background to white.
                    if (s.length() >= CaptchaManager.getInstance().getLength())
                    {
                        String input = s.toString();
                        // The input is compared against the answer ignoring case. Input longer
                        // than the answer is checked too.
                        if (input.equalsIgnoreCase(CaptchaManager.getInstance().getAnswer()))
                        {
                            // The callback must run before dismiss, because the dismiss listener
                            // nulls it.
                            invokeAndClearCallback();
                            dismiss();
                        } else
                        {
                            etCaptcha.setBackgroundResource(ResourceUtil2.getDrawableId("mmy_shape_border_captcha_input_wrong"));
                        }
                    } else
                    {
                        etCaptcha.setBackgroundColor(Color.WHITE);
                    }
                }
            });
            etCaptcha.requestFocus();
            // The keyboard is requested 50 ms after focus is taken rather than at once.
            etCaptcha.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.showSoftInput(etCaptcha, 0);
                    }
                }
            }, 50);
        }

        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialogInterface)
            {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                Window win = getWindow();
                if (imm != null && win != null)
                {
                    // The window token of the decor view identifies which window's keyboard to
                    // hide.
                    imm.hideSoftInputFromWindow(win.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                CaptchaDialog.this.dismissCallback = null;
            }
        });
    }

    /**
     * Runs the callback at most once. It is cleared after running, so a second call does nothing.
     */
    public final void invokeAndClearCallback()

    {
        if (this.dismissCallback != null)
        {
            this.dismissCallback.onDismissed();
        }
        this.dismissCallback = null;
    }
}
