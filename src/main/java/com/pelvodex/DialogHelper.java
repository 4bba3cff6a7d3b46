/*
 * Builds modal dialogs in code, one at a time: a progress dialog, a one-button message and a
 * two-button message. Each show method first calls createDialogLayout, which dismisses any current
 * dialog, creates a new one of the width computed in the constructor and returns its root layout.
 * The show method then adds its own views and shows the dialog unless it is already showing or the
 * owning activity is finishing. Button listeners are read while buttons are built, so
 * setButtonListeners must be called before a show method for clicks to reach them.
 */
package com.pelvodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class DialogHelper {

    /**
     * Must be an Activity: createDialogLayout and isActivityFinishing cast it and would throw
     * ClassCastException otherwise.
     */
    public Context context = null;

    /**
     * Rebuilt on every showOneButton or showTwoButtons call, so it refers to the button of the
     * most recently built dialog.
     */
    public TextView positiveButton = null;
    /**
     * Read when the buttons are built; the strong copies held in the private fields keep the
     * referent reachable, so get() stays non-null while this helper is.
     */
    public WeakReference<OnClickListener> positiveListener = null ;
    public TextView negativeButton = null;
    public WeakReference<OnClickListener> negativeListener = null ;
    /**
     * Strong references to the same listeners as the weak ones; without them a listener held only
     * weakly could be collected before a dialog is built.
     */
    private OnClickListener positiveListenerRef = null;
    private OnClickListener negativeListenerRef = null;
    /**
     * Dialog content width in pixels, fixed in the constructor; it also sizes the progress image
     * and the two-button halves.
     */
    public int width = 0;
    public DrawableLoader manager = null;
    /**
     * Current dialog, replaced by createDialogLayout and set to null by dismiss.
     */
    public Dialog dialog = null;
    /**
     * Image shown above the progress message, loaded once at half the dialog width.
     */
    public Drawable man = null;
    /**
     * Applied to each new dialog in createDialogLayout; it starts as an empty reference, so no
     * dismiss listener is set unless this field is replaced.
     */
    public WeakReference<OnDismissListener> dismissListener = null;

    public static final float titleTextSize = Dimens.dialogTextSize;
    public static final float messageTextSize = Dimens.dialogTextSize;
    public static final float buttonTextSize = Dimens.buttonTextSize;

    public DialogHelper(Context context) {
        // Delegates with a zero byte, which the other constructor does not read.
        this(context, (byte) 0);
    }

    public DialogHelper(Context context, byte b) {
        this.context = context;
        this.dismissListener = new WeakReference<OnDismissListener>(null);
        this.manager = DrawableLoader.getInstance(context);
        // Example: screenWidth 1080 and textSizeSmall 30 give 1080 - 120 = 960 pixels.
        this.width = ScreenConfig.screenWidth - ScreenConfig.textSizeSmall * 4;
        this.man = this.manager.getDrawable(1028,
                this.width / 2, -1);
    }

    /**
     * Replaces both listeners; only dialogs built after this call use them, because show methods
     * copy the listeners onto new buttons.
     */
    public final void setButtonListeners(OnClickListener positive,OnClickListener negative) {
        this.positiveListener = new WeakReference<OnClickListener>(positive);
        this.negativeListener = new WeakReference<OnClickListener>(negative);
        this.positiveListenerRef = positive;
        this.negativeListenerRef = negative;
    }

    /**
     * Shows a semi-transparent dialog with the image, the message and a spinner stacked vertically
     * and aligned to the top centre.
     */
    public final void showProgress(String message) {
        int messagePadding = DensityUtil.dpToPx(this.context, 12.0f);
        int padding = DensityUtil.dpToPx(this.context, 20.0f);
        RelativeLayout container = createDialogLayout(this.context);
        container.setBackgroundColor(ScreenConfig.offsetX);
        // createDialogLayout has just assigned the dialog, so this branch runs; alpha 0.7 makes
        // the whole window partly transparent.
        if (this.dialog != null) {
            WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
            lp.alpha = 0.7f;
            this.dialog.getWindow().setAttributes(lp);
        }
        LinearLayout pane = new LinearLayout(this.context);
        pane.setOrientation(LinearLayout.VERTICAL);
        pane.setGravity(Gravity.CENTER);
        int size = ScreenConfig.itemHeight;
        // Image width is the dialog width minus twice itemHeight, e.g. 960 - 2 * 60 = 840.
        size = this.width - (size << 1);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageDrawable(this.man);
        pane.addView(imageView,
                new LinearLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT));
        TextView msgLabel = new TextView(this.context);
        msgLabel.setTextSize(messageTextSize);
        msgLabel.setTextColor(Color.WHITE);
        msgLabel.setText(message);
        msgLabel.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = messagePadding;
        pane.addView(msgLabel, layoutParams);
        LinearLayout progressPane = new LinearLayout(this.context);
        progressPane.setOrientation(LinearLayout.HORIZONTAL);
        progressPane.setGravity(Gravity.CENTER);
        size = ScreenConfig.inputHeight;
        // The spinner is a square with sides of inputHeight pixels.
        layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.topMargin = messagePadding;
        pane.addView(new ProgressBar(this.context), layoutParams);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        container.setPadding(padding, padding, padding, padding);
        container.addView(pane, lp2);
        // Skips the call when the dialog is already visible, and never shows a window for an
        // activity that is finishing.
        if (this.dialog != null && !this.dialog.isShowing()
                && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Builds a message dialog with an optional bold title, the message, and one full-width button
     * labelled btnMsg that uses the positive listener.
     */
    public final void showOneButton(String title, String message, String btnMsg) {
        RelativeLayout container = createDialogLayout(this.context);
        int padding = ScreenConfig.textSizeSmall;
        int FILL_PARENT = LayoutParams.MATCH_PARENT;
        int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
        LinearLayout pane = new LinearLayout(this.context);
        pane.setOrientation(LinearLayout.VERTICAL);
        pane.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(pane, new LinearLayout.LayoutParams(
                FILL_PARENT, WRAP_CONTENT));
        // A null or empty title adds no title row, so the message sits at the top.
        if (title != null && title.length() != 0) {
            TextView titleLabel = new TextView(this.context);
            titleLabel.getPaint().setFakeBoldText(true);
            titleLabel.setTextSize(titleTextSize);
            titleLabel.setTextColor(-13421773);
            titleLabel.setText(title);
            titleLabel.setGravity(Gravity.CENTER);
            titleLabel.setPadding(padding, padding << 1, padding, padding);
            pane.addView(titleLabel, new LinearLayout.LayoutParams(
                    FILL_PARENT, WRAP_CONTENT));
        }
        TextView msgLabel = new TextView(this.context);
        msgLabel.setTextSize(messageTextSize);
        msgLabel.setTextColor(-13421773);
        msgLabel.setText(message);
        msgLabel.setPadding(padding, padding, padding, 0);
        msgLabel.setGravity(Gravity.CENTER);
        pane.addView(msgLabel, new LinearLayout.LayoutParams(FILL_PARENT,
                WRAP_CONTENT));

        if (true) {
            LinearLayout.LayoutParams layoutParams;
            // A FrameLayout so the divider added last overlays the top edge of the button area
            // instead of taking its own row.
            FrameLayout dialogPane = new FrameLayout(this.context);
            LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
                    FILL_PARENT, WRAP_CONTENT);
            // Gap above the button area is twice textSizeSmall, e.g. 60 pixels for 30.
            weightParams.topMargin = ScreenConfig.textSizeSmall << 1;
            pane.addView(dialogPane, weightParams);
            LinearLayout buttonArea = new LinearLayout(this.context);
            buttonArea.setOrientation(LinearLayout.VERTICAL);
            dialogPane.addView(buttonArea, new LinearLayout.LayoutParams(FILL_PARENT,
                    WRAP_CONTENT));
            if (true) {
                LinearLayout contentPane = new LinearLayout(this.context);
                contentPane.setOrientation(LinearLayout.HORIZONTAL);
                contentPane.setBackgroundColor(Color.GRAY);
                layoutParams = new LinearLayout.LayoutParams(FILL_PARENT,
                        WRAP_CONTENT);
                buttonArea.addView(contentPane);
            }
            LinearLayout buttonPane = new LinearLayout(this.context);
            buttonArea.addView(buttonPane, new LinearLayout.LayoutParams(FILL_PARENT,
                    WRAP_CONTENT));
            if (true) {
                buttonPane.setOrientation(LinearLayout.HORIZONTAL);
                buttonPane.setGravity(Gravity.CENTER);
                positiveButton = new TextView(this.context);
                positiveButton.setPadding(5, 5, 5, 5);
                positiveButton.getPaint().setFakeBoldText(true);
                positiveButton.setText(btnMsg);
                positiveButton.setTextSize(buttonTextSize);
                positiveButton.setTextColor(ButtonDrawableUtils.colorStateList(
                        -15364869, -5846275));
                positiveButton.setGravity(Gravity.CENTER);

                // No click listener is attached when none was set or the weak reference has been
                // cleared.
                if (this.positiveListener != null
                        && this.positiveListener.get() != null) {
                    positiveButton.setOnClickListener(this.positiveListener
                            .get());
                }
                int height = ScreenConfig.rowHeightSmall;
                layoutParams = new LinearLayout.LayoutParams(FILL_PARENT,
                        height);
                buttonPane.addView(positiveButton, layoutParams);
            }
            // Added after the button area, so it is drawn over it; its height is lineWidth pixels.
            dialogPane.addView(new com.unionpay.mobile.android.widgets.DividerView(this.context),
                    new FrameLayout.LayoutParams(FILL_PARENT,
                            ScreenConfig.lineWidth));
        }
        if (this.dialog != null && !this.dialog.isShowing()
                && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Uses hasBorder true, which makes the negative button bold and the positive one regular.
     */
    public final void showTwoButtons(String title, String message,
                                     String btnPositive, String btnNegative) {
        showTwoButtonsWithStyle(title, message, btnPositive, btnNegative, true);
    }

    /**
     * Builds a title and message dialog, a thin grey rule, and two equal buttons split by a one-dp
     * vertical line. hasBorder only picks the bold button: true bolds the negative one, false the
     * positive one.
     */
    public final void showTwoButtonsWithStyle(String title, String message,
                                              String btnPositive, String btnNegative, boolean hasBorder) {
        RelativeLayout container = createDialogLayout(this.context);
        int paneWeight = ScreenConfig.textSizeSmall;
        LinearLayout pane = new LinearLayout(this.context);
        pane.setOrientation(LinearLayout.VERTICAL);
        pane.setGravity(Gravity.CENTER_HORIZONTAL);
        int FILL_PARENT = LayoutParams.MATCH_PARENT;
        int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
        int h = LayoutParams.WRAP_CONTENT;
        int w = LayoutParams.MATCH_PARENT;
        container.addView(pane, new LinearLayout.LayoutParams(w, h));
        if (true) {
            if (title != null && title.length() != 0) {
                TextView titleLabel = new TextView(this.context);
                titleLabel.getPaint().setFakeBoldText(true);
                titleLabel.setTextSize(titleTextSize);
                titleLabel.setTextColor(-13421773);
                titleLabel.setText(title);
                titleLabel.setGravity(Gravity.CENTER);
                titleLabel.setPadding(paneWeight, paneWeight << 1, paneWeight,
                        paneWeight);
                pane.addView(titleLabel, new LinearLayout.LayoutParams(
                        FILL_PARENT, WRAP_CONTENT));
            }
            TextView msgLabel = new TextView(this.context);
            msgLabel.setTextSize(messageTextSize);
            msgLabel.setTextColor(-13421773);
            msgLabel.setText(message);
            msgLabel.setPadding(paneWeight, paneWeight, paneWeight, 0);
            msgLabel.setGravity(Gravity.CENTER);
            pane.addView(msgLabel, new LinearLayout.LayoutParams(FILL_PARENT,
                    WRAP_CONTENT));
        }

        if (true) {
            LinearLayout.LayoutParams layoutParams;
            int horizontalItemPadding;
            // One dp in pixels, used both as the height of the horizontal rule and as the width of
            // the vertical separator.
            int horizontalPadding = DensityUtil.dpToPx(this.context, 1.0f);
            if (true) {
                LinearLayout contentPane = new LinearLayout(this.context);
                contentPane.setOrientation(LinearLayout.HORIZONTAL);
                contentPane.setBackgroundColor(Color.GRAY);
                layoutParams = new LinearLayout.LayoutParams(FILL_PARENT,
                        horizontalPadding);
                layoutParams.topMargin = ScreenConfig.textSizeSmall << 1;
                pane.addView(contentPane, layoutParams);
            }
            if (true) {
                LinearLayout buttonPane = new LinearLayout(this.context);
                buttonPane.setBackgroundColor(Color.WHITE);
                pane.addView(buttonPane, new LinearLayout.LayoutParams(
                        FILL_PARENT, WRAP_CONTENT));
                buttonPane.setOrientation(LinearLayout.HORIZONTAL);
                buttonPane.setGravity(Gravity.CENTER);
                // Subtraction binds tighter than the shift, so this is (width - lineWidth) / 2;
                // with width 960 and lineWidth 2 each button is 479 pixels wide.
                horizontalItemPadding = this.width - ScreenConfig.lineWidth >> 1;
                positiveButton = new TextView(this.context);
                if (!hasBorder) {
                    positiveButton.getPaint().setFakeBoldText(true);
                }
                positiveButton.setText(btnPositive);
                positiveButton.setTextSize(buttonTextSize);
                positiveButton.setTextColor(ButtonDrawableUtils.colorStateList(
                        -15364869, -5846275));
                positiveButton.setGravity(Gravity.CENTER);
                if (this.positiveListener != null
                        && this.positiveListener.get() != null) {
                    positiveButton.setOnClickListener(this.positiveListener
                            .get());
                }
                int height = ScreenConfig.rowHeightSmall;
                layoutParams = new LinearLayout.LayoutParams(
                        horizontalItemPadding, height);
                layoutParams.leftMargin = 5;
                layoutParams.bottomMargin = 5;
                buttonPane.addView(positiveButton, layoutParams);
                LinearLayout line = new LinearLayout(this.context);
                line.setOrientation(LinearLayout.VERTICAL);
                line.setBackgroundColor(Color.GRAY);
                layoutParams = new LinearLayout.LayoutParams(
                        horizontalPadding, FILL_PARENT);
                buttonPane.addView(line, layoutParams);
                negativeButton = new TextView(this.context);
                if (hasBorder) {
                    negativeButton.getPaint().setFakeBoldText(true);
                }
                negativeButton.setText(btnNegative);
                negativeButton.setTextSize(buttonTextSize);
                negativeButton.setTextColor(ButtonDrawableUtils.colorStateList(
                        -15364869, -5846275));
                negativeButton.setGravity(Gravity.CENTER);
                // Same rule as for the positive button: a missing or cleared listener leaves the
                // button without a click handler.
                if (this.negativeListener != null
                        && this.negativeListener.get() != null) {
                    negativeButton.setOnClickListener(this.negativeListener
                            .get());
                }
                layoutParams = new LinearLayout.LayoutParams(
                        horizontalItemPadding, height);
                layoutParams.leftMargin = 5;
                layoutParams.bottomMargin = 5;
                buttonPane.addView(negativeButton, layoutParams);
            }
        }
        if (this.dialog != null && !this.dialog.isShowing()
                && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * False when no dialog exists, including after dismiss has set the field to null.
     */
    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Shows the existing dialog again without rebuilding it; does nothing when no dialog exists.
     */
    public final void reshow() {
        if (this.dialog != null) {
            this.dialog.hide();
            this.dialog.show();
        }
    }

    /**
     * The field is cleared only when the dialog was showing, so a built but hidden dialog stays
     * referenced until the next createDialogLayout replaces it.
     */
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Discards any current dialog and creates a new one whose content is a RelativeLayout of the
     * computed width; callers add their views to the returned layout and then show the dialog.
     */
    public final RelativeLayout createDialogLayout(Context activity) {
        dismiss();
        this.dialog = new BackBlockingDialog(this, activity);
        if (this.dismissListener != null && this.dismissListener.get() != null) {
            this.dialog.setOnDismissListener(this.dismissListener.get());
        }
        this.dialog.setCanceledOnTouchOutside(false);
        // The cast requires the argument to be an Activity.
        this.dialog.setOwnerActivity((Activity) activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(
                this.manager
                        .getDrawable(4004));
        RelativeLayout container = new RelativeLayout(this.context);
        this.dialog.getWindow().setBackgroundDrawable(
                this.manager
                        .getDrawable(4004));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                this.width, LayoutParams.WRAP_CONTENT);
        this.dialog.setContentView(container, layoutParams);
        RelativeLayout centerLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so this empty child is centred; callers get the outer
        // container, not this child.
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(centerLayout, centerParams);
        return container;
    }

    /**
     * Casts the context to Activity, so any other context throws ClassCastException.
     */
    public final boolean isActivityFinishing() {
        return ((Activity) this.context).isFinishing();
    }

}
