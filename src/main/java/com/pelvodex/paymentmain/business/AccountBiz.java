/*
 * Wraps the account and coin endpoints of a payment user center in one AccountBiz object. Each
 * method builds parallel key and value arrays, sends them through the shared httpRequest, and
 * turns the JSON reply into calls on the caller's ResponseCallBack. The account calls (regist,
 * login, autoRegist, loginOut, completeInfo and the phone and password methods) also keep
 * process-wide session state in step: PaymentConstants.NOW_LOGIN_USER holds the active UserBean,
 * PaymentConstants.ALL_LOGIN_ACCOUNT holds the known accounts, and the local user store is written
 * through userDbDao or UserDataFactory. getInstance must run first, because every method reads the
 * static context and httpRequest it sets, and methods that read NOW_LOGIN_USER need an earlier
 * successful register or login. Coin calls encrypt both keys and values with a CryptoHelper keyed
 * from shared preferences.
 */
package com.pelvodex.paymentmain.business;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvodex.UserStore;
import com.pelvodex.HttpRequest2;
import com.pelvodex.DaoFactory;
import com.pelvodex.FieldCrypto;
import com.pelvodex.paymentmain.dao.HttpRequestFactory;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentServerInterface;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentmain.util.PaymentUserInfoUtil;
import com.pelvodex.paymentmain.vo.FAQuestionVo;
import com.pelvodex.paymentmain.vo.GameInfoVo;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.CryptoHelper;
import com.pelvodex.TimeUtils;
import com.pelvodex.RsaUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method hands a RequestCallBack to httpRequest and delivers its result only through
 * the caller's ResponseCallBack; the one return value, in getChargeRecord, is always null.
 * User-center replies mark failure with "xsta" equal to "0", while the coin, record and game
 * endpoints mark success with "status" equal to "1", so each handler checks the field its own
 * endpoint uses.
 */
public class AccountBiz extends AccountFactory {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    public static AccountBiz instance;

    /**
     * Replaced on every getInstance call, so requests, device lookups, broadcasts and store access
     * all use whichever Context was passed most recently.
     */
    public static Context context;

    /**
     * User store from DaoFactory.getUserStore(0, context), built once with the Context of the
     * first getInstance call; login and autoRegist query and update it directly.
     */
    public static UserStore userDbDao;

    /**
     * HTTP client that every method sends through; built once from HttpRequestFactory and never
     * reset here.
     */
    public static HttpRequest2 httpRequest;

    /**
     * 获取单例
     */
    public static AccountBiz getInstance(Context ctx) {
        // The Context is stored before the null checks, so even a repeat call that finds an
        // existing instance switches later work to the new Context.
        context = ctx;

        if (instance == null) {
            instance = new AccountBiz();
        }

        // The store and the client are built only while still null, so later calls keep the ones
        // made first even though context changes.
        if (userDbDao == null) {
            userDbDao = DaoFactory.getUserStore(0, context);
        }

        if (httpRequest == null) {
            httpRequest = HttpRequestFactory.getHttpReqest();
        }

        return instance;
    }

