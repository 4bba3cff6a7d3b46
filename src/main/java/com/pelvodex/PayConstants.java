package com.pelvodex;

/**
 * Texts of the bank-card pages. BankPayStrings fills them in Chinese; every holder below is that
 * one instance.
 */
public class PayConstants {
    public static final BankPayStrings instance = new BankPayStrings();
    public static final BankPayStrings texts = instance;
    public static final BankPayStrings strings = instance;
    public static final BankPayStrings current = instance;

    public enum StateEnum {
        IDLE, PAYING, DONE
    }

    public String copyright, supportedBanksTitle, supportedBanksLabel, directPayName, loginPayName;
    public String loginLabel, accountPayName, confirmPayName, otherPayName, openFailMsg, retryLabel;
    public String skipLabel, getCodeLabel, getCodeAgainFormat, agreeLabel, changeOneLabel, couponLabel;
    public String noIndustryRewardsMsg, returnMerchantLabel, idCardType, officerCardType, passportType;
    public String homeReturnPermitType, taiwanPermitType, policeCardType, soldierCardType, otherIdType;
    public String cardNumberLabel, smsCodeLabel, passwordLabel, mobileNumberLabel, userNameLabel;
    public String userPasswordLabel, cvn2Label, cardOwnerLabel, rewardPointsLabel, rightButtonLabel;
    public String expiryLabel, idNumberLabel, idTypeLabel, areaCodeLabel, selectAreaCodePrompt;
    public String selectIdTypePrompt, selectPrompt, replaceBankCardLabel, editLabel, editBankCardLabel;
    public String doneLabel, capturePayLabel, backLabel, otherMethodLabel, loginNameHint, passwordHint;
    public String noLoginPayHint, waitMsg, okMsg, cancelMsg, alertMsg, newVersionMsg, upgradeNowMsg;
    public String upgradeLaterMsg, cancelPayTip, netAddrError, netError, sysError, emptyFieldFormat;
    public String invalidFieldFormat, bankCardNumberLabel, agreeProtocolTip, appSignatureError, orderError;
    public String rootedWarning, idleTimeoutMsg, storageMissingMsg, signatureVerifyError, payTimeoutMsg;
    public String openTimeoutMsg, systemTimeoutMsg;

    // Texts that no BankPayStrings field holds
    public String listOrderTitle = "银行卡付款";
    public String fourthMethodTitle = "拍卡支付";
    public String titleText = "确认信息";
    public String inputLabel = "激活码";
}
