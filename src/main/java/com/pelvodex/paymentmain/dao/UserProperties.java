package com.pelvodex.paymentmain.dao;

import android.content.Context;

import com.pelvodex.FieldCrypto;
import com.pelvodex.paymentmain.vo.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * An account as a properties file of the SD-card store, its fields encrypted with FieldCrypto.
 */
public class UserProperties {
	public static UserProperties instance = new UserProperties();

	public static UserProperties getInstance(Context context) {
		return instance;
	}

	public void saveUser(String filePath, UserBean user) throws IOException {
		Properties p = new Properties();
		p.setProperty("uid", FieldCrypto.encrypt(user.getUid()));
		p.setProperty("name", FieldCrypto.encrypt(user.getName()));
		p.setProperty("upass", FieldCrypto.encrypt(user.getPass()));
		p.setProperty("userType", FieldCrypto.encrypt(user.getUserType()));
		p.setProperty("loginTime", FieldCrypto.encrypt(user.getLoginTime()));
		p.setProperty("loginType", FieldCrypto.encrypt(user.getLoginType()));
		p.setProperty("phone", FieldCrypto.encrypt(user.getPhone()));
		p.setProperty("session_id", FieldCrypto.encrypt(user.getSession()));
		p.setProperty("logo", FieldCrypto.encrypt(user.getAvator()));
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}

	public UserBean loadUser(File file) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		UserBean user = new UserBean();
		user.setUid(FieldCrypto.decrypt(p.getProperty("uid")));
		user.setName(FieldCrypto.decrypt(p.getProperty("name")));
		user.setPass(FieldCrypto.decrypt(p.getProperty("upass")));
		user.setUserType(FieldCrypto.decrypt(p.getProperty("userType")));
		user.setLoginTime(FieldCrypto.decrypt(p.getProperty("loginTime")));
		user.setLoginType(FieldCrypto.decrypt(p.getProperty("loginType")));
		user.setPhone(FieldCrypto.decrypt(p.getProperty("phone")));
		user.setSession(FieldCrypto.decrypt(p.getProperty("session_id")));
		user.setAvator(FieldCrypto.decrypt(p.getProperty("logo")));
		return user;
	}
}
