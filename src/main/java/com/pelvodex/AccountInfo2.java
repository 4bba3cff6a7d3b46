/*
 * Plain holder of six string fields that serves two roles: an account record through the usual
 * getters and setters, and a charge or consume record through alias getters that read the same
 * fields.
 */
package com.pelvodex;

public class AccountInfo2 {
	public String name;
	public String phone;
	public String session;
	public String pass;
	public String avator;
	public String loginTime;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getAvator() {
		return avator;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	// As a record row (charge/consume screens): money, pay type or game, order no, time, MONTH-DAY, YEAR
	public String getChargeSum() { return pass; }
	/**
	 * The aliases return the same fields, so a value set through setPass is what getChargeSum
	 * returns, and setAvator feeds getDate; each field holds only one meaning at a time.
	 */
	public String getChargeType() { return phone; }
	public String getOrderNo() { return session; }
	public String getChargeTime() { return loginTime; }
	public String getDate() { return avator; }
	public String getSectionKey() { return name; }
	
	
	
	
}
