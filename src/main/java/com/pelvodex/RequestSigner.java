package com.pelvodex;

import com.pelvodex.paymentmain.util.PaymentConstants;

/**
 * The "sign" of a request: MD5 of its pairs in order, "k=v" joined by "&", with "&key=" + the
 * game's app key.
 */
public class RequestSigner {
	public static String signParams(String[] names, String[] values) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			text.append(names[i]).append('=').append(values[i]).append('&');
		}
		return CryptoHelper.md5Hex(text.append("key=").append(PaymentConstants.MMY_APPKEY).toString());
	}
}
