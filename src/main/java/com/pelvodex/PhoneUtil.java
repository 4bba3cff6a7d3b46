package com.pelvodex;

/** Mainland mobile number: 11 digits starting with 13 to 19. */
public class PhoneUtil {
	public static boolean isValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
