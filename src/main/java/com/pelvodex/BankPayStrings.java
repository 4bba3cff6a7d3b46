/*
 * Fills every text field inherited from PayConstants with fixed Chinese interface text for a card
 * payment flow: button and field labels, identity document type names, selection prompts, timeout
 * and error messages, and two format patterns that take one argument each.
 */
package com.pelvodex;

/**
 * @ClassName: BankPayStrings
 * @Description: 银联支付字符串定义
 */

public final class BankPayStrings extends PayConstants {

	/**
	 * Each field gets its value in the constructor, so the text is only in place once an instance
	 * exists. Fields that share the same text, such as loginPayName and accountPayName or
	 * cancelMsg and upgradeLaterMsg, are still separate fields, so changing one leaves the other
	 * as it is.
	 */
	public BankPayStrings() {
		copyright = "© 2015 中国银联版权所有";
		supportedBanksTitle = "支持银行";
		supportedBanksLabel = "支持银行";
		directPayName = "直接付款";
		loginPayName = "登录付款";
		loginLabel = "登录";
		accountPayName = "登录付款";
		confirmPayName = "确认付款";
		otherPayName = "使用其他付款方式";
		openFailMsg = "开通失败";
		retryLabel = "重试";
		skipLabel = "跳过";
		getCodeLabel = "免费获取";
		// The %s placeholder has to be filled by the caller, for example with String.format; a
		// caller that shows the raw string shows the literal %s.
		getCodeAgainFormat = "再次获取(%s)";
		agreeLabel = "同意";
		changeOneLabel = "换一张";
		couponLabel = "立减券";
		noIndustryRewardsMsg = "无行业积分可以使用";
		returnMerchantLabel = "返回商户";
		idCardType = "身份证";
		officerCardType = "军官证";
		passportType = "护照";
		homeReturnPermitType = "回乡证";
		taiwanPermitType = "台胞证";
		policeCardType = "警官证";
		soldierCardType = "士兵证";
		otherIdType = "其他证件";
		cardNumberLabel = "银联卡号";
		smsCodeLabel = "验证码";
		passwordLabel = "密码";
		mobileNumberLabel = "手机号";
		userNameLabel = "用户名";
		userPasswordLabel = "密码";
		cvn2Label = "CVN2";
		cardOwnerLabel = "姓名";
		rewardPointsLabel = "银联积分";
		rightButtonLabel = "";
		expiryLabel = "有效期";
		idNumberLabel = "证件号";
		idTypeLabel = "证件类型";
		areaCodeLabel = "国际区号";
		selectAreaCodePrompt = "请选择国际区号";
		selectIdTypePrompt = "请选择证件类型";
		selectPrompt = "请选择";
		replaceBankCardLabel = "更换银行卡";
		editLabel = "编辑";
		editBankCardLabel = "编辑银行卡";
		doneLabel = "完成";
		capturePayLabel = "拍卡支付";
		backLabel = "返回";
		otherMethodLabel = "使用其他方式";
		loginNameHint = "手机号/邮箱/用户名";
		passwordHint = "请输入密码";
		noLoginPayHint = "直接付款(免登录)";
		waitMsg = "请稍候...";
		okMsg = "确定";
		cancelMsg = "取消";
		alertMsg = "提示";
		newVersionMsg = "新版本";
		upgradeNowMsg = "立即升级";
		upgradeLaterMsg = "取消";
		cancelPayTip = "交易尚未完成，确定放弃？";
		netAddrError = "网络连接失败，可能由于手机时间异常导致，请检查。";
		netError = "网络错误，请重试。";
		sysError = "系统错误，请重试。";
		// With String.format and mobileNumberLabel as the argument this gives "手机号不能为空";
		// invalidFieldFormat fills its own %s the same way.
		emptyFieldFormat = "%s不能为空";
		invalidFieldFormat = "请输入正确的%s";
		bankCardNumberLabel = "银行卡卡号";
		agreeProtocolTip = "请阅读并同意《用户协议》";
		appSignatureError = "软件签名异常，请核实来源。";
		orderError = "订单错误，请联系商户。";
		rootedWarning = "手机已经被破解，请注意个人信息安全。";
		idleTimeoutMsg = "由于您长时间未操作,请退出重试。";
		storageMissingMsg = "存储卡未找到，请插入存储卡重试。";
		signatureVerifyError = "数字签名验证不通过，请核实网络的安全性。";
		payTimeoutMsg = "支付超时,请联系商户确认支付结果。";
		openTimeoutMsg = "开通超时,请重试。";
		systemTimeoutMsg = "系统超时,请重试。";
	}

}
