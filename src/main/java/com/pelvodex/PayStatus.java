package com.pelvodex;

/**
 * Outcome of the bank-card flow: status "success", "fail" or "cancel" goes back as "pay_result";
 * type 2 or 3 means pay type "2".
 */
public final class PayStatus {
    public String status = "fail";
    public int type = 0;
}
