package com.tencent.mm.sdk.modelpay;

/** Stand-in for the old WeChat SDK's PayReq: the fields the code fills. */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
