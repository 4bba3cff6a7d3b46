/*
 * Runs the user-center flow. It provides the shared controller, fetches forum and notice data and
 * starts a payment after validation. It also routes to the login, main or password screens,
 * prompts users to set a password or bind a phone, and logs them out. Dialogs live in public
 * fields that the helper listeners and tasks in this package read, dismiss and clear. The static
 * context, myHandler and mCenterInstance are refreshed by each getInstance call and used by
 * methods and posted tasks. getInstance must therefore run before those, and again after finish()
 * clears myHandler.
 */
package com.pelvodex.paymentmain.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.AlertProgressDialog;
import com.pelvodex.DialogFactory2;
import com.pelvodex.FloatMenuController;
import com.pelvodex.NetworkUtil;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.business.UserDataFactory;
import com.pelvodex.paymentmain.ui.pay.MMYInstance;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentmain.util.PaymentToast;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.view.EditTextWithDel;
import com.pelvodex.paymentmain.view.MyDialogContentView;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.PaymentCenterModifyPwd;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;
import com.pelvodex.paymentuserinfo.PaymentCenterMain;

import org.json.JSONObject;

/**
 * 个人中心流程
 */
public class PaymentUsercenterContro {

    /**
     * The bind-phone prompt from remindBindDialog. BindCancelDismissTask and BindSuccessTask
     * dismiss it and set it back to null.
     */
    public Dialog dialog_remindBind = null;

    /**
     * The set-password prompt from modifyPwd. ModifyPwdDismissTask dismisses it and clears it.
     */
    public Dialog dialog_complete = null;

	/**
	 * The notice dialog. createNoticeDialog closes any showing one before replacing it.
	 */
	public Dialog dialog_notice = null;

    /**
     * finish() dismisses this dialog if it is set. remindBindDialog and loginout create local
     * progress dialogs instead of using this field.
     */
    public AlertProgressDialog dialog = null;

    /**
     * Overwritten by every getInstance call. Several methods use it instead of their context
     * parameter, for example pay() for the login-type check and go2ModifyPwd.
     */
    public static Context context;

	/**
	 * Written by NoticeResponseCallBack and read by NoticeDialogTask when it builds the dialog.
	 */
	public String notice_content = null;


    public static PaymentCenterInstance mCenterInstance;

    /**
     * A main-looper Handler rebuilt by each getInstance call. The bind and set-password listeners
     * post through it, and finish() sets it to null.
     */
    public static Handler myHandler;

    /**
     * Created once, by the first getInstance call. Later calls return it unchanged, so mShareUtils
     * keeps whatever the constructor got from the first context.
     */
    public static PaymentUsercenterContro instance;

    /**
     * Refreshes the static context, handler and center instance on every call. It creates the
     * controller only when none exists yet.
     */
    public static PaymentUsercenterContro getInstance(Context context1) {
        context = context1;
        myHandler = new Handler(context.getMainLooper());
        mCenterInstance = PaymentCenterInstance.getInstance(context);
        if (instance == null)
            instance = new PaymentUsercenterContro(context1);
        return instance;
    }

    public FloatMenuController floatMenu;

    /**
     * Creates the float controller on first use, then calls hideFloatMenu on it.
     */
    public void showFloat() {
        if (floatMenu == null) {
            floatMenu = new FloatMenuController(context);
        }
        floatMenu.hideFloatMenu();

    }
    /**
     * Collapses the float menu and drops the controller, so the next showFloat creates a new one.
     */
    public void closeFloat() {
        if (floatMenu != null) {
            floatMenu.collapseFloatMenu();
            floatMenu = null;
        }
    }

