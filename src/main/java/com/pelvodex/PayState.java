/*
 * Mutable per-payment state: public fields hold request parameters, card and SMS details, polling
 * data, server responses and page text, with no accessors besides getPayType. The constructor
 * always creates state and itemList, so both start non-null, while orderItems and the JSON fields
 * start null. getPayType derives a one-character type code from state.
 */
package com.pelvodex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayState {
	/**
	 * Static, so one flag is shared by every PayState.
	 */
	public static boolean debugMode = false;
	public boolean isReady = false;
	public JSONObject payParams = null;
	public JSONArray payParamArray = null;
	public PayStatus state = null;
	public boolean isCanceled = false;
	public boolean isPaying = false;
	public boolean isSuccess = false;
	/**
	 * A few text fields start with a value (resultCode "0", and currency, smsCode, pinBlock,
	 * lastMessage and the ui texts as empty strings), while most start null, so readers of the
	 * null ones need a null check.
	 */
	public String resultCode = "0";
	public int timeoutSec = 0;
	public String tradeNo;
	public String orderNo;
	public String merchantId;
	public String currency = "";
	public JSONArray goodsArray = null;
	public boolean isRefund = false;
	public String successUrl = null;
	public String failUrl = null;
	public JSONArray bankArray = null;
	public JSONObject bankInfo = null;
	public JSONObject cardInfo = null;
	public JSONObject smsInfo = null;
	public List<PayOrder> orderItems = null;
	public JSONArray couponArray = null;
	public JSONArray extraArray = null;
	public String notifyUrl = null;
	public String sdkVersion = "1.8";
	public String payUrl = null;
	public String payTitle = null;
	public boolean isOffline = false;
	public int amount = 0;
	/**
	 * Both ids are read from PayDefaults when the object is built, so later changes to PayDefaults
	 * do not reach existing instances; PayDefaults.payTypeId is unboxed here, so a null there
	 * makes construction throw NullPointerException.
	 */
	public int payTypeId = PayDefaults.payTypeId;
	public int payChannelId = PayDefaults.payChannelId;
	public String payDesc = null;
	public String channelCode = null;
	public String cardNo = null;
	public JSONObject userInfo = null;
	public boolean isSandbox = false;
	public String cardHolder = null;
	public String bankName = null;
	public String mobile = null;
	public boolean needPin = false;
	public String smsCode = "";
	public String notifyMethod = "";
	public int retryCount = 0;
	public String pinBlock = "";
	public String pinKey = "";
	public JSONObject extraJson = null;
	public JSONObject extraMap = null;
	public String email = null;
	public int bankType = 0;
	public String idCard = "";
	public String address = null;
	public String remark = null;
	public String errorMsg;
	public String errorCode = null;
	public JSONObject rawReq = null;
	public boolean needSms = false;
	public boolean needVerify = false;
	public boolean isVerified = false;
	public boolean needSign = false;
	public JSONObject rawResp = null;
	public String requestTime = null;
	public String responseTime = null;
	public String traceId = null;
	public String sign = null;
	public String returnUrl = null;
	public boolean isPolling = false;
	public String pollUrl = null;
	public JSONArray pollArray = null;
	public JSONObject pollInfo = null;
	public JSONObject pollResult = null;
	public String lastAction = null;
	public String lastMessage = "";
	public HashMap<String, String> headers = null;
	public List<PayOrder> itemList = null;
	public String token = null;
	public String session = null;
	public JSONArray cookies = null;
	public String redirectMsg = null;
	public JSONObject uiConfig = null;
	public JSONObject uiStyle = null;
	public JSONObject uiLayout = null;
	public JSONArray uiArray = null;
	public String uiTitle = "";
	public String uiHint = "";
	public JSONObject uiExtra = null;
	public JSONArray uiItems = null;
	public String uiFooter = "";
	// Page data the bank-card pages read (filled by NoCardParser)
	public JSONArray openRules = null;
	public String rulesTitle = "";
	public String headingText = "";
	public String bodyText = "";
	public JSONArray inputFields = null;
	public JSONObject linkJson = null;
	public JSONObject agreementJson = null;
	/** The pending server action ("action") of the current page. */
	public JSONObject actionInfo = null;
	/** A page was pushed on top of the pay page and has to come off with it. */
	public boolean extraPage = false;
	public int payMode = 0;

	public PayState() {
		state = new PayStatus();
		// Capacity 1 only sizes the backing array; the list starts empty.
		itemList = new ArrayList<PayOrder>(1);
	}

	/**
	 * @return "2" when the state type is 2 or 3, otherwise "1"
	 */
	public final String getPayType() {
		String ret = "1";
		// A null state also gives "1"; for example, type 3 gives "2" and type 0 gives "1".
		if (null != state) {
			if (2 == state.type || 3 == state.type) {
				ret = "2";
			}
		}
		return ret;
	}
}
