package com.pelvodex.paymentmain.ui.usercenter;

/**
 * The floating ball a game gets from PaymentCenterInstance.createFloat().
 */
public interface PaymentFloatInteface {
	int getX();

	int getY();

	void show();

	void show(int x, int y);

	void close();
}