    /**
     * 获得社区的url
     */
    public void getForumInfo() {


        // Sends a=getApkUrl to the main user-center URL. If the reply has status 1 and a
        // packageInfo that contains bbs_url, the forum is marked usable and its URL is stored in
        // PaymentConstants.
        RequestFactory
                .createRequestFactory()
                .request(context,
                        PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL,
                        new String[]{"a"},
                        new String[]{"getApkUrl"},
                        new ResponseCallBack() {

                            public void onSuccess(Object mObj) {
                                try {
                                    String result = (String) mObj;
                                    if ((result != null) && (result.trim().length() > 0)) {
                                        PaymentLog.getInstance().d("get forum result:" + result);
                                        JSONObject send = new JSONObject(result);
                                        String ret = send.getString("status");
                                        JSONObject payInfo = null;
                                        // When status is not 1, payInfo stays null and the forum
                                        // constants are left unchanged.
                                        if (ret != null && ret.equals("1")) {//设置url
                                            payInfo = send.getJSONObject("packageInfo");
                                        }
                                        if (payInfo != null && payInfo.has("bbs_url")
                                                && payInfo.getString("bbs_url") != null) {
                                            PaymentConstants.MMY_FORUM_IS_CAN_USE = true;
                                            PaymentConstants.MMY_FORUM_URL = payInfo.getString("bbs_url");
                                        }
                                    }

                                } catch (Exception e) {
                                    PaymentLog.getInstance().E("PaymentUserContro", e);
                                }
                            }

                            public void onFail(Object mObj) {
                                PaymentLog.getInstance().d("get forum result:" + mObj.toString());
                            }
                        });

    }

