/*
 * Process-wide configuration and session state for the payment and user-centre code, kept in
 * mutable static fields. Other classes read and write these fields directly; for example,
 * MMYInstance checks MMY_IS_UCENTER_PAY and NOW_LOGIN_USER to decide whether to fetch a coin
 * balance. No access is synchronised and nothing here resets a value, so every change lasts for
 * the life of the process.
 */
package com.pelvodex.paymentmain.util;

import com.pelvodex.paymentmain.vo.GameInfoVo;
import com.pelvodex.paymentmain.vo.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentConstants {

    // 插件版本，请勿修改！
    public static String SDK_VERSIONNAME = "4.0.2";
    /**
     * substring(1) drops the first digit, so "402" becomes "02".
     */
    public static String SDK_VERSIONCODE = String.valueOf(402).substring(1);

    public static String PAYMENTPAY_VERSION = "2.7.16";
    public static String PAYMENTUSERINFO_VERSION = "1.6.14";

    public static int USER_CODE = 402; // 用户中心请求码
    public static int PAY_CODE = 402; // 支付中心请求码

    public static boolean MMY_TESTMODE = false; // 测试模式，默认为false
    public static boolean MMY_ISPAY = false;// 是否支付，跳转到支付中心
    public static boolean MMY_IS_UCENTER_PAY = false;// 是否是UCenter付款,默认false。
    public static boolean MMY_IS_FLOAT_OPREATE = false; // 是否是小屏幕（悬浮框，支付中心使用），默认false
    public static final String USER_LOGIN = "loginin";// 登陆中心
    public static boolean IS_SHOW_ALIPAY = true; // 支付宝支付
    public static boolean IS_SHOW_WECHAT_PAY = true; // 微信支付
    public static boolean isChangeAccountAutoToLogin = true;
    public static boolean isAuto2Login = true;
    public static final String USER_LOGINOUT = "loginout";
    public static final String LOGIN_STATE = "login_state";
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_FAILED = "failed";
    public static final String LOGINOUT_SUCCESS = "success";
    public static final String LOGINOUT_FAILED = "failed";
    public static String USER_TYPE = "";

    /**
     * A plain ArrayList with no locking, so it should be changed from one thread only.
     */
    public static List<UserBean> ALL_LOGIN_ACCOUNT = new ArrayList<UserBean>();

    /**
     * These stay empty strings until other code assigns them.
     */
    public static String MMY_APPKEY = "";
    public static String MMY_GAME_APPKEY = "";
    public static String MMY_APP_NAME = "";
    public static String MMY_USER_AREA = "";
    public static String MMY_USER_NAME = "";
    public static int MMY_USER_LEVEL = 0;
    public static double PELVODEX_PAY_EXCHANGE_RATE = 100;

    public static boolean MMY_FIND_PASSWORD_IS_CAN_USE = true;// 找回密码功能影响
    public static boolean MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;// 蚂蚁账号注销原因影响
    public static boolean MMY_FORUM_IS_CAN_USE = false;
    public static String MMY_FORUM_URL = "";// 论坛地址

    public static final int FLOAT_REQUEST_CODE = 0x22b;

    public static String PELVODEX_PAY_IS_SET_PAY_PASS = "0"; // 是否设置支付密码，0为未设置

    public static String alixPartner = "";
    public static String alixSeller = "";
    public static String RSAPrivate = "";
    public static String RSAPublic = "";

    /**
     * Starts as an empty UserBean rather than null, so a login check must also test its uid, as
     * MMYInstance does.
     */
    public static UserBean NOW_LOGIN_USER = new UserBean(); // 当前登陆用户
    /**
     * "-1" matches none of the MMY_PAY_TYPE_ codes below.
     */
    public static String MMY_PAY_TYPE = "-1";
    // mayi pay
    public static final String MMY_PAY_TYPE_ALIX = "0";// alix 官方
    public static final String MMY_PAY_TYPE_MO9 = "3";// mo9移动
    public static final String MMY_PAY_TYPE_19PAY = "4";// 19pay(一钱支付)
    public static final String MMY_PAY_TYPE_PAYEOC = "5";// eoc支付
    public static final String MMY_PAY_TYPE_MAYICOIN = "6";// 蚂蚁币
    public static final String MMY_PAY_TYPE_NEW_UNION = "8";// 银联支付
    public static final String MMY_PAY_TYPE_WECHAT = "10";// 微信支付
    public static final String MMY_PAY_TYPE_JUNNET = "12";// 骏网一卡通
    public static final String MMY_PAY_TYPE_PAYEOC2 = "13";// eoc2支付
    public static final String MMY_PAY_TYPE_NEW_MO9 = "14";// 新mo9移动支付

    public static final String MMY_PAY_NAME_MAYICOIN = "蚂蚁币支付";

    /* 订单信息 */
    public static String ORDER_ID = null;
    /**
     * Order fields start with these defaults and are overwritten by the code that places an order.
     */
    public static String PRODUCT_NAME = "";
    public static String PRODUCT_PRICE = "0.00";
    public static String PRODUCT_DESC = "未填写";

    /* 后台的安装包或者状态,默认为空 */
    public static Map<String, GameInfoVo> SOFT_INSTALLING = new HashMap<String, GameInfoVo>();// 安装中
    public static Map<String, GameInfoVo> SOFT_INSTALLED_MAP = new HashMap<String, GameInfoVo>();// 安装完成

    /**
     * A plain ArrayList with no locking.
     */
    public static List<Integer> NOTIFY_ID_LIST = new ArrayList<Integer>();

    /* 显示交易记录的fragment类型 */
    public static int CHARGE_RECORD_FLAG = 0;// 获得交易记录
    public static int CONSUME_RECORD_FLAG = 1;// 消费记录
    public static int TAB_PAY_FLAG = 0;// 在线支付
    public static int TAB_NO_PAY_FLAG = 1;// 非在线支付

    /**
     * Null until assigned, so readers must handle null.
     */
    public static String FILE_MD5 = null;

}
