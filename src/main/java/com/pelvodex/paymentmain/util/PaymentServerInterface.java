/*
 * Holds the pay center endpoints as static strings, mostly built by joining paths onto
 * PAYCENTER_MAIN. The entries fall into groups: per-channel get_order entry points, notify_url
 * callbacks, return_data addresses polled for payment status, and bare action keys for the coin
 * and user-center calls. Static fields are initialized top to bottom, once, when the class loads.
 * The fields that are not final can be reassigned at runtime, but values already derived from them
 * keep what they held at load time.
 */
package com.pelvodex.paymentmain.util;

/**
 * 服务器访问接口集合
 */
public class PaymentServerInterface {
	/**
	 * PAYCENTER_MAIN and every final string built only from it are compile-time constants, so
	 * their values are copied into the classes that use them; changing the host means recompiling
	 * those classes.
	 */
	public final static String PAYCENTER_MAIN = "http://pay.paycenter.example";
	/**
	 * Not final, so it can be replaced at runtime. PAYCENTER_COMPLETEINFO and
	 * PELVODEX_PAY_INCREMENT_UPDATE copied its value at class load, so reassigning it afterwards
	 * leaves them pointing at the old "/user/index.php" address.
	 */
	public static String PAYCENTER_USERCENTER_MAINURL = PAYCENTER_MAIN + "/user/index.php";
	/**
	 * Must stay below PAYCENTER_USERCENTER_MAINURL, because a forward reference to it in this
	 * initializer would not compile.
	 */
	public final static String PAYCENTER_COMPLETEINFO = PAYCENTER_USERCENTER_MAINURL + "?m=Person";

	public final static String PELVODEX_PAY_URL = PAYCENTER_MAIN + "/payment/";	 //订单确认接口
	/**
	 * An absolute address that does not use PAYCENTER_MAIN, so changing the host leaves it
	 * untouched.
	 */
	public static String PELVODEX_19PAY_URL = "http://change.19ego.cn/pgworder/orderdirect.do"; //19Pay支付接口
	public final static String PELVODEX_ALL_PAYTYPE = PAYCENTER_MAIN + "/payment/common/paytype.php"; //获取支付方式接口
	public final static String PELVODEX_REQUEST_ORDER_BRINETEC = PAYCENTER_MAIN + "/payment/brinetec/get_order.php"; //易联支付入口(旧版本)
	public final static String PELVODEX_REQUEST_ORDER_BRINETEC2 = PAYCENTER_MAIN + "/payment/brinetec2/get_order.php"; //易联支付入口(新版本)
	/**
	 * Each get_order entry requests an order for one channel. The non-final ones can be swapped at
	 * runtime without touching the others.
	 */
	public static String PELVODEX_REQUEST_ORDER_19PAY = PAYCENTER_MAIN + "/payment/19pay/get_order.php"; //19Pay支付入口
	public static String PELVODEX_REQUEST_ORDER_JUNNET = PAYCENTER_MAIN + "/payment/jnet/get_order.php"; //君网支付入口
	public static String PELVODEX_REQUEST_ORDER_ALIPAY = PAYCENTER_MAIN + "/payment/alipay/get_order.php"; //支付宝支付入口
	public static String PELVODEX_REQUEST_ORDER_NEW_UNION = PAYCENTER_MAIN + "/payment/chinapay/get_order.php "; //银联支付入口
	public static String PELVODEX_REQUEST_ORDER_WECHAT = PAYCENTER_MAIN + "/payment/wechat/get_order.php "; //微信支付入口
	public static String PELVODEX_REQUEST_ORDER_NEW_MO9 = PAYCENTER_MAIN + "/payment/mo9_new/get_order.php "; //新MO9支付入口


	/**
	 * Callback addresses for each channel, each under the same directory as that channel's
	 * get_order and return_data.
	 */
	public final static String PELVODEX_19PAY_NOTIFY_URL = PAYCENTER_MAIN + "/payment/19pay/notify_url.php"; //19Pay回调地址
	public final static String PELVODEX_ALIXPAY_NOTIFY_URL = PAYCENTER_MAIN + "/payment/alipay/notify_url.php"; //支付宝回调地址
	public final static String PELVODEX_ALIXPAY_NOTIFY_URL_NEW = PAYCENTER_MAIN + "/payment/alipay/new_notify_url.php"; //新支付宝支付回调地址
	public final static String PELVODEX_NEWMO9_NOTIFY_URL = PAYCENTER_MAIN + "/payment/mo9_new/notify_url.php"; //新MO9回调地址
	public final static String PELVODEX_BRINETEC_NOTIFY_URL = PAYCENTER_MAIN + "/payment/brinetec/notify_url.php"; //易联支付回调地址(旧版本)
	public final static String PELVODEX_BRINETEC2_NOTIFY_URL = PAYCENTER_MAIN + "/payment/brinetec2/notify_url.php"; //易联支付回调地址(新版本)