	/*
	 * 获取公告信息
	 */
	public void getAnnouncement(){

		// Sends a=gamenotice. NoticeResponseCallBack parses the reply and may show the notice
		// dialog.
		RequestFactory.createRequestFactory().request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, new String[]{"a"},
				new String[]{"gamenotice"}, new NoticeResponseCallBack(this));

	}

	/**
	 * 创建公告dialog
	 */
	final void createNoticeDialog(final Context context, final String notice_content, final String notice_url){
		try{

			// The content view and the inflater use the static context, while the dialog itself is
			// created with the context parameter.
			MyDialogContentView dialogcontent = new MyDialogContentView(PaymentUsercenterContro.context);
			dialogcontent.setTitle("示例支付");
			LayoutInflater factory = LayoutInflater.from(PaymentUsercenterContro.context);
			LinearLayout l = (LinearLayout) factory.inflate(
					ResourceUtil2.getLayoutId("paycenter_layout_dialog_content"),null);
			TextView tv = (TextView) l.findViewById(ResourceUtil2.getViewId("tv_paycenter_dialog_content"));
			tv.setText(notice_content);
			tv.setVisibility(View.VISIBLE);
			dialogcontent.addView(l);
			// Only one notice dialog is kept: a showing one is closed before dialog_notice is
			// replaced.
			if (dialog_notice != null && dialog_notice.isShowing()) {
				dialog_notice.dismiss();
			}
			dialog_notice = DialogFactory2.createDialog(context, dialogcontent);

			// The first button only closes the dialog. The second opens notice_url and then closes
			// it.
			dialogcontent.setButton_1("您放弃支付的原因是?", new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog_notice != null && dialog_notice.isShowing()) {
						dialog_notice.dismiss();
					}

				}
			});

			dialogcontent.setButton_2("查看", new View.OnClickListener() {

				public void onClick(View v) {
					gotoUrl(context, notice_url);
					if (dialog_notice != null && dialog_notice.isShowing()) {
						dialog_notice.dismiss();
					}

				}
			});

			// The width is 80% of the screen width, cast down to an int. A 1080-pixel-wide screen
			// gives 864, and 720 gives 576.
			int dia_width = (int) (PaymentScreenUtil.getScreenWidth(context) * 0.8);
			Window dialogWindow = dialog_notice.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// An offset of y = 0 together with CENTER gravity leaves the dialog in the vertical
			// middle of the screen.
			lp.y = 0;
			lp.width = dia_width;

			dialogWindow.setAttributes(lp);
			dialog_notice.show();

		}catch (Exception e) {
			// Any failure while inflating, sizing or showing the dialog is only logged.
			PaymentLog.getInstance().E("PaymentUsercenterContro", e);
		}
	}

	private void gotoUrl(Context context,String url) {
		try {
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
			Uri uri = Uri.parse(url);
			// Opens the URL with ACTION_VIEW. If url is null or no activity handles the intent,
			// the exception is logged and nothing else happens.
			context.startActivity(new Intent("android.intent.action.VIEW", uri));
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentUsercenterContro", e);
		}
	}

    /**
     * 发起支付
     *
     * @param productName    商品名称
     * @param productPrice   商品价格
     * @param productDesc    商品描述
     */
    public synchronized void pay(Context context, String productName, String productPrice, String productDesc) {

        {
            // The method is synchronized on the controller, so two threads cannot run the checks
            // and the hand-off at the same time.
            PaymentLog.getInstance().d("准备支付");
            // Without a usable network, the method shows a toast and returns before any argument
            // is checked.
            if (!NetworkUtil.checkNetIsCanUse(context)) {
                Toast.makeText(context, "当前网络不可用，请设置网络。", Toast.LENGTH_SHORT).show();
                PaymentLog.getInstance().d("checkNetIsCanUse");
                return;
            }
            PaymentLog.getInstance().d("-------------");
            // A connection other than Wi-Fi only produces a warning toast; the payment goes on.
            if (!NetworkUtil.isWifiActive(context)) {
                Toast.makeText(context, "您当前使用的不是wifi网络，建议使用wifi网络。",
                        Toast.LENGTH_SHORT).show();
                PaymentLog.getInstance().d("isWifiActive");

            }

            PaymentLog.getInstance().d("-------------");
            // Values are checked in this order: area, user name, description, price, name. The
            // first blank one throws IllegalArgumentException to the caller, and a whitespace-only
            // string counts as blank.
            if ((PaymentConstants.MMY_USER_AREA == null || PaymentConstants.MMY_USER_AREA
                    .trim().length() == 0)) {
                throw new IllegalArgumentException("userArea can not be null");
            }
            PaymentLog.getInstance().d("1");

            {
                if (PaymentConstants.MMY_USER_NAME == null
                        || PaymentConstants.MMY_USER_NAME.trim().length() == 0) {
                    throw new IllegalArgumentException("userName can not be null");
                }
                PaymentLog.getInstance().d("2");

                if (productDesc == null || productDesc.trim().length() == 0) {
                    throw new IllegalArgumentException("productDesc can not be null");
                }
                PaymentLog.getInstance().d("3");

                if (productPrice == null || productPrice.trim().length() == 0) {
                    throw new IllegalArgumentException("productPrice can not be null");
                }
                PaymentLog.getInstance().d("4");
                if (productName == null || productName.trim().length() == 0) {
                    throw new IllegalArgumentException("productName can not be null");
                }
                PaymentLog.getInstance().d("IllegalArgumentException");

                // The login type is read through the static context, not the context argument. Any
                // value other than loginin leads to a toast and the login screen instead of
                // MMYInstance.pay.
                if (PaymentUserInfoUtil.getInstance(PaymentUsercenterContro.context).getUserLoginType().equals("loginin")) {
                    PaymentConstants.MMY_IS_UCENTER_PAY = true;
                    MMYInstance mmy = MMYInstance.getMMYInstance();
                    mmy.pay(context, productName, productPrice, productDesc);
                } else {
                    Toast.makeText(PaymentUsercenterContro.context, "请登录之后再使用支付功能！", Toast.LENGTH_SHORT).show();
                    mCenterInstance.go2Login(PaymentUsercenterContro.context);

                }
            }
        }
    }


    /**
     * 跳转到个人中心
     */
    @Deprecated
    public void go2Ucenter() {
        // Does nothing until a getInstance call has set the static context.
        if (context == null)
            return;
        UserBean nowLoginUser = PaymentConstants.NOW_LOGIN_USER;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A user counts as logged in only when NOW_LOGIN_USER exists with a non-blank name and a
        // non-blank password. Otherwise a long toast is shown and the login screen opens.
        if (nowLoginUser != null && nowLoginUser.getName() != null
                && nowLoginUser.getName().trim().length() > 0
                && nowLoginUser.getPass() != null
                && nowLoginUser.getPass().trim().length() > 0) {
            // 跳转到普通用户界面
            intent.setClass(context, PaymentCenterMain.class);

        } else {// 跳转到登陆界面
            PaymentToast.ToastLong(context, "亲,请先登录哦~");
            intent.setClass(context, PaymentCenterLogin.class);

        }
        context.startActivity(intent);

    }

    /**
     * 跳转到个人中心
     *
     * @param context 用于跳转的上下文
     * @return context 为空时返回 false
     */
    public boolean go2Ucenter(Context context) {
        if (context == null) {
            return false;
        }
        // Routes the same way as the no-argument form, but uses the caller's context and reports
        // whether an activity was started.
        UserBean nowLoginUser = PaymentConstants.NOW_LOGIN_USER;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (nowLoginUser != null && nowLoginUser.getName() != null
                && nowLoginUser.getName().trim().length() > 0
                && nowLoginUser.getPass() != null
                && nowLoginUser.getPass().trim().length() > 0) {
            // 跳转到普通用户界面
            intent.setClass(context, PaymentCenterMain.class);

        } else {// 跳转到登陆界面
            PaymentToast.ToastLong(context, "亲,请先登录哦~");
            intent.setClass(context, PaymentCenterLogin.class);
        }
        context.startActivity(intent);
        return true;
    }


    /**
     * Opens the set-password screen (ModifyPwdDismissTask calls it after the set-password prompt).
     */
    @Deprecated
    public void go2ModifyPwd() {
        // Uses the static context, so a getInstance call must come first.
        context.startActivity(new Intent(context, PaymentCenterModifyPwd.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * 检查登录状态，未登录则跳转到登录界面
     */
    public void checkLogin() {
        try {
            // Any login type other than loginin sends the user to the login screen. So does any
            // exception here, including a null login type failing on equals.
            if (!PaymentUserInfoUtil.getInstance(context).getUserLoginType().equals("loginin")) {
                mCenterInstance.go2Login(context);
            }

        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenterInstance", e);
            mCenterInstance.go2Login(context);
        }
    }

    /**
     * 清空数据库中的所有账号
     */
    public void clearAllAccount() {
        // The deletion runs later as a task on PaymentThreadPoolManager's pool, and this method
        // returns before it finishes. The static context is read when the task runs, not when it
        // is queued.
        Runnable task = new Runnable() {
            public void run() {
                UserDataFactory.createDataControllerFactory(context).deleteUser(
                        null, 6);
            }
        };
        PaymentThreadPoolManager.getInstance().addTask(task);

    }


    /**
     * Dismisses and clears each dialog field and sets myHandler to null. Any later bind or
     * set-password click posts through myHandler, so getInstance must be called again before such
     * clicks.
     */
    public void finish() {


        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialog_complete != null) {
            dialog_complete.dismiss();
            dialog_complete = null;
        }

		if (dialog_notice != null) {
			dialog_notice.dismiss();
			dialog_notice = null;
		}
        if (dialog_remindBind != null) {
            dialog_remindBind.dismiss();
            dialog_remindBind = null;
        }
        if (myHandler != null) {
            myHandler = null;
        }


    }


    public PaymentSharedPerferenceUtil mShareUtils;

    /**
     * getInstance calls this on first use; it only loads the shared-preference helper.
     */
    public PaymentUsercenterContro(Context context) {
        mShareUtils = PaymentSharedPerferenceUtil.getInstance(context);


    }

    /**
     * Shows at most one prompt. If user_type is auto and modifyPass is false, it opens the
     * set-password prompt. If user_type is normal and the phone is missing or blank, it opens the
     * bind-phone prompt. Any other type, or a null context, shows nothing.
     */
    public void checkUserState(final Context cont) {
        if (cont != null) {
            boolean modifyPass = PaymentUserInfoUtil.getInstance(cont).getModifyPass();
            String phone = PaymentUserInfoUtil.getInstance(cont).getUserPhone();
            String type = mShareUtils.getString("user_type", null);
            if (type != null && type.equals("auto") && modifyPass == false) {
                modifyPwd(cont);
            } else if (type != null && type.equals("normal") && (phone == null || phone.trim().length() <= 0)) {
                remindBindDialog(cont);
            }
        }


    }

    /**
     * 提示设置密码
     */
    public void modifyPwd(final Context c) {

        try {
            PaymentUserInfoUtil.getInstance(c).getUserName();
            if (c == null)
                return;
            LayoutInflater i = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog_complete = new Dialog(c,
                    ResourceUtil2
                            .getStyleId("paycenter_notitle_dialog_style"));
            LinearLayout lay_1 = (LinearLayout) i.inflate(ResourceUtil2
                    .getLayoutId("paycenter_dialog_complete"), null);
            Button commit = (Button) lay_1.findViewById(ResourceUtil2
                    .getViewId("btn_complete_submit"));
            TextView name_tv = (TextView) lay_1.findViewById(ResourceUtil2
                    .getViewId("tv_paycenter_complete_dialog_title"));
            // setText receives a string resource id from ResourceUtil2, not literal text.
            name_tv.setText(ResourceUtil2.getStringId("str_paycenter_compelete_title"));
            commit.setOnClickListener(new ModifyPwdClickListener(this));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog_complete.setContentView(lay_1, lp);
            // Touches outside are ignored, and the key listener below returns true for every key,
            // so Back is consumed too. As a result, only the commit button (via
            // ModifyPwdClickListener) or finish() closes this prompt.
            dialog_complete.setCanceledOnTouchOutside(false);
            dialog_complete.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    return true;
                }
            });
            dialog_complete.show();
        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentUsercenterContro", e);
        }

    }


    /**
     * 进行绑定的dialog
     */
    public void remindBindDialog(final Context context) {

        if (context != null) {

            try {
                LayoutInflater i = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // This progress dialog is created now but is shown only by BindSubmitClickListener
                // once a valid number is submitted. The bind result tasks dismiss it.
                final AlertProgressDialog dialog = new AlertProgressDialog(context);
                dialog.setTitle("提示");
                dialog.setMessage("正在绑定手机。");

                dialog_remindBind = new Dialog(context, ResourceUtil2.getStyleId("paycenter_dialogstyle_new"));
                RelativeLayout lay_1 = (RelativeLayout) i.inflate(ResourceUtil2.getLayoutId("paycenter_dialog_bindphone"), null);

                // The buttons and the phone field sit inside la_bindphone, so they are looked up
                // within lay_2.
                RelativeLayout lay_2 = (RelativeLayout) lay_1.findViewById(ResourceUtil2
                        .getViewId("la_bindphone"));
                final Button submit = (Button) lay_2.findViewById(ResourceUtil2
                        .getViewId("btn_bindphone_submit"));

                Button cancel = (Button) lay_2.findViewById(ResourceUtil2
                        .getViewId("btn_bindphone_cancel"));
                final EditTextWithDel phone = (EditTextWithDel) lay_2.findViewById(ResourceUtil2
                        .getViewId("et_paycenter_bindphone_phone"));

                cancel.setOnClickListener(new BindCancelClickListener(this));

                // Submit hands the controller, the phone field, the context and the progress
                // dialog to BindSubmitClickListener, which validates the number and sends the bind
                // request.
                submit.setOnClickListener(new BindSubmitClickListener(this,phone,context,dialog));

                dialog_remindBind.setContentView(lay_1);
                Window dialogWindow = dialog_remindBind.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                // Touches outside do not close the prompt. Unlike the set-password prompt, no key
                // listener is set, so Back is not intercepted.
                dialog_remindBind.setCanceledOnTouchOutside(false);
                dialog_remindBind.show();
            } catch (Exception e) {
                PaymentLog.getInstance().E("PaymentUsercenterContro", e);
            }

        }

    }

    /**
     * 注销操作
     */
    public void loginout(Context context,String token){
        // The progress dialog shows only when a request is sent. With an empty token no request is
        // sent and no dialog appears.
        final AlertProgressDialog dialog = new AlertProgressDialog(context);
        dialog.setMessage("正在注销。。");


        if(!TextUtils.isEmpty(token)){
            dialog.show();
            // The handler receives the dialog so that whichever logout task runs can dismiss it.
            AccountFactory.createFactory(context).loginOut(token,new LogoutResponseHandler(this,context,dialog));
        }
    }




}
