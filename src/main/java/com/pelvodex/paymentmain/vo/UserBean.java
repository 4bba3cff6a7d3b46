/*
 * Carries the signed-in user's details and persists them. saveUser passes each stored field
 * through FieldCrypto.encrypt and writes it into PaymentSharedPerferenceUtil under a fixed key,
 * and cleanUser overwrites the same keys with empty strings and false. saveUser reads from its
 * userBean argument rather than from this object, and cleanUser ignores its argument entirely.
 * Because the bean is Serializable, its fields, including pass and token, go into its serialized
 * form.
 */
package com.pelvodex.paymentmain.vo;

import android.content.Context;

import com.pelvodex.FieldCrypto;
import com.pelvodex.paymentmain.util.PaymentSharedPerferenceUtil;

import java.io.Serializable;

/**
 * @description 用户信息
 **/
public class UserBean implements Serializable {
    /**
     * 自动登录用户
     */
    public static final String USER_TYPE_AUTO = "auto";
    /**
     * 普通登录用户
     */
    public static final String USER_TYPE_NORMAL = "normal";
    public static final String USER_DEFAULT = "x";
    /**
     * 用户id
     */
    public String uid;
    /**
     * 用户密码
     */
    public String pass;
    public String name;
    /**
     * 登录时间戳
     */
    public String loginTime;
    /**
     * 自动登录用户还是普通登录用户AUTO,NORMAL
     */
    public String userType = USER_TYPE_AUTO;
    /**
     * 登录方式
     */
    public String loginType;
    /**
     * 用户头像
     */
    public String avator;
    /**
     * 账户余额
     */
    public String maYiCoin;
    /**
     * 用户Token
     */
    public String token;
    public String session;

    /**
     * Neither saveUser nor cleanUser touches this flag, token, maYiCoin or birthday, so these
     * exist only in memory or in the serialized bean.
     */
    public boolean isAuthenticated;


    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String birthday;

    /**
     * 手机号
     */
    public String phone;
    /**
     * Persisted by saveUser under the key "modify_aotu_pass" and reset to false by cleanUser.
     */
    public boolean modify_password = false;

    /**
     * 保存用户信息
     */
    public void saveUser(Context context, UserBean userBean) {
        PaymentSharedPerferenceUtil spUtil = PaymentSharedPerferenceUtil.getInstance(context);
        // Several preference keys differ from the field names: session goes to "session_id",
        // avator to "logo" and pass to "upass", and readers must use these keys.
        spUtil.putString("uid", FieldCrypto.encrypt(userBean.getUid()));
        spUtil.putString("name", FieldCrypto.encrypt(userBean.getName()));
        spUtil.putString("userType", FieldCrypto.encrypt(userBean.getUserType()));
        // getLoginTime turns a null or blank loginTime into "0" and stores that back, so this call
        // also changes the bean's field before the value is encrypted.
        spUtil.putString("loginTime", FieldCrypto.encrypt(userBean.getLoginTime()));
        spUtil.putString("loginType", FieldCrypto.encrypt(userBean.getLoginType()));
        spUtil.putString("phone", FieldCrypto.encrypt(userBean.getPhone()));
        spUtil.putString("session_id", FieldCrypto.encrypt(userBean.getSession()));
        spUtil.putString("logo", FieldCrypto.encrypt(userBean.getAvator()));
        spUtil.putString("upass", FieldCrypto.encrypt(userBean.getPass()));
        spUtil.putBoolean("modify_aotu_pass",userBean.isModify_password());
    }

    /**
     * 清空用户信息
     */
    public void cleanUser(Context context, UserBean userBean) {
        PaymentSharedPerferenceUtil spUtil = PaymentSharedPerferenceUtil.getInstance(context);
        // Covers the same ten keys saveUser writes, nine strings set to "" and the boolean set to
        // false.
        spUtil.putString("uid", "");
        spUtil.putString("name", "");
        spUtil.putString("userType", "");
        spUtil.putString("loginTime", "");
        spUtil.putString("loginType", "");
        spUtil.putString("phone", "");
        spUtil.putString("session_id", "");
        spUtil.putString("logo", "");
        spUtil.putString("upass", "");
        spUtil.putBoolean("modify_aotu_pass",false);
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLoginTime() {
        // For example, a loginTime of null, "" or "   " becomes "0", while any other value,
        // including one with surrounding spaces, is returned unchanged.
        if (loginTime == null || loginTime.trim().equals("")){
            loginTime = "0";
        }
        return loginTime;
    }
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getUserType() {
        return userType;
    }
    public void setUserType(String userType) {
        this.userType = userType;
    }
    public String getLoginType() {
        return loginType;
    }
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public String getAvator() {
        return avator;
    }
    public void setAvator(String avator) {
        this.avator = avator;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getPass() {
        return pass;
    }
    public void setPass(String pass) {
        this.pass = pass;
    }
    public String getMaYiCoin() {
        return maYiCoin;
    }
    public void setMaYiCoin(String maYiCoin) {
        this.maYiCoin = maYiCoin;
    }

    @Override
    public String toString() {
        // The text leaves out pass, token, maYiCoin, birthday, isAuthenticated and
        // modify_password.
        return "UserBean [uid=" + uid + ", name=" + name + ", logintime="
                + loginTime + ", phone="
                + phone + ", session="+ session + ", userType=" + userType + ", loginType="
                + loginType + ", avator=" + avator + "]";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public boolean isModify_password() {
        return modify_password;
    }

    public void setModify_password(boolean modify_password) {
        this.modify_password = modify_password;
    }
}
