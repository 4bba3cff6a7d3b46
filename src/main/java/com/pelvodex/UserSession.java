/*
 * Static holder for the logged-in UserBean: getInstance copies PaymentConstants.NOW_LOGIN_USER
 * into currentUser whenever it is set and returns one shared UserSession, and the getters read
 * that user's fields with empty-string defaults.
 */
package com.pelvodex;

import android.content.Context;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;

public class UserSession {

    public static UserBean currentUser = null;//当前的用户
    public static UserSession instance = null;

    /**
     * Call this before the getters to pick up the current login; a null NOW_LOGIN_USER keeps the
     * previous user, and the context is not used.
     */
    public static UserSession getInstance(Context context) {

        if (PaymentConstants.NOW_LOGIN_USER != null) {
            currentUser = PaymentConstants.NOW_LOGIN_USER;
        }

        if (instance == null) {
            instance = new UserSession();
        }

        return instance;
    }

    /**
     * Returns "" when there is no user or the name is null or blank; a non-blank name is returned
     * untrimmed, so " abc " stays " abc ". The other getters follow the same rule.
     */
    public String getUserName() {
        String name = "";
        if (currentUser != null) {
            if (currentUser.getName() != null
                    && !currentUser.getName().trim().equals("")) {
                name = currentUser.getName();
            }
        }
        return name;
    }

    public String getUserPhone() {
        String phone = "";
        if (currentUser != null) {
            if (currentUser.getPhone() != null
                    && !currentUser.getPhone().trim().equals("")) {
                phone = currentUser.getPhone();
            }
        }
        return phone;
    }


    public String getUserType() {
        String userType = "";
        if (currentUser != null) {
            if (currentUser.getUserType() != null
                    && !currentUser.getUserType().trim().equals("")) {
                userType = currentUser.getUserType();
            }
        }
        return userType;
    }

    public String getUserPassword() {
        String pass = "";
        if (currentUser != null) {
            if (currentUser.getPass() != null
                    && !currentUser.getPass().trim().equals("")) {
                pass = currentUser.getPass();
            }
        }
        return pass;
    }


}
