package com.pelvodex.paymentmain.business;

public interface FindUserDataListener {
	void findUserDataComplete();
}
