package com.pelvodex;

public class InputValidator {
	/** True when the text holds only letters and digits. */
	public static boolean isAlphanumeric(String text) {
		return text.matches("[0-9a-zA-Z]+");
	}
}