    /**
     * 用户注册
     *
     * @param uname    用户名
     * @param upass    用户密码
     * @param phone    手机号
     */
    @Override
    public void regist(String uname, String upass, String phone, final ResponseCallBack callBack) {
        // Every user-center call here posts to PAYCENTER_USERCENTER_MAINURL and differs from the
        // others only in this value under key "a" and in its other fields.
        final String unionKey = "a";
        final String unionValue = "reg";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        // keys and values are parallel: keys[i] pairs with values[i], so a new field must go into
        // both arrays at the same index. "token" and "xequipment" are always sent as empty
        // strings, and the device fields (imei, wifi MAC, version code, channel) go along with the
        // credentials.
        String[] keys = {unionKey, "xname", "xpass", "xphone", "xpn", "ximei", "xwifimac", "xversioncode", "token", "xequipment", "xappkey", "channelId"};

        String[] values = {unionValue, uname, upass, phone, PaymentConstants.USER_TYPE, imei, macAddr, vcode, "", "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            // A null reply is reported as a failure with a server-returned-empty
                            // message before anything is parsed.
                            if (s == null) {
                                callBack.onFail("服务器返回数据为空");
                                return;
                            }
                            String result = s.toString();

                            System.out.println("注册：" + result);
                            if (result == null) {
                                return;
                            }
                            JSONObject json = new JSONObject();
                            JSONObject jObj = new JSONObject(result);
                            // getString throws when "xsta" is absent; the catch below then reports
                            // a generic network failure. Any value other than "0" counts as
                            // success, not only "1".
                            String xsta = jObj.getString("xsta");
                            if (xsta.equals("0")) { //request失败
                                String errCode = jObj.getString("message");
                                json.put("registCode", "failed");
                                json.put("message", errCode);
                            } else { // request成功
                                // "xinfo" is read as a string and parsed again as its own object.
                                // A missing xuid, xname, xsession, xavatar or xtoken throws and
                                // fails the whole registration, while "coin" is optional. The
                                // local uname shadows the parameter, so the name kept and reported
                                // is the one the server returns.
                                JSONObject xinfo = new JSONObject(jObj.getString("xinfo"));
                                String uid = xinfo.getString("xuid");
                                String uname = xinfo.getString("xname");
                                String session = xinfo.getString("xsession");
                                String avator = xinfo.getString("xavatar");
                                String token = xinfo.getString("xtoken");
                                // Coin defaults to 0 when the reply has no "coin"; a negative
                                // value leaves the bean's coin unset.
                                double coin = 0;
                                if (xinfo.has("coin")) {
                                    coin = xinfo.getDouble("coin");
                                }
                                UserBean user = new UserBean();
                                user.setUid(uid);
                                user.setAvator(avator);
                                user.setName(uname);
                                // The password comes from the caller's argument, because the
                                // registration reply is not read for one.
                                user.setPass(upass);
                                user.setSession(session);
                                user.setToken(token);
                                user.setLoginType("loginin");
                                user.setUserType("normal");
                                user.setLoginTime(TimeUtils.currentTimestamp());
                                user.setModify_password(false);

                                // Only non-negative balances are stored, as the text of a double:
                                // a coin of 12 becomes "12.0", and the default 0 becomes "0.0".
                                if (coin >= 0) {
                                    user.setMaYiCoin(String.valueOf(coin));
                                }
                                PaymentLog.getInstance().d("uid到底是" + uid);
                                PaymentConstants.NOW_LOGIN_USER = user;
                                //放入数据库中
                                List<UserBean> list = new ArrayList<>();
                                list.add(user);
                                // Registration always inserts a new store row without first
                                // looking up the uid; login and autoRegist instead update an
                                // existing row. The second argument, 6, is passed unchanged to
                                // every UserDataFactory call in this class.
                                UserDataFactory.createDataControllerFactory(context).insertUser(list, 6);

                                //放入缓存中
                                PaymentConstants.NOW_LOGIN_USER = user;
                                // ALL_LOGIN_ACCOUNT entries are matched by name only. Each entry
                                // needs a non-null name, because getName().equals would otherwise
                                // throw into the catch below and be reported as a failure. An
                                // existing entry with the same name stays as it is and is not
                                // replaced by the new bean.
                                if (PaymentConstants.ALL_LOGIN_ACCOUNT != null && PaymentConstants.ALL_LOGIN_ACCOUNT.size() > 0) {
                                    boolean isExist = false;
                                    for (int i = 0; i < PaymentConstants.ALL_LOGIN_ACCOUNT.size(); i++) {
                                        if (PaymentConstants.ALL_LOGIN_ACCOUNT.get(i).getName().equals(user.getName())) {
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        // New names go to the head of the list: with [A, B] and a
                                        // new user C the list becomes [C, A, B], and registering A
                                        // again leaves it unchanged.
                                        PaymentConstants.ALL_LOGIN_ACCOUNT.add(0, user);//登陆账号，添加到头部
                                    }
                                } else {
                                    PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<>();
                                    PaymentConstants.ALL_LOGIN_ACCOUNT.add(user);
                                }
                                // The reply passed back carries "registCode" set to "success" or
                                // "failed". On failure only "message" is added; on success the
                                // server's name, uid, token and session are added.
                                json.put("registCode", "success");
                                json.put("uname", uname);
                                json.put("uid", uid);
                                json.put("token", token);
                                json.put("session", session);
                            }
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            // JSON and store errors are logged and replaced by one generic network
                            // message, so the caller never sees the underlying exception.
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络出现异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        // Transport failures pass the request layer's error object through
                        // unchanged.
                        callBack.onFail(e);
                    }
                }
        );

    }

    /**
     * 用户登陆
     *
     * @param uname 用户名
     * @param upass 用户密码
     */
    @Override
    public void login(final String uname, final String upass, final ResponseCallBack callBack) {
        // Sends the same fields as validLogin, but this method also makes the returned account the
        // active one, writes it to the store and adds it to ALL_LOGIN_ACCOUNT; validLogin only
        // reports the outcome.
        final String unionKey = "a";
        final String unionValue = "login";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        String[] keys = {unionKey, "xname", "xpass", "ximei", "xpn", "xwifimac", "xversioncode", "token", "xequipment", "xappkey", "channelId"};
        String[] values = {unionValue, uname, upass, imei, PaymentConstants.USER_TYPE, macAddr, vcode, "", "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        System.out.println("fuck 有"+PaymentDevice.getChanelFromXml(context));
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            if (s != null) {  // 不等于空时
                                String result = s.toString();
                                System.out.println("哈哈哈" + result);
                                JSONObject jObj = new JSONObject(result);

                                String xsta = jObj.getString("xsta");
                                JSONObject json = new JSONObject();
                                // An "xsta" of "0" becomes loginCode "failed" with the server's
                                // message, still delivered through onSuccess. onFail is kept for
                                // empty replies, parse errors and transport failures, so callers,
                                // testCompleteIsSuccess among them, must read loginCode.
                                if (xsta.equals("0")) { //request失败
                                    String errCode = jObj.getString("message");
                                    json.put("loginCode", "failed");
                                    json.put("message", errCode);
                                } else { // request成功
                                    JSONObject xinfo = new JSONObject(jObj.getString("xinfo"));
                                    String uid = xinfo.getString("xuid");
                                    String uname = xinfo.getString("xname");
                                    String session = xinfo.getString("xsession");
                                    String avator = xinfo.getString("xavatar");
                                    String token = xinfo.getString("xtoken");
                                    String phone = xinfo.getString("xphone");
                                    System.out.println("phone******:" + phone);
                                    // xuser_type is optional, so userType stays null when it is
                                    // absent and the bean is stored with a null user type. xphone,
                                    // by contrast, is required, and a missing one fails the login.
                                    String userType = null;
                                    if (xinfo.has("xuser_type")) {
                                        userType = xinfo.getString("xuser_type");
                                    }
                                    System.out.println("userType:" + userType);
                                    double coin = 0.0;
                                    if (xinfo.has("coin")) {
                                        coin = xinfo.getDouble("coin");
                                    }

                                    // Only the exact string "1" sets the modify-password flag;
                                    // "0", any other text or an absent key leaves it false.
                                    boolean xmodify_pass = false;
                                    if (xinfo.has("xmodify_pass")) {
                                        if (xinfo.getString("xmodify_pass").equals("1")) {
                                            xmodify_pass = true;
                                        }
                                    }
                                    UserBean user = new UserBean();
                                    user.setUid(uid);
                                    user.setPhone(phone);
                                    user.setAvator(avator);
                                    user.setName(uname);
                                    user.setPass(upass);
                                    user.setSession(session);
                                    user.setToken(token);
                                    user.setUserType(userType);
                                    user.setModify_password(xmodify_pass);
                                    if (coin >= 0) {
                                        user.setMaYiCoin(String.valueOf(coin));
                                    }
                                    user.setLoginType("loginin");
                                    user.setLoginTime(TimeUtils.currentTimestamp());

                                    PaymentLog.getInstance().d("登录之后的uid:"+uid);
                                    PaymentConstants.NOW_LOGIN_USER = user;

                                    // The store is queried by uid. The uid first goes through
                                    // FieldCrypto.encrypt, so the lookup value is the form that
                                    // call produces, not the raw uid.
                                    UserBean bean = userDbDao.findUser("uid=?",
                                            new String[]{FieldCrypto.encrypt(user.getUid())});
                                    // A row counts as existing only when its name is non-blank; a
                                    // found row with a null or whitespace name takes the insert
                                    // path instead of saveUser.
                                    if (bean != null && bean.getName() != null && bean.getName().trim().length() > 0) {
                                        userDbDao.saveUser(user);
                                    } else {
                                        List<UserBean> list = new ArrayList<>();
                                        list.add(user);
                                        UserDataFactory.createDataControllerFactory(context).insertUser(list, 6);
                                    }
                                    // Same name-only merge as in regist. A known name keeps its
                                    // old bean in the list, so after a re-login the list entry and
                                    // NOW_LOGIN_USER are different objects whose token or coin can
                                    // differ.
                                    if (PaymentConstants.ALL_LOGIN_ACCOUNT != null && PaymentConstants.ALL_LOGIN_ACCOUNT.size() > 0) {
                                        boolean isExist = false;
                                        for (int i = 0; i < PaymentConstants.ALL_LOGIN_ACCOUNT.size(); i++) {
                                            if (PaymentConstants.ALL_LOGIN_ACCOUNT.get(i).getName().equals(user.getName())) {
                                                isExist = true;
                                            }
                                        }
                                        if (!isExist) {
                                                PaymentConstants.ALL_LOGIN_ACCOUNT.add(0, user);//登陆账号，添加到头部
                                        }
                                    } else {
                                        PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<>();
                                        PaymentConstants.ALL_LOGIN_ACCOUNT.add(user);
                                    }

                                    json.put("loginCode", "success");
                                    json.put("uname", uname);
                                    json.put("uid", uid);
                                    json.put("token", token);
                                    json.put("session", session);

                                }

                                // Reached for both outcomes; the JSON passed on is built fresh
                                // here, not the server's object.
                                callBack.onSuccess(json);
                            } else {
                                callBack.onFail("服务器未响应，请稍后再试");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    /**
     * 用户注销
     *
     * @param uname 用户名
     */
    @Override
    public void loginOut(String uname, final ResponseCallBack callBack) {
        final String unionKey = "a";
        final String unionValue = "loginout";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        // The session is read before the request, so NOW_LOGIN_USER must have been set by an
        // earlier login, regist or autoRegist; if it is null this throws before anything is sent.
        String session = PaymentConstants.NOW_LOGIN_USER.getSession();

        String[] keys = {unionKey, "xsession", "ximei", "xwifimac", "xversioncode", "token", "xappkey", "channelId"};
        String[] values = {unionValue, session, imei, macAddr, vcode, "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};

        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {

                        try {
                            if (s != null) {
                                //解析结果
                                String result = s.toString();
                                JSONObject jObj = new JSONObject(result);
                                String xsta = jObj.getString("xsta");
                                JSONObject json = new JSONObject();
                                // On an "xsta" of "0" the reply carries only loginOutCode
                                // "failed", without the server message, and no local state
                                // changes.
                                if (xsta.equals("0")) { //request失败
                                    json.put("loginOutCode", "failed");
                                } else { // request成功
                                    json.put("loginOutCode", "success");
                                    json.put("uid", PaymentConstants.NOW_LOGIN_USER.getUid());
                                    json.put("uname", PaymentConstants.NOW_LOGIN_USER.getName());

                                    // The user is not cleared: NOW_LOGIN_USER stays set with
                                    // loginType "loginout". A null check on NOW_LOGIN_USER
                                    // therefore cannot show that the user signed out; the login
                                    // type carries that.
                                    PaymentConstants.NOW_LOGIN_USER.setLoginType("loginout");
                                    PaymentLog.getInstance().d("获取登陆过的帐号信息");

                                    // The account list is reloaded from a freshly fetched store
                                    // and replaces the in-memory list only when the store returns
                                    // at least one user; an empty or null result keeps the current
                                    // list.
                                    List<UserBean> users = DaoFactory.getUserStore(0, context).getAllUsers();
                                    if (users != null && users.size() > 0) {
                                        PaymentConstants.ALL_LOGIN_ACCOUNT = users;
                                    }
                                    // filterUserLoginTime then runs on whichever list is current,
                                    // reloaded or kept, and the loginout type is written to the
                                    // store through updateUser.
                                    PaymentUserInfoUtil.filterUserLoginTime(PaymentConstants.ALL_LOGIN_ACCOUNT);
                                    UserDataFactory.createDataControllerFactory(context).updateUser(PaymentConstants.NOW_LOGIN_USER, 6);
                                }
                                callBack.onSuccess(json);
                            } else {
                                callBack.onFail("服务器未响应，请稍后再试");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络出现异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    /**
     * 用户自动注册
     */
    @Override
    public void autoRegist(final ResponseCallBack callBack) {
        final String unionKey = "a";
        // Registers an account with no user input: only device fields are sent, and the reply
        // supplies the name and password.
        final String unionValue = "randreg";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        String[] keys = {unionKey, "ximei", "xwifimac", "xversioncode", "token", "xequipment", "xappkey", "channelId"};
        String[] values = {unionValue, imei, macAddr, vcode, "", "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {

                        try {
                            if (s != null) {  // 不等于空时
                                String result = s.toString();

                                JSONObject json = new JSONObject();
                                JSONObject jObj = new JSONObject(result);
                                String xsta = jObj.getString("xsta");
                                if (xsta.equals("0")) { //request失败
                                    json.put("autoRegistCode", "failed");
                                    json.put("message", jObj.getString("message"));
                                } else { // request成功
                                    JSONObject xinfo = new JSONObject(jObj.getString("xinfo"));
                                    String uid = xinfo.getString("xuid");
                                    String uname = xinfo.getString("xname");
                                    String session = xinfo.getString("xsession");
                                    // The generated password comes from the reply, which is the
                                    // only place the caller can learn it. It is set on the bean
                                    // and written to the store.
                                    String password = xinfo.getString("xpass");
                                    String avator = xinfo.getString("xavatar");
                                    String token = xinfo.getString("xtoken");
                                    double coin = 0.0;
                                    if (xinfo.has("coin")) {
                                        coin = xinfo.getDouble("coin");
                                    }
                                    UserBean user = new UserBean();
                                    user.setUid(uid);
                                    user.setAvator(avator);
                                    user.setName(uname);
                                    user.setPass(password);
                                    user.setSession(session);
                                    user.setToken(token);
                                    user.setLoginType("loginin");
                                    // Marked "auto" with an empty phone; completeSuccess later
                                    // switches the type to "normal" once a non-empty password is
                                    // applied.
                                    user.setUserType("auto");
                                    user.setModify_password(false);
                                    user.setPhone("");
                                    user.setLoginTime(TimeUtils.currentTimestamp());
                                    if (coin >= 0) {
                                        user.setMaYiCoin(String.valueOf(coin));
                                    }
                                    PaymentConstants.NOW_LOGIN_USER = user;

                                    // 再次检查该用户是否写入本地数据库
                                    UserBean bean = userDbDao.findUser("uid=?",
                                            new String[]{FieldCrypto.encrypt(user.getUid())});

                                    // Same existing-row test as login: a stored row with a
                                    // non-blank name is updated, and anything else is inserted.
                                    if (bean != null && bean.getName() != null && bean.getName().trim().length() > 0) {
                                        userDbDao.saveUser(user);
                                    } else {
                                        List<UserBean> list = new ArrayList<>();
                                        list.add(user);
                                        UserDataFactory.createDataControllerFactory(context).insertUser(list, 6);
                                    }
                                    if (PaymentConstants.ALL_LOGIN_ACCOUNT != null && PaymentConstants.ALL_LOGIN_ACCOUNT.size() > 0) {
                                        boolean isExist = false;
                                        for (int i = 0; i < PaymentConstants.ALL_LOGIN_ACCOUNT.size(); i++) {
                                            if (PaymentConstants.ALL_LOGIN_ACCOUNT.get(i).getName().equals(user.getName())) {
                                                isExist = true;
                                            }
                                        }
                                        if (!isExist) {
                                            PaymentConstants.ALL_LOGIN_ACCOUNT.add(0, user);//登陆账号，添加到头部
                                        }
                                    } else {
                                        PaymentConstants.ALL_LOGIN_ACCOUNT = new ArrayList<>();
                                        PaymentConstants.ALL_LOGIN_ACCOUNT.add(user);
                                    }

                                    json.put("autoRegistCode", "success");
                                    json.put("uname", uname);
                                    json.put("uid", uid);
                                    json.put("token", token);
                                    json.put("session", session);
                                }
                                callBack.onSuccess(json);
                            } else {
                                callBack.onFail("服务器未响应，请稍后再试");
                            }

                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络出现异常，请稍后再试");
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );

    }

    /**
     * 检查用户名
     */
    @Override
    public void checkUserName(String uname, final ResponseCallBack callBack) {
        final String unionKey = "a";
        final String unionValue = "checkup";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        String[] keys = new String[]{unionKey, "xname", "xpn", "ximei", "xwifimac", "xversioncode",
                "token", "xappkey", "channelId"};
        String[] values = new String[]{unionValue, uname, PaymentConstants.USER_TYPE, imei, macAddr, vcode, "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {

                        try {
                            if (s != null) {  // 不等于空时
                                String result = s.toString();
                                //解析结果
                                String message = null;
                                JSONObject jObj = new JSONObject(result);
                                String xsta = jObj.getString("xsta");
                                // Both outcomes of the name check reach onSuccess as a plain
                                // string: "OK" when "xsta" is not "0", otherwise the server's
                                // message, so callers compare the result with "OK". onFail is used
                                // only for empty replies, parse errors and transport failures.
                                if (xsta.equals("0")) { //request失败
                                    message = jObj.getString("message");
                                } else { // request成功
                                    message = "OK";
                                }
                                callBack.onSuccess(message);
                            } else {
                                callBack.onFail("没有从服务器获取到数据");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络出现异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );

    }

    /**
     * 完善用户昵称和密码
     */
    @Override
    public void completeInfo(String uname, String oldPass, String newPass, String oldNumber, String newNumber, final ResponseCallBack callBack) {
        final String unionKey = "a";
        final String unionValue = "manage";

        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        String[] keys = new String[]{unionKey, "xuid", "xname", "xoldpass", "xpass", "xphone", "ximei", "xpn", "xwifimac", "xversioncode", "token",
                "xequipment", "xappkey", "channelId"};
        String phone = null;
        // The phone is sent only when a new number is given and differs from the old one;
        // otherwise the "xphone" slot holds null. For example, identical old and new numbers send
        // null, and an empty new number also sends null.
        if (newNumber != null && !newNumber.equals("")) {
            if (!newNumber.equals(oldNumber)) {
                phone = newNumber;
            }
        }
        // The uid always comes from NOW_LOGIN_USER, so a signed-in user is required. The request
        // goes to PAYCENTER_COMPLETEINFO, not to the user-center URL.
        String[] values = new String[]{unionValue, PaymentConstants.NOW_LOGIN_USER.getUid(), uname, oldPass, newPass, phone, imei, PaymentConstants.USER_TYPE, macAddr, vcode, "", "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_COMPLETEINFO, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {

                        try {
                            System.out.println("account:" + s.toString());
                            if (s != null) {
                                String result = s.toString();
                                PaymentLog.getInstance().d("完善信息:" + result);
                                JSONObject jObj = new JSONObject(result);
                                String xsta = jObj.getString("xsta");
                                JSONObject json = new JSONObject();
                                // Here only an "xsta" of "1" counts as success, the reverse of the
                                // "0"-means-failure test used by regist and login.
                                if (xsta.equals("1")) {
                                    PaymentLog.getInstance().d("完善信息成功");
                                    json.put("completeCode", "success");
                                    PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                                    completeSuccess(uname, newPass, newNumber, PaymentConstants.NOW_LOGIN_USER);
                                    callBack.onSuccess(json);

                                } else { // request失败
                                    // Any other status is not taken as final:
                                    // testCompleteIsSuccess either reports the server message or
                                    // logs in again to see whether the change took effect.
                                    testCompleteIsSuccess(uname, oldPass, newPass, newNumber, jObj, callBack);
                                }
                            } else {

                                testCompleteIsSuccess(uname, oldPass, newPass, newNumber, null, callBack);
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail("网络出现异常，请稍后再试");
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    //判断是否成功的方法
    private void testCompleteIsSuccess(String uname, String oldPass, String newPass, String newNumber,
                                       JSONObject jObj, final ResponseCallBack callBack) {
        JSONObject json = new JSONObject();
        // This branch is the phone-only update: no new password, and a new number exactly 11
        // characters long after trimming. The server's "message" is returned as completeCode
        // "failed" through onSuccess, with no re-login. A reply without "message" throws and
        // reaches onFail with the exception text.
        if (jObj != null && newPass == null && newNumber != null && newNumber.trim().length() == 11) {//手机号码的绑定
            PaymentLog.getInstance().d("完善信息失败，因为是只修改手机号，所以不做登录验证操作。");
            try {
                String msg = jObj.getString("message");
                json.put("completeCode", "failed");
                json.put("message", msg);
                callBack.onSuccess(json);
            } catch (Exception e) {
                PaymentLog.getInstance().E("AccountBiz", e);
                callBack.onFail(e.getMessage());
            }
        } else if (newPass != null) {
            // This branch handles a password change. It logs in with newPass when that differs
            // from oldPass, otherwise with oldPass. For example, oldPass "a1" and newPass "b2" log
            // in with "b2", and if that login succeeds the server already holds the new password.
            String upass = oldPass;
            if (newPass != null && !newPass.equals(upass)) {//密码的更新

                upass = newPass;//登录用新密码
            }

            // The name used is NOW_LOGIN_USER's current name, not uname. A successful login also
            // replaces NOW_LOGIN_USER with a fresh bean and writes it to the store and the account
            // list, so completeSuccess below works on that new bean.
            login(PaymentConstants.NOW_LOGIN_USER.getName(), upass, new ResponseCallBack() {

                @Override
                public void onSuccess(Object s) {
                    try {
                        String result = s.toString();
                        JSONObject json = new JSONObject();
                        if (result != null) {
                            JSONObject jsonObj = new JSONObject(result);
                            String loginCode = jsonObj.getString("loginCode");
                            // login reports failure as loginCode "failed" inside onSuccess, so the
                            // code is read from its JSON; the JSONObject it passed is turned into
                            // text and parsed again here.
                            if (loginCode.trim().equals("success")) {
                                PaymentLog.getInstance().d("登录成功,说明完善信息其实是成功的。");
                                json.put("completeCode", "success");
                                PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                                completeSuccess(uname, newPass, newNumber, PaymentConstants.NOW_LOGIN_USER);
                            } else {
                                PaymentLog.getInstance().d("登录失败，完善信息其实是失败的。");
                                String msg = jsonObj.getString("message");
                                json.put("completeCode", "failed");
                                json.put("message", msg);
                            }
                            callBack.onSuccess(json);
                        }
                    } catch (Exception e) {
                        PaymentLog.getInstance().E("AccountBiz", e);
                        callBack.onFail("网络出现异常，请稍后再试");
                    }
                }

                @Override
                public void onFail(Object e) {
                    callBack.onFail(e);
                }
            });
        } else {
            // With no password and no valid phone-only case, nothing can confirm the change, so a
            // generic network failure is reported.
            callBack.onFail("网络出现异常，请稍后再试");
        }
    }

    /**
     * Applies a confirmed profile change locally: it updates the given bean and NOW_LOGIN_USER
     * (often the same object), broadcasts the new user data, then stores the bean through
     * updateUser. When a part did not change, callers pass the current password or phone, so that
     * value is applied again.
     */
    private void completeSuccess(String uname, String newPass, String newNumber, UserBean user) {

        // A null or empty number leaves the phone untouched. releasePhoneWithValidCode passes a
        // single space to get past this test and overwrite the stored number.
        if (newNumber != null && !"".equals(newNumber)) {
            user.setPhone(newNumber);
            PaymentConstants.NOW_LOGIN_USER.setPhone(newNumber);
        }

        // Any non-empty password also sets the name to uname and the type to "normal".
        // setPhoneNumber and bindPhoneWithValidCode pass the stored password, so a phone change on
        // an "auto" account with a non-empty stored password turns it "normal" too.
        if (newPass != null && !newPass.equals("")) {
            user.setUserType("normal");
            user.setPass(newPass);
            user.setName(uname);

            PaymentConstants.NOW_LOGIN_USER.setUserType("normal");
            PaymentConstants.NOW_LOGIN_USER.setName(uname);
            PaymentConstants.NOW_LOGIN_USER.setPass(newPass);
            PaymentLog.getInstance().d("修改帐号名>> uname:" + uname + "   uid:" + user.getUid());
        }

        // The broadcast is sent before the store update. It carries the phone, user name, login
        // type, user type, uid, the app's package name and newPass exactly as passed, null
        // included.
        Intent intent = new Intent();
        intent.putExtra("phone", user.getPhone());
        intent.setAction("com.pelvodex.paycenter.updateuser");
        intent.putExtra("pkgname", context.getPackageName());
        intent.putExtra("username", user.getName());
        intent.putExtra("logintype", user.getLoginType());
        intent.putExtra("usertype", user.getUserType());
        intent.putExtra("uid", user.getUid());
        intent.putExtra("userpass", newPass);
        context.sendBroadcast(intent);
        UserDataFactory.createDataControllerFactory(context).updateUser(user, 6);
    }


    @Override
    public void getMayiCoint(String uid, final ResponseCallBack callBack) {
        // The key is read from shared preferences under "coin_pri_key". Every coin call builds a
        // new CryptoHelper from it, so a changed key takes effect on the next call.
        String priKey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
        final CryptoHelper helper = new CryptoHelper(priKey);

        String[] keys = null;
        String[] values = null;
        final String mayiCointUrl = PaymentServerInterface.PELVODEX_PAY_GET_MAYI_COIN;
        System.out.println("mayiCointUrl:" + mayiCointUrl);
        try {
            //加密键值
            keys = new String[]{helper.desEncryptString("a"), helper.desEncryptString("uid")};
            values = new String[]{helper.desEncryptString(mayiCointUrl), helper.desEncryptString(uid)};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }
        httpRequest.request(context, "http://billing.store.example/?s=Index/processcoin", keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            if (o != null) {  // 不等于空时
                                JSONObject jObj = new JSONObject(o.toString());
                                String status = jObj.getString("status");

                                // Coin replies use a "status" of "1" for success. The balance goes
                                // to onSuccess as a boxed Double, so callers cast the Object to
                                // Double, and a negative balance is turned into a failure.
                                if (status != null && status.equals("1")) { //request成功
                                    double coin = jObj.getDouble("coin");
                                    if (coin >= 0) {
                                        callBack.onSuccess(coin);
                                    } else {
                                        callBack.onFail("蚂蚁币余额获取失败");
                                    }
                                } else { // request失败
                                    String message = jObj.getString("message");
                                    callBack.onFail(message);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );

    }

    @Override
    public void payMayiCoint(String uid, String use_coin, String pay_pass, String productPrice,
                             String productName, String productDesc, String sdkOrderId, final ResponseCallBack callBack) {
        String priKey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
        final CryptoHelper helper = new CryptoHelper(priKey);
        String[] keys = null;
        String[] values = null;
        final String mayiCointUrl = PaymentServerInterface.PELVODEX_PAY_USE_MAYI_COIN;
        try {
            // Eight fields, each name and value encrypted the same way. keys[i] pairs with
            // values[i], so use_coin, pay_pass, the product fields and sdkOrderId must stay in
            // matching order. The amount and the price are sent as the strings given, with no
            // checks here.
            keys = new String[]{helper.desEncryptString("a"), helper.desEncryptString("uid")
                    , helper.desEncryptString("use_coin"), helper.desEncryptString("pay_pass")
                    , helper.desEncryptString("productName"), helper.desEncryptString("productDesc")
                    , helper.desEncryptString("productPrice"), helper.desEncryptString("orderId")};
            values = new String[]{helper.desEncryptString(mayiCointUrl), helper.desEncryptString(uid)
                    , helper.desEncryptString(use_coin), helper.desEncryptString(pay_pass)
                    , helper.desEncryptString(productName), helper.desEncryptString(productDesc)
                    , helper.desEncryptString(productPrice), helper.desEncryptString(sdkOrderId)};

        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        httpRequest.request(context, "http://billing.store.example/?s=Index/processcoin", keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            if (o != null) {  // 不等于空时
                                PaymentLog.getInstance().d("payMayiCoin：" + o.toString());
                                JSONObject jObj = new JSONObject(o.toString());
                                String status = jObj.getString("status");

                                // Success returns the reply's "coin" field. As in getMayiCoint, a
                                // negative number becomes onFail, and a non-"1" status passes the
                                // server's message to onFail.
                                if (status != null && status.equals("1")) { //request成功
                                    double coin = jObj.getDouble("coin");
                                    if (coin >= 0) {
                                        callBack.onSuccess(coin);
                                    } else {
                                        callBack.onFail("蚂蚁币余额获取失败");
                                    }
                                } else { // request失败
                                    String message = jObj.getString("message");
                                    callBack.onFail(message);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    @Override
    public void addMayiCoint(String uid, String coin, String order_id, final ResponseCallBack callBack) {
        String priKey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
        final CryptoHelper helper = new CryptoHelper(priKey);
        String[] keys = null;
        String[] values = null;
        final String mayiCointUrl = PaymentServerInterface.PELVODEX_PAY_CHARGE_MAYI_COIN;
        try {
            keys = new String[]{helper.desEncryptString("a"), helper.desEncryptString("uid")
                    , helper.desEncryptString("add_coin"), helper.desEncryptString("orderId")};

            // The uid sent is taken from NOW_LOGIN_USER, not from the uid argument, so a signed-in
            // user is needed.
            values = new String[]{helper.desEncryptString(mayiCointUrl), helper.desEncryptString(PaymentConstants.NOW_LOGIN_USER.getUid())
                    , helper.desEncryptString(coin), helper.desEncryptString(order_id)};

        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        httpRequest.request(context, "http://billing.store.example/?s=Index/processcoin", keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            System.out.println("\u6210\u529f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                            if (s != null) {  // 不等于空时
                                String result = s.toString();

                                JSONObject jObj = new JSONObject(result);
                                String status = jObj.getString("status");

                                // Same reply handling as the other coin calls: a "status" of "1"
                                // with a non-negative coin succeeds with that value.
                                if (status != null && status.equals("1")) { // request成功
                                    double coin = jObj.getDouble("coin");
                                    if (coin >= 0) {
                                        callBack.onSuccess(coin);
                                    } else {
                                        callBack.onFail("蚂蚁币获取失败");
                                    }

                                } else { // request失败
                                    String message = jObj.getString("message");
                                    callBack.onFail(message);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }

                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {

                        System.out.println("增加蚂蚁币失败");
                        callBack.onFail(e);
                    }
                }
        );
    }

    @Override
    public List<Object> getChargeRecord(String uid, String type, String start, String offset,
                                        final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;
        final String unionValue = PaymentServerInterface.PELVODEX_PAY_USER_CHARGE_RECORD;
        System.out.println("uid:" + uid);
        try {
            // Record queries are sent unencrypted to the base API URL, with start and offset
            // passed as given for paging.
            keys = new String[]{"a", "uid", "type", "start", "offset"};
            values = new String[]{unionValue, uid, type, start, offset};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            if (o != null) {  // 不等于空时
                                String result = o.toString();
                                JSONObject jObj = new JSONObject(result);
                                String status = jObj.getString("status");
                                // There are three outcomes. A status of "1" returns the whole
                                // parsed reply; a status of "0" with an empty "result" array
                                // returns null, meaning no records; anything else passes the raw
                                // reply to onFail. A status of "0" without a "result" array throws
                                // and reaches onFail with the exception text.
                                if (status != null && status.equals("1")) { // request成功
                                    callBack.onSuccess(jObj);
                                } else if (status != null && status.equals("0") && jObj.getJSONArray("result") != null
                                        && jObj.getJSONArray("result").length() <= 0) {
                                    callBack.onSuccess(null);
                                } else {
                                    callBack.onFail(o);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );

        // The records come only through callBack; the returned list is always null.
        return null;
    }

    @Override
    public void getPayRecord(String uid, String type, String start, String offset,
                             final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;
        final String unionValue = PaymentServerInterface.PELVODEX_PAY_USER_PAY_RECORD;
        try {
            keys = new String[]{"a", "uid", "type", "start", "offset"};
            values = new String[]{unionValue, uid, type, start, offset};

        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }
        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            if (o != null) {  // 不等于空时
                                String result = o.toString();
                                System.out.println("消费记录：" + result);
                                JSONObject jObj = new JSONObject(result);
                                String status = jObj.getString("status");
                                // Same three-way status handling as getChargeRecord, applied to
                                // the pay-record action.
                                if (status != null && status.equals("1")) { // request成功
                                    callBack.onSuccess(jObj);
                                } else if (status != null && status.equals("0") && jObj.getJSONArray("result") != null
                                        && jObj.getJSONArray("result").length() <= 0) {
                                    callBack.onSuccess(null);
                                } else {
                                    callBack.onFail(o);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }


    @Override
    public void updatePassword(final String uid, final String oldPass, final String newPass, final ResponseCallBack callBack) {
        // The current user is captured when the call is made. completeSuccess later updates this
        // captured bean, while the two setters in onSuccess act on whatever NOW_LOGIN_USER is when
        // the reply arrives.
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;

        // The three fields are packed into one JSON object and sent encrypted as a single "info"
        // parameter. HashMap gives no key order, so the JSON text may list xpass, xoldpass and
        // xuid in any order.
        Map<String, String> map = new HashMap<>();
        map.put("xpass", newPass);
        map.put("xoldpass", oldPass);
        map.put("xuid", uid);

        // The uid argument is used here, not NOW_LOGIN_USER's uid.
        String info = RsaUtil.encryptWithPrivateKey(new JSONObject(map).toString());

        String[] keys = new String[]{"info"};
        String[] values = new String[]{info};

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_PERSON_MANAGE, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                if (s != null) {
                    String result = s.toString();
                    System.out.println("result:" + result);
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String xsta = jsonObj.getString("xsta");
                        // On success the account becomes "normal" with the modify-password flag
                        // set, then completeSuccess stores newPass and broadcasts again with the
                        // captured name and phone.
                        if (xsta != null && xsta.equals("1")) {// 改密码成功
                            //更改bean
                            PaymentConstants.NOW_LOGIN_USER.setUserType("normal");
                            PaymentConstants.NOW_LOGIN_USER.setModify_password(true);
                            //更改数据库
                            completeSuccess(user.getName(), newPass, user.getPhone(), user);

                            callBack.onSuccess(jsonObj);
                        } else {
                            callBack.onFail(jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        // An unparsable reply, or a failure reply without "message", sends the raw
                        // reply object to onFail.
                        callBack.onFail(s);
                        PaymentLog.getInstance().E("PaymentCenterModifyPwd",e);
                    }

                } else {
                    callBack.onFail("服务器返回数据为空!");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
            }
        });
    }

    @Override
    public void setPhoneNumber(String uid, String pass, final String phoneNumber, final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;

        try {
            // Binding here is a direct, unencrypted update of xuid and xphone without a
            // verification code; bindPhoneWithValidCode is the variant that uses a code.
            keys = new String[]{"xuid", "xphone"};
            values = new String[]{uid, phoneNumber};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        // Captured at call time; on success completeSuccess applies its name and password again
        // together with the new number.
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;

        httpRequest.request(context, "http://billing.store.example/user/index.php?m=Person&a=manage", keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {

                if (s != null) {
                    String result = s.toString();
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String xsta = jsonObj.getString("xsta");
                        if (xsta != null && xsta.equals("1")) {// 绑定电话成功
                            //更改数据库
                            completeSuccess(user.getName(), user.getPass(), phoneNumber, user);

                            callBack.onSuccess(jsonObj);

                        } else {
                            callBack.onFail(jsonObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        callBack.onFail(s);
                        e.printStackTrace();
                        PaymentLog.getInstance().E("PaymentCenterBindPhone",e);
                    }

                } else {
                    callBack.onFail("服务器返回数据为空!");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
            }
        });

    }

    @Override
    public void getFineGame(final String game_type, String pageSize, String page, final ResponseCallBack callBack) {
        String priKey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
        new CryptoHelper(priKey);
        String[] keys = null;
        String[] values = null;
        final String fineGameUrl = "goodgame";
        try {
            // Games are requested by page under the "goodgame" action, with pageSize and page
            // passed as given.
            keys = new String[]{"a", "pagesize", "page"};
            values = new String[]{fineGameUrl, pageSize, page};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            if (s != null) {  // 不等于空时
                                String result = s.toString();
                                System.out.println("appList:" + result);
                                JSONObject jObj = new JSONObject(result);
                                String status = jObj.getString("status");
                                // Each applist entry must carry icon, recommend, title, downurl,
                                // softsize and packagename, plus downnum and id readable as ints.
                                // One missing or mistyped field fails the whole page through the
                                // catch, with the exception text.
                                if (status != null && status.equals("1")) {
                                    List<GameInfoVo> games = new ArrayList<>();
                                    JSONArray applist = jObj.getJSONArray("applist");
                                    int size = applist.length();
                                    for (int i = 0; i < size; i++) {
                                        GameInfoVo vo = new GameInfoVo();
                                        JSONObject js = applist.getJSONObject(i);
                                        vo.setAppIconUrl(js.getString("icon"));
                                        vo.setAppIntroduction(js.getString("recommend"));
                                        vo.setAppName(js.getString("title"));
                                        vo.setAppUrl(js.getString("downurl"));
                                        vo.setAppSize(js.getString("softsize"));
                                        vo.setDownCounter(js.getInt("downnum"));
                                        vo.setSoftID(js.getInt("id"));
                                        vo.setSoftPack(js.getString("packagename"));
                                        games.add(vo);
                                    }
                                    // The list keeps the server's order. A status of "0" with an
                                    // empty applist returns null instead of an empty list, so
                                    // callers must handle both.
                                    callBack.onSuccess(games);


                                } else if (status != null && status.equals("0") && jObj.getJSONArray("applist") != null
                                        && jObj.getJSONArray("applist").length() <= 0) {
                                    callBack.onSuccess(null);
                                } else {
                                    // Other statuses need a "message"; without one, getString
                                    // throws and onFail gets the exception text instead.
                                    String message = jObj.getString("message");
                                    callBack.onFail(message);
                                }
                            } else {
                                callBack.onFail("服务器返回数据为空");
                            }

                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    @Override
    public void getFAQuestions(final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;
        // A single field, the FAQ action under "a", makes up the whole request.
        final String unionValue = PaymentServerInterface.PELVODEX_PAY_USER_FAQS_URL;
        try {
            keys = new String[]{"a"};
            values = new String[]{unionValue};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {

            @Override
            public void onSuccess(Object s) {

                if (s != null) {
                    List<FAQuestionVo> faqList = new ArrayList<>();

                    String result = s.toString();

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(result);
                        String status = null;
                        status = jsonObj.getString("status");
                        // A status other than "1" is not treated as failure: an empty list goes to
                        // onSuccess.
                        if (status != null && status.equals("1")) {
                            JSONArray jsonArr = jsonObj.getJSONArray("result");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject json = jsonArr.getJSONObject(i);
                                FAQuestionVo vo = new FAQuestionVo();
                                // Tips are numbered from the entry's position in the reply, so the
                                // third entry gets "Q3".
                                vo.setQuestionTip("Q" + (i + 1));
                                vo.setQuestionTitle(json.getString("q"));
                                vo.setQuestionMsg(json.getString("a"));
                                faqList.add(vo);
                            }
                        }
                        callBack.onSuccess(faqList);

                    } catch (JSONException e) {
                        // Parse errors reach onFail as the JSONException object itself, not as a
                        // message string.
                        callBack.onFail(e);
                        PaymentLog.getInstance().E("AccountBiz", e);
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
            }
        });
    }

    @Override
    public void getInfoAboutUs(final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;
        final String unionValue = PaymentServerInterface.PELVODEX_PAY_USER_ABOUT_US_URL;
        try {
            keys = new String[]{"a"};
            values = new String[]{unionValue};
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }


        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {

                if (s != null) {
                    List<FAQuestionVo> faqList = new ArrayList<>();
                    String result = s.toString();
                    System.out.println(result);

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(result);
                        String status = null;
                        status = jsonObj.getString("status");
                        if (status != null && status.equals("1")) {
                            JSONArray jsonArr = jsonObj.getJSONArray("result");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject json = jsonArr.getJSONObject(i);
                                FAQuestionVo vo = new FAQuestionVo();
                                // About-us entries reuse FAQuestionVo. The title gets ": "
                                // appended, so "Contact" becomes "Contact: ", and no tip is set.
                                vo.setQuestionTitle(json.getString("title") + ": ");
                                vo.setQuestionMsg(json.getString("content"));
                                faqList.add(vo);
                            }
                        }

                        callBack.onSuccess(faqList);
                    } catch (JSONException e) {
                        callBack.onFail(e);
                        PaymentLog.getInstance().E("AccountBiz", e);
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
            }
        });
    }


    /**
     * Returns the MD5 digest of randName's bytes, taken in the platform default charset, as
     * lowercase hex.
     */
    public String makeMD5(String randName) {
        String md5Name = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(randName.getBytes());
            // Signum 1 makes the digest read as a positive number, so a set top bit in the first
            // byte does not produce a minus sign.
            BigInteger md = new BigInteger(1, md5.digest());

            // toString(16) drops leading zeros. A digest whose first byte is 0x0a starts with "a"
            // rather than "0a", so the result can be shorter than 32 characters.
            md5Name = md.toString(16);//转16进制
            System.err.println(md5Name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, the input is returned unchanged.
        return md5Name == null ? randName : md5Name;
    }

    @Override
    public void mayiCardCharge(String uid, String cardPass, final ResponseCallBack callBack) {
        String priKey = PaymentSharedPerferenceUtil.getInstance(context).getString("coin_pri_key", "");
        final CryptoHelper helper = new CryptoHelper(priKey);
        String[] keys = null;
        String[] values = null;

        try {
            // The card charge follows the coin-call pattern: the names "a", "uid" and "card_pass"
            // and their values are all encrypted with the preferences key.
            keys = new String[]{helper.desEncryptString("a"), helper.desEncryptString("uid"), helper.desEncryptString("card_pass")};
            System.out.println(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE
                    + "," + PaymentConstants.NOW_LOGIN_USER.getUid() + ",***");
            // The uid comes from NOW_LOGIN_USER rather than from the uid argument.
            values = new String[]{helper.desEncryptString(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE), helper.desEncryptString(PaymentConstants.NOW_LOGIN_USER.getUid()), helper.desEncryptString(cardPass)};
            // The debug line rebuilds the encrypted query string but shows the card password only
            // as asterisks.
            Log.d("111000111", "http://billing.store.example/?s=Index/processcoin?"
                    + helper.desEncryptString("a") + "=" + helper.desEncryptString(PaymentServerInterface.PELVODEX_PAY_CARD_CHARGE) + "&"
                    + helper.desEncryptString("uid") + "=" + helper.desEncryptString(PaymentConstants.NOW_LOGIN_USER.getUid()) + "&"
                    + helper.desEncryptString("card_pass") + "=***");
        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }


        httpRequest.request(context, "http://billing.store.example/?s=Index/processcoin", keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            if (s != null) {  // 不等于空时
                                System.out.println("蚂蚁卡充值："+s.toString());
                                String result = s.toString();

                                JSONObject jObj = new JSONObject(result);
                                String status = jObj.getString("status");

                                // Success yields the reply's coin value; a negative value and any
                                // non-"1" status become failures.
                                if (status != null && status.equals("1")) { //request成功
                                    double coin = jObj.getDouble("coin");
                                    if (coin >= 0) {
                                        callBack.onSuccess(coin);
                                    } else {
                                        callBack.onFail("蚂蚁卡充值失败,请联系客服");
                                    }
                                } else { // request失败
                                    String message = jObj.getString("message");
                                    callBack.onFail(message);
                                }
                            } else {
                                callBack.onFail("蚂蚁卡充值失败，服务器返回数据为空");
                            }
                        } catch (Exception e) {
                            System.out.println("蚂蚁卡充值失败："+e);
                            PaymentLog.getInstance().E("AccountBiz", e);
                            callBack.onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    @Override
    public void updateStatistics(Context context, final ResponseCallBack callBack) {
        String[] keys = null;
        String[] values = null;
        try {
            // Reports the SDK version code and name from PaymentConstants under the
            // "upstatistical" action.
            String versionCode = PaymentConstants.SDK_VERSIONCODE;
            String versionName = PaymentConstants.SDK_VERSIONNAME;
            keys = new String[]{"a", "versionCode", "versionName"};
            values = new String[]{"upstatistical", versionCode, versionName};

        } catch (Exception e) {
            PaymentLog.getInstance().E("AccountBiz", e);
        }

        // The request uses the Context passed to this method, which shadows the static field.
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            String result = o.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                // A status of "1" returns the parsed reply. Any other status
                                // passes that same parsed JSONObject to onFail, not a message
                                // string.
                                if (status != null && status.equals("1")) { //request成功
                                    callBack.onSuccess(jsonObject);
                                } else {
                                    callBack.onFail(jsonObject);
                                }
                            } catch (JSONException e) {
                                callBack.onFail(e);
                                PaymentLog.getInstance().E("AccountBiz", e);
                            }
                        }
                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                });
    }

    /**
     * Checks credentials only: it sends the same fields as login but changes no local state, and
     * reports loginCode "success" or "failed" (with the server message) through onSuccess.
     */
    @Override
    public void validLogin(final String userName, final String password, final ResponseCallBack callBack) {
        final String unionKey = "a";
        final String unionValue = "login";
        String imei = PaymentDevice.getImei(context);
        String macAddr = PaymentDevice.getWlanMacAddress(context);
        String vcode = PaymentDevice.getVersionCode(context);
        String[] keys = {unionKey, "xname", "xpass", "ximei", "xpn", "xwifimac", "xversioncode", "token", "xequipment", "xappkey", "channelId"};
        String[] values = {unionValue, userName, password, imei, PaymentConstants.USER_TYPE, macAddr, vcode, "", "", PaymentConstants.MMY_APPKEY, PaymentDevice.getChanelFromXml(context)};
        httpRequest.request(context, PaymentServerInterface.PAYCENTER_USERCENTER_MAINURL, keys, values,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(Object s) {
                        try {
                            if (s != null) {  // 不等于空时
                                String result = s.toString();
                                JSONObject jObj = new JSONObject(result);

                                String xsta = jObj.getString("xsta");
                                JSONObject json = new JSONObject();
                                if (xsta.equals("0")) { //request失败
                                    String errCode = jObj.getString("message");
                                    json.put("loginCode", "failed");
                                    json.put("message", errCode);

                                } else { // request成功
                                    // Nothing is read from "xinfo", so a successful reply need not
                                    // contain it.
                                    json.put("loginCode", "success");
                                }

                                callBack.onSuccess(json);
                            } else {
                                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                            }
                        } catch (Exception e) {
                            PaymentLog.getInstance().E("AccountBiz", e);
                            boolean isTimeout = e instanceof TimeoutException;
                            callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                        }

                    }

                    @Override
                    public void onFail(Object e) {
                        callBack.onFail(e);
                    }
                }
        );
    }

    @Override
    public void getUserCenterUrl(String userName, String password, String phoneNumb, final ResponseCallBack callBack) {
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;
        String[] keys = new String[]{"a"};
        String[] values = new String[]{"mumayiurls"};

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                try {
                    if (s != null) {  // 不等于空时
                        String result = s.toString();
                        System.out.println("urltest:" + result);
                        JSONObject jObj = new JSONObject(result);
                        // The whole parsed reply is returned with no status check, so callers must
                        // read its contents themselves.
                        callBack.onSuccess(jObj);
                    } else {
                        callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AccountBiz", e);
                    callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
            }
        });
    }

    @Override
    public void requestValidCode(String phone, String phoneNumb, final ResponseCallBack callBack) {
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;
        // The code request sends NOW_LOGIN_USER's uid and phoneNumb, the latter under the key
        // "dirt", so a signed-in user is required.
        String[] keys = new String[]{"a", "uid", "dirt"};
        String[] values = new String[]{"sendPhoneVerifyCode", user.getUid(), phoneNumb};

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                try {
                    if (s != null) {  // 不等于空时
                        String result = s.toString();
                        System.out.println("getValidCode:" + result);
                        JSONObject jObj = new JSONObject(result);
                        String status = jObj.getString("status");
                        if (status.equals("1")) {
                            callBack.onSuccess(jObj);
                        } else {
                            // Non-"1" statuses and transport failures are both reduced to fixed
                            // messages, so the server's own reason never reaches the caller.
                            callBack.onFail("系统正在维护升级,稍等一下再试吧");
                        }
                    } else {
                        callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AccountBiz", e);
                    callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
            }

        });
    }

    @Override
    public void bindPhoneWithValidCode(String uid, final String phone, String code, final ResponseCallBack callBack) {
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;
        String pass = user.getPass();

        try {
            // The stored password is hashed with md5Hex and then encoded with encodeUtf8Base64
            // before it is sent as "pwd".
            pass = CryptoHelper.md5Hex(pass);
            pass = CryptoHelper.encodeUtf8Base64(pass);
        } catch (Exception e) {
            user.getPass();
        }

        String[] keys = new String[]{"a", "uid", "phone", "vercode", "pwd"};
        String[] values = new String[]{"bindphone", uid, phone, code, pass};

        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {

            @Override
            public void onSuccess(Object s) {
                try {
                    if (s != null) {  // 不等于空时
                        String result = s.toString();
                        System.out.println("bindphone:" + result);
                        JSONObject jObj = new JSONObject(result);
                        String status = jObj.getString("status");
                        if (status.equals("1")) {
                            // On success completeSuccess records the new phone and applies the
                            // stored name and password again.
                            completeSuccess(user.getName(), user.getPass(), phone, user);
                            callBack.onSuccess(jObj);
                        } else {
                            String errm = "验证码错误,请核对后重新验证~";
                            // The failure text is taken from "result" when the reply has it;
                            // otherwise a fixed wrong-code message is used.
                            if (jObj.has("result")) {
                                errm = jObj.getString("result");
                            }
                            callBack.onFail(errm);
                        }
                    } else {
                        callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧~");
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AccountBiz", e);
                    callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧~");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧~");
            }

        });
    }

    @Override
    public void releasePhoneWithValidCode(String uid, String phone, String code, final ResponseCallBack callBack) {
        final UserBean user = PaymentConstants.NOW_LOGIN_USER;
        String pass = user.getPass();

        try {
            // Same hashing as in binding; if either step throws, the raw stored password is sent
            // instead.
            String realPass = CryptoHelper.md5Hex(pass);
            pass = CryptoHelper.encodeUtf8Base64(realPass);
        } catch (Exception e) {
            pass = user.getPass();
        }

        String[] keys = new String[]{"a", "uid", "phone", "vercode", "pwd"};
        String[] values = new String[]{"unBindPhone", uid, phone, code, pass};
        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_USER_BASE_API_URL, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                try {
                    if (s != null) {  // 不等于空时
                        String result = s.toString();
                        System.out.println("releasePhone:" + result);
                        JSONObject jObj = new JSONObject(result);

                        String status = jObj.getString("status");
                        if (status.equals("1")) {
                            // A single space rather than an empty string gets past
                            // completeSuccess's non-empty test, so the stored phone is overwritten
                            // with " ".
                            completeSuccess(user.getName(), user.getPass(), " ", user);
                            callBack.onSuccess(jObj);
                        } else {
                            callBack.onFail("系统正在维护升级,稍等一下再试吧");
                        }

                    } else {
                        callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AccountBiz", e);
                    callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
            }

        });
    }

    @Override
    public void sendFQSToServer(String uid, String content, int temp, String contact, final ResponseCallBack callBack) {
        String appKey = PaymentConstants.MMY_APPKEY;
        String cTemp = "";
        // temp picks the key the contact is sent under: 0 gives "qq", 1 gives "phone" and 2 gives
        // "email"; any other value leaves the key as the empty string.
        if (temp == 0) {
            cTemp = "qq";
        } else if (temp == 1) {
            cTemp = "phone";
        } else if (temp == 2) {
            cTemp = "email";
        }
        String[] keys = new String[]{"a", "uid", "appkey", "content", cTemp};
        String[] values = new String[]{"sdkFeedback", uid, appKey, content, contact};
        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_SEND_FQS_TO_SERVER, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                if (s != null) {
                    try {
                        String results = s.toString();
                        System.out.println("qus:" + results);
                        JSONObject jSon = new JSONObject(results);
                        // A reply without "status" throws JSONException and ends in the same
                        // maintenance message as a non-"1" status.
                        if (jSon.getString("status").equals("1")) {
                            callBack.onSuccess(jSon);
                        } else {
                            callBack.onFail("系统正在维护升级,稍等一下再试吧");
                        }
                    } catch (JSONException e) {
                        callBack.onFail("系统正在维护升级,稍等一下再试吧");
                        PaymentLog.getInstance().E("AccountBiz->sendFQSToServer",e);
                    }

                } else {
                    // An empty reply calls onFail with null, so callers must accept a null error.
                    callBack.onFail(null);
                }
            }

            @Override
            public void onFail(Object e) {
                callBack.onFail(e);
                PaymentLog.getInstance().i("AccountBiz->sendFQSToServer-onFail:" + e);
            }
        });
    }

    @Override
    public void sendInfoToServer(String extra, String uid, String number, final ResponseCallBack callBack) {
        System.out.println("开始发送：");
        // Only the card number is sent, as "cardpass"; a status of "1" returns the parsed reply,
        // and anything else a fixed message.
        String[] keys = new String[]{"cardpass"};
        String[] values = new String[]{number};
        httpRequest.request(context, PaymentServerInterface.PELVODEX_PAY_GET_INFO_FROM_MAYI_CARD, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                try {
                    if (s != null) {  // 不等于空时
                        String result = s.toString();
                        System.out.println("sendInfoToServer:" + result);
                        JSONObject jObj = new JSONObject(result);
                        String status = jObj.getString("status");
                        if (status.equals("1")) {
                            callBack.onSuccess(jObj);
                        } else {
                            callBack.onFail("系统正在维护升级,稍等一下再试吧");
                        }
                    } else {
                        callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                    }
                } catch (Exception e) {
                    PaymentLog.getInstance().E("AccountBiz", e);
                    callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
                }

            }

            @Override
            public void onFail(Object e) {
                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
            }
        });
    }

    @Override
    public void isHide(final ResponseCallBack callBack) {
        // Queries the bind-info endpoint with "phone". On a status of "1" the raw reply object,
        // not the parsed JSON, goes to onSuccess.
        String url = "http://billing.store.example/payment/common/bindinfo.php";
        String[] keys = new String[]{"bindinfo"};
        String[] values = new String[]{"phone"};
        httpRequest.request(context, url, keys, values, new RequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                String results = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        callBack.onSuccess(o);
                    } else {
                        callBack.onFail("参数错误,稍等一下再试吧");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object e) {
                callBack.onFail("网络不给力,检查一下网络或者一会儿再试吧");
            }
        });
    }
}
