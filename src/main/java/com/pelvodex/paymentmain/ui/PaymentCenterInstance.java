/*
 * Process-wide entry point for the payment SDK. getInstance stores the latest Context in a static
 * field and lazily builds one shared instance, whose constructor reads that field to get the
 * shared-preferences helper. initial records the app key and name in PaymentConstants, loads or
 * computes the APK MD5, fires the statistics, increment-update and forum-info requests, queues a
 * background write of the encrypted channel, and reports through the init callback. The update
 * response fills PaymentConstants flags and updateJson, while failures clear the static
 * isCheckUpdate and isCanUpdate flags. Other methods register login, logout and trade callbacks,
 * check overlay permission, open the login screen, store user data and tear down downloads in
 * finish.
 */
package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;

import com.pelvodex.down.service.DownService;
import com.pelvodex.FieldCrypto;
import com.pelvodex.FileHelper;
import com.pelvodex.FloatWindow;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.FindUserDataListener;
import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.business.InitCallBack;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.business.UserDataFactory;
import com.pelvodex.paymentmain.ui.usercenter.PaymentFloatInteface;
import com.pelvodex.paymentmain.util.DownloadUtil;
import com.pelvodex.paymentmain.util.PatchUtils;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;
import com.pelvodex.paymentuserinfo.PaymentCenterLogin;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class PaymentCenterInstance {

    /**
     * Shared download service; finish cancels all its downloads and then nulls it.
     */
    public static DownService downService = null;

    /**
     * Static update flags; the update-check failure paths and countActivation reset both to false.
     */
    public static boolean isCanUpdate = false;
    public boolean isSucceed;
    public static boolean isCheckUpdate = false;
    public String update_url = null;
    public ILoginCallback loginCallBack = null;
    public static boolean isOnPause = false;
    public ITradeCallback tradeCallback = null;
    public ILogoutCallback logoutCallback = null;
    public InitCallBack initCallBack;
    /**
     * Parsed body of the last successful increment-update response, exposed through getJsonObject;
     * it stays null until a response parses.
     */
    public JSONObject updateJson = null;
    public String updateFileSize;
    /**
     * Preference helper created once by the constructor; initial and the setUser methods write
     * through it, so getInstance must have run first.
     */
    public static PaymentSharedPerferenceUtil sharedUtil;
    /**
     * Replaced on every getInstance call, so the whole class works against the most recently
     * supplied Context.
     */
    public static Context context;
    public static PaymentCenterInstance instance;
    public Dialog permissonDialog;

    /**
     * The constructor reads the static context field, not its parameter; this works because
     * getInstance assigns that field before constructing.
     */
    public PaymentCenterInstance(Context context) {
        sharedUtil = PaymentSharedPerferenceUtil.getInstance(PaymentCenterInstance.context);
    }

    /**
     * Every call re-initialises ResourceUtil2 and swaps in the new Context even when the instance
     * already exists, but the instance itself is created only once.
     */
    public static PaymentCenterInstance getInstance(final Context context) {
        ResourceUtil2.init(context);
        PaymentCenterInstance.context = context;
        if (instance == null) {
            instance = new PaymentCenterInstance(context);
        }
        return instance;
    }

    /**
     * 获得应用的MD5
     */
    private String getMd5(Context context) {
        // Hashes the APK file at the package resource path through PatchUtils.
        String apkPath = context.getPackageResourcePath();
        PatchUtils pu = PatchUtils.getInstance(context);
        String fileMD5 = pu.getFileMd5(apkPath);
        return fileMD5;
    }

    /**
     * 查找本地用户缓存信息
     *
     * @param listener
     */
    private void findUserData(FindUserDataListener listener) {
        try {
            // Exceptions from the factory or lookup are logged and swallowed, so the listener may
            // never be called.
            UserDataFactory.createDataControllerFactory(context).findUserData(listener);
        } catch (Exception e) {
            PaymentLog.getInstance().E("PaymentCenterInstance", e);
        }
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public JSONObject getJsonObject() {
        return updateJson;
    }

    public String getUpdateFileSize() {
        return updateFileSize;
    }

    /**
     * Must run after getInstance, because it relies on the static context and sharedUtil that
     * getInstance sets up.
     */
    public void initial(final String appKey, String appName) {
        try {
            PaymentConstants.MMY_APPKEY = appKey;
            PaymentConstants.MMY_GAME_APPKEY = appKey;
            PaymentConstants.MMY_APP_NAME = appName;

            // The APK MD5 is hashed once per installed APK and cached under "FILE_MD5" with the APK's
            // modification time, so an upgrade in place hashes the new APK.
            String md5Key = "FILE_MD5" + new File(context.getPackageResourcePath()).lastModified();
            // A miss returns the null default, which sends the next step into a fresh hash that is
            // then stored under the same key.
            PaymentConstants.FILE_MD5 = PaymentSharedPerferenceUtil.getInstance(context).getString(md5Key, null);
            if (PaymentConstants.FILE_MD5 == null) {
                PaymentConstants.FILE_MD5 = getMd5(context);
                PaymentSharedPerferenceUtil.getInstance(context).putString(md5Key, PaymentConstants.FILE_MD5);
            }

            // 初始化过程中要做的事 ，如升级检测、统计信息等
            initHttpPost(context);

            // Queued on the thread pool, so the file write does not run on the calling thread.
            writePayChanle();
            sharedUtil.putString("isAppkey", appKey);
            // initSuccess fires once the calls above return without throwing; the update-check
            // response handlers do not feed into it.
            if (initCallBack != null) {
                initCallBack.initSuccess("初始化成功");
            }
        } catch (Exception e) {
            // Any exception in the steps above goes to initFail with the exception text, then is
            // logged.
            if (initCallBack != null) {
                initCallBack.initFail(e.toString());
            }
            PaymentLog.getInstance().E("PaymentCenterInstance", e);
        }
    }

    /**
     * 初始化时的一些内置网络请求
     *
     * @param context
     */
    private void initHttpPost(final Context context) {
        // 统计升级成功率
        updateStatistics();
        // 检测是否可以增量升级
        checkUpdate();
        // 获取论坛的基本信息
        PaymentUsercenterContro.getInstance(context).getForumInfo();

    }

    /**
     * 统计升级成功率
     */
    private void updateStatistics() {
        // Both outcomes only log the server result; nothing else depends on this request.
        AccountFactory.createFactory(context).updateStatistics(context, new ResponseCallBack() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    PaymentLog.getInstance().i("统计升级成功率:" + result.toString());
                }

            }

            @Override
            public void onFail(Object result) {
                if (result != null) {
                    PaymentLog.getInstance().i("统计升级成功率:" + result.toString());
                }

            }
        });
    }

    /**
     * 检测增量升级
     */
    private void checkUpdate() {
        // Set before the request so other code can see that a check is in progress; the failure
        // paths below clear it again.
        isCheckUpdate = true;
        String channel = PaymentDevice.getChanelFromXml(context);

        // pa and pb are matched by index, so the request sends a=increment, sdkversioncode,
        // sdkversionname and channelId from the manifest channel.
        String[] pa = new String[]{"a", "sdkversioncode", "sdkversionname", "channelId"};

        String[] pb = new String[]{"increment", PaymentConstants.SDK_VERSIONCODE, PaymentConstants.SDK_VERSIONNAME, channel};
        PaymentLog.getInstance().d("检测升级");

        RequestFactory.createRequestFactory().request(context, PaymentServerInterface.PELVODEX_PAY_INCREMENT_UPDATE, pa, pb, new ResponseCallBack() {

            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = null;
                    // Assumes the response body arrives as a String; any other type throws
                    // ClassCastException and lands in the catch below.
                    String result1 = (String) result;

                    PaymentLog.getInstance().d("检测升级：" + result1);
                    json = new JSONObject(result1);
                    updateJson = json;
                    if (json.has("coin_rate")) {
                        PaymentConstants.PELVODEX_PAY_EXCHANGE_RATE = json.getDouble("coin_rate");
                    }
                    if (json.has("pay_pass_is_set")) {
                        PaymentConstants.PELVODEX_PAY_IS_SET_PAY_PASS = json.getString("pay_pass_is_set");
                    }
                    if (json.has("coin_pri_key")) {
                        String coinPriKey = json.getString("coin_pri_key");
                        PaymentSharedPerferenceUtil.getInstance(context).putString("coin_pri_key", coinPriKey);
                    }
                    // Reset to false first so a response without the key disables the feature;
                    // with the key, any nonzero int enables it, e.g. 1 gives true and 0 gives
                    // false.
                    PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = false;
                    if (json.has("can_find_pass")) {
                        PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = json.getInt("can_find_pass") != 0;
                    }
                    PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
                    if (json.has("account_pay_cancel_is_use")) {
                        PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = json.getInt("account_pay_cancel_is_use") != 0;
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenterInstance", e);
                    // A parse or type error clears both static flags, the same as a network
                    // failure.
                    isCheckUpdate = false;
                    isCanUpdate = false;
                }
            }

            @Override
            public void onFail(Object result) {
                isCheckUpdate = false;
                isCanUpdate = false;
            }
        });
    }

    @SuppressWarnings("unused")
    private String byteToM(String size) {
        String isize = "0";
        if (size != null && !size.equals("")) {
            // A non-numeric string throws NumberFormatException out of this method.
            Float fsize = Float.parseFloat(size) / 1048576;
            isize = String.format("%.2f", fsize);
        }
        return isize;
    }

    /**
     * 创建浮动窗口的实例
     *
     * @return PaymentFloatInteface
     */
    public PaymentFloatInteface createFloat() {
        // Each call builds a new FloatWindow on the current static context.
        return new FloatWindow(context);
    }

    /**
     * 安卓6.0权限判断
     */
    public void checkFloatPermission() {
        // The dialog appears only when the overlay check returns false; below API 23 the check
        // always passes.
        if (!commonROMPermissionCheck(context)) {
            showPermissionDialog();
        }
    }

    /**
     * @param callBack 此回调函数会根据初始化的成功于否返回对应的值
     */
    public void setInitCallBack(InitCallBack callBack) {
        this.initCallBack = callBack;
    }

    public void setTestMode(boolean isTestMode) {
        PaymentConstants.MMY_TESTMODE = isTestMode;
    }


    /**
     * 设置是否显示支付宝支付
     *
     * @param showAlipay
     */
    public void setShowAliPay(boolean showAlipay) {
        PaymentConstants.IS_SHOW_ALIPAY = showAlipay;
    }

    /**
     * 设置是否显示微信支付
     *
     * @param isShowWeChatPay true：开启微信支付，false关闭微信支付
     */
    public void setShowWeChatPay(boolean isShowWeChatPay) {
        PaymentConstants.IS_SHOW_WECHAT_PAY = isShowWeChatPay;
    }

    /**
     * 设置登陆接口，所有的登陆信息返回均在callback中返回
     *
     * @param loginCallBack 登陆的回调接口，用于返回登陆信息
     */
    public void setLoginCallBack(ILoginCallback loginCallBack) {
        // Null is rejected with IllegalArgumentException, so a registered callback can only be
        // replaced, never cleared.
        if (loginCallBack != null) {
            this.loginCallBack = loginCallBack;
        } else {
            throw new IllegalArgumentException("ILoginCallback can not be null");
        }
    }

    public ILoginCallback getLoginCallBack() {
        if (loginCallBack != null) {
            return loginCallBack;
        }
        return null;
    }

    /**
     * 设置注销的回调接口
     *
     * @param logoutCallback 注销的回调接口，用于返回注销的信息
     */
    public void setLogoutCallback(ILogoutCallback logoutCallback) {
        if (logoutCallback != null) {
            this.logoutCallback = logoutCallback;
        } else {
            throw new IllegalArgumentException("ILogoutCallback can not be null");
        }
    }

    public ILogoutCallback getLogoutCallback() {
        if (logoutCallback != null) {
            return logoutCallback;
        }
        return null;
    }

    /**
     * 设置交易的回调接口
     *
     * @param tradeCallback 交易回调接口，处理交易的响应信息返回给开发者
     */
    public void setTradeCallback(ITradeCallback tradeCallback) {
        if (tradeCallback != null) {
            this.tradeCallback = tradeCallback;
        } else {
            throw new IllegalArgumentException("ITradeCallback can not be null");
        }
    }

    public ITradeCallback getTradeCallback() {
        if (tradeCallback != null) {
            return tradeCallback;
        }
        return null;
    }

    /**
     * 获取用户管理接口
     *
     * @param activity 上下文参数
     * @return PaymentUsercenterContro 返回用户管理接口：PaymentUsercenterContro
     */
    public PaymentUsercenterContro getUsercenterApi(Context activity) {
        // Requests the announcement on every call before returning the shared controller.
        PaymentUsercenterContro controinstance = PaymentUsercenterContro.getInstance(activity);
        controinstance.getAnnouncement();
        return controinstance;
    }

    /**
     * 获取支付管理接口
     *
     * @return 返回支付接口：PaymentPayContro
     */
    private PaymentPayContro getPayApi() {

        return PaymentPayContro.getInstance();
    }

    /**
     * 查询用户信息
     */
    public void findUserInfo() {
        // The listener does nothing, so this only triggers the lookup in the cached user data.
        findUserData(new FindUserDataListener() {

            @Override
            public void findUserDataComplete() {
            }
        });
    }

    /**
     * 启动登陆Activity
     *
     * @param activity 上下文参数
     * @return 上下文不为空时启动界面并返回true，否则返回false
     */
    public boolean go2Login(Context activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PaymentCenterLogin.class);
            // Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 统计激活
     */
    public void countActivation() {
        countActivating();
        // The flags are cleared right after the request is issued and do not depend on its result.
        isCheckUpdate = false;
        isCanUpdate = false;
    }

    /**
     * 统计激活
     */
    private void countActivating() {
        // Sends the single parameter a=statistical to the user-center URL; both outcomes are only
        // logged.
        String[] param = new String[]{"a"};
        String[] value = new String[]{"statistical"};

        RequestFactory.createRequestFactory().request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, param, value, new ResponseCallBack() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    String str = (String) result;
                    PaymentLog.getInstance().d("activating result : " + str);
                    System.out.println("统计返回的数据 : " + str);
                } else {
                    PaymentLog.getInstance().d("activating result : " + result);
                }
            }

            @Override
            public void onFail(Object result) {
                PaymentLog.getInstance().d("activating result : " + result.toString());
            }
        });
    }

    /**
     * 写入支付渠道
     */
    private void writePayChanle() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                try {
                    FileHelper fileHelper = FileHelper.getInstance();

                    String preName = "p.dat";
                    // Writes the encrypted manifest channel to p.dat in a fixed folder on external
                    // storage, and only when FileHelper reports the file was created; any
                    // exception is logged.
                    String preDir = Environment.getExternalStorageDirectory().toString() + "/system/android/option";
                    String valueFile = preName;
                    File preFile = new File(preDir, valueFile);
                    if (fileHelper.createFile(preDir, preName)) {
                        fileHelper.writeFile(FieldCrypto.encrypt(PaymentDevice.getChanelFromXml(context)).getBytes(), preFile);
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("PaymentCenterInstacne", e);
                }
            }
        };
        PaymentThreadPoolManager.getInstance().addTask(task);
    }

    /**
     * 通用 rom 悬浮窗权限检查
     */
    private boolean commonROMPermissionCheck(Context context) {
        // Defaults to true, so a failed reflective lookup or call counts as granted and no dialog
        // is shown.
        Boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is called by reflection, a static call with a null
                // receiver, and its Boolean result is used as the answer.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    private void showPermissionDialog() {

        Spanned content = Html.fromHtml("经检测，发现您有悬浮窗的权限未开启，<br/>为了更好的体验游戏，请前去开启");
        // Non-cancelable dialog with only a positive button; the created dialog is kept in
        // permissonDialog.
        permissonDialog = new AlertDialog.Builder(context)
                .setTitle("权限开启")
                .setMessage(content)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (context != null) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // The package: URI opens the overlay-permission settings screen for
                            // this app.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            // Same new-task rule as go2Login when the stored Context is not an
                            // Activity.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                })
                .setCancelable(false)
                .create();
        permissonDialog.show();
    }

    /**
     * 设置是否自动切换到登录页面
     *
     * @param isAuto
     */
    public void setChangeAccountAutoToLogin(boolean isAuto) {
        PaymentConstants.isAuto2Login = isAuto;
    }

    /**
     * app结束时的处理
     */
    public void finish() {
        // Cancels pending downloads before dropping the service reference.
        if (downService != null) {
            downService.cancelDownAll();
            downService = null;
        }
        // The shared install and notification collections are emptied and then set to null, so
        // later code must null-check them.
        if (PaymentConstants.SOFT_INSTALLING != null) {
            PaymentConstants.SOFT_INSTALLING.clear();
            PaymentConstants.SOFT_INSTALLING = null;
        }
        if (PaymentConstants.NOTIFY_ID_LIST != null) {
            PaymentConstants.NOTIFY_ID_LIST.clear();
            PaymentConstants.NOTIFY_ID_LIST = null;
        }
        if (PaymentConstants.SOFT_INSTALLED_MAP != null) {
            PaymentConstants.SOFT_INSTALLED_MAP.clear();
            PaymentConstants.SOFT_INSTALLED_MAP = null;
        }
        DownloadUtil.removeDownLoad();
    }

    /**
     * 退出
     */
    @Deprecated
    public void exit() {
        // Ends the whole process with exit status 0.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 设置用户数据
     */
    public void setUserArea(String userArea) {
        PaymentConstants.MMY_USER_AREA = userArea;
        sharedUtil.putString("is_user_area", userArea);
    }

    /**
     * 设置用户数据
     */
    public void setUserName(String userName) {
        PaymentConstants.MMY_USER_NAME = userName;
        sharedUtil.putString("is_user_name", userName);
    }

    /**
     * 设置用户数据
     */
    public void setUserLevel(int userLevel) {
        PaymentConstants.MMY_USER_LEVEL = userLevel;
        // The level is stored as a string, e.g. 30 becomes "30".
        sharedUtil.putString("is_user_level", userLevel + "");
    }

}
