package com.pelvodex;

public class KeyUtil {
	/** The server's key text as RsaSignUtil takes it (Base64); the original transform is unknown, so it is only trimmed. */
	public static String decode(String key) {
		return key.trim();
	}
}
