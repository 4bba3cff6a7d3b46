/*
 * Dialog without a title that offers two feedback routes, chosen by the type passed to the
 * constructor: type 0 opens the in-app PaymentCenterFeedBack screen, and any other type opens an
 * email chooser addressed to the email field. onCreate inflates the layout by resource name, sets
 * this dialog as the click listener of both buttons, and fills the title and tip through
 * updateTexts. The text views exist only after onCreate has run. Either button first cancels the
 * dialog, and only the ok button goes on to open a screen.
 */
package com.pelvodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentuserinfo.PaymentCenterFeedBack;

public class FeedbackDialog extends Dialog implements android.view.View.OnClickListener
{

    public Button cancelButton;
    public Button okButton;
    public Context context;

    public String email = "support@mail.example";
    /**
     * 0 selects the in-app feedback screen; every other value selects email.
     */
    public int type;
    public TextView titleText;
    public TextView tipText;

    public FeedbackDialog(Context context, int theme, int type)
    {
        super(context, theme);
        this.context = context;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout relativeLayout = (RelativeLayout)getLayoutInflater().inflate(ResourceUtil2.getLayoutId("paycenter_fqs_dialog"), null);
        setContentView(relativeLayout);
        cancelButton = (Button)findViewById(ResourceUtil2.getViewId("btn_fqs_cancel"));
        cancelButton.setOnClickListener(this);
        okButton = (Button)findViewById(ResourceUtil2.getViewId("btn_fqs_ok"));
        okButton.setOnClickListener(this);
        tipText = (TextView)findViewById(ResourceUtil2.getViewId("tv_tip"));
        titleText = (TextView)findViewById(ResourceUtil2.getViewId("tv_dialog_title"));
        // updateTexts dereferences titleText and tipText, so it can run only after the lookups
        // above.
        updateTexts();
    }

    @Override
    public void onClick(View view)
    {
        if (view == cancelButton) {
            cancel();
        }
        if (view == okButton) {
            cancel();
            if (this.type == 0) {
                Intent feedbackIntent = new Intent(this.context, PaymentCenterFeedBack.class);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(this.context instanceof Activity))
                    feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(feedbackIntent);
            } else {
                try {
                    String uriStr = "mailto:" + this.email;
                    Uri uri = Uri.parse(uriStr);
                    Intent mailIntent = new Intent("android.intent.action.SENDTO", uri);
                    mailIntent.putExtra("android.intent.extra.SUBJECT", "问题反馈");
                    mailIntent.putExtra("android.intent.extra.TEXT", "这是内容");
                    // The same address goes in as recipient, CC and BCC, besides being carried in
                    // the mailto URI.
                    mailIntent.putExtra("android.intent.extra.EMAIL", new String[] { this.email });
                    mailIntent.putExtra("android.intent.extra.CC", new String[] { this.email });
                    mailIntent.putExtra("android.intent.extra.BCC", new String[] { this.email });
                    Intent chooserIntent = Intent.createChooser(mailIntent, "请选择邮件类应用");
                    if (!(this.context instanceof Activity))
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    PaymentLog.getInstance().E("FQSDialog", e);
                }
            }
        }
    }

    /**
     * Uses the same type split as onClick, so the texts always match the action the ok button will
     * take; the email variant shows the address in the tip.
     */
    public final void updateTexts() {
        if (this.type == 0) {
            this.titleText.setText("问题反馈");
            this.tipText.setText("给示例商店反馈问题");
        } else {
            this.titleText.setText("联系邮箱");
            this.tipText.setText("发送邮件到:" + this.email);
        }
    }
}