	/**
	 * return_data addresses are queried repeatedly to learn a payment's status after the order is
	 * placed.
	 */
	public static String PELVODEX_REQUEST_ALIPAY_PAY_STATUS = PAYCENTER_MAIN + "/payment/alipay/return_data.php"; //请求轮询支付宝支付状态
	public static String PELVODEX_REQUEST_19PAY_PAY_STATUS = PAYCENTER_MAIN + "/payment/19pay/return_data.php"; //请求轮询19pay支付状态
	public final static String PELVODEX_REQUEST_BRINETEC_PAY_STATUS = PAYCENTER_MAIN + "/payment/brinetec/return_data.php"; //请求轮询支付易联支付状态
	public static String PELVODEX_REQUEST_NEW_UNION_PAY_STATUS = PAYCENTER_MAIN + "/payment/chinapay/return_data.php"; //请求轮询银联支付状态
	public final static String PELVODEX_REQUEST_WECHAT_STATUS = PAYCENTER_MAIN + "/payment/wechat/return_data.php"; //请求轮询微信支付状态
	public final static String PELVODEX_REQUEST_JUNNET_STATUS = PAYCENTER_MAIN + "/payment/jnet/return_data.php"; //请求轮询君网点卡支付状态 
	public final static String PELVODEX_REQUEST_BRINETEC2_PAY_STATUS = PAYCENTER_MAIN + "/payment/brinetec2/return_data.php"; //请求轮询易联新版本支付状态
	public static String PELVODEX_REQUEST_MO9_NEW_PAY_STATUS = PAYCENTER_MAIN + "/payment/mo9_new/return_data.php"; //请求轮询新MO9支付状态

	/**
	 * The route is carried in the query string, so the action selects the operation instead of a
	 * path.
	 */
	public final static String PELVODEX_PAY_MAYI_COIN_MAIN_URL = "http://pay.paycenter.example/?s=Index/processcoin";//查询或充值猫币

	/**
	 * From here on, values are action keys, not addresses; nothing in this class joins them to a
	 * host.
	 */
	public static String PELVODEX_PAY_GET_MAYI_COIN = "getmycoin";//获取猫币
	public static String PELVODEX_PAY_USE_MAYI_COIN = "usemycoin";//使用猫币
	public static String PELVODEX_PAY_CHARGE_MAYI_COIN = "addmycoin";//充值猫币
	public static String PELVODEX_PAY_SET_MAYI_COIN_PASSWORD = "setpaypass";//修改猫币密码
	public static String PELVODEX_PAY_GET_MAYI_ORDER = "getmyorder";//获得猫币订单
	public static String PELVODEX_PAY_SUBMIT_PAY_RESULT = "confirmpay";//提交支付结果
	public static String PELVODEX_PAY_CARD_CHARGE = "mycard";//点卡充值接口
	public final static String PELVODEX_FIND_PASS = "http://u.paycenter.example/m/?a=retrievepass&isapp=true"; //找回密码
	public final static String MYMAYI_PAY_MAYI_COIN_URL = "http://pay.paycenter.example/?s=/Index/getcoinurl";//获取猫币url

	/**
	 * Both start as null and stay null until something assigns them, so readers must handle null.
	 */
	public static String USER_CENTER_WEB_URL = null;
	public static String CHARGE_CENTER_WEB_URL = null;

	public static String PELVODEX_PAY_USER_FINE_GAME_URL = "recommendgame"; //精品游戏，平均获取接口url
	public static String PELVODEX_PAY_USER_BIND_PHONE = "bindphone"; //用户绑定Phone

	public static String PELVODEX_PAY_USER_CHARGE_RECORD = "getchargelist"; //用户充值记录
	public static String PELVODEX_PAY_USER_PAY_RECORD = "getpaylist"; //用户消费记录

	/*************** 用户信息中心相关接口注意： 前面接口都是基础 + / ***************/
	public static String PELVODEX_PAY_USER_BASE_API_URL = "http://pay.paycenter.example/index.php?m=index&a=processcoin";//用户信息中心，基础api接口url
	/**
	 * Unlike the base API address above, this one has no query string.
	 */
	public static String PELVODEX_PAY_USER_BIND_INFO_API_URL = "http://pay.paycenter.example/index.php"; //用户信息中心，绑定相关(猫币)接口 API url
	public static String PELVODEX_PAY_USER_FAQS_URL = "question"; //常见问题
	public static String PELVODEX_PAY_USER_ABOUT_US_URL = "aboutus"; //关于我们
	/**
	 * Holds the same address as PELVODEX_PAY_GET_INFO_FROM_MAYI_CARD.
	 */
	public static String PELVODEX_PAY_ = "http://pay.paycenter.example/payment/mycard/pay.php";
	public static String PELVODEX_PAY_SEND_FQS_TO_SERVER = "http://pay.paycenter.example/index.php?a=processcoin";
	public static String PELVODEX_PAY_PERSON_MANAGE = "http://payapi.paycenter.example/user/ucenter/passwdManage";
	public static String PELVODEX_PAY_GET_INFO_FROM_MAYI_CARD = "http://pay.paycenter.example/payment/mycard/pay.php";
	/**
	 * Built from PAYCENTER_USERCENTER_MAINURL at class load, which already ends in "index.php", so
	 * this appends "?s=/Index/increment" directly.
	 */
	public static String PELVODEX_PAY_INCREMENT_UPDATE = PAYCENTER_USERCENTER_MAINURL + "?s=/Index/increment"; //支付SDK增量更新

	public static String PELVODEX_PLUGINS_URL = "http://pay.paycenter.example/MMYPlugins/plugins.txt"; //插件
	/**
	 * Ends with "?", so query parameters are appended straight onto it with no separator.
	 */
	public static String PELVODEX_PLUGINS_URL_NEW = "http://pay.paycenter.example/payment/pelvodex/apkupgrade.php?"; //插件新版本
}
