// Stand-in for the host's name validation helpers.
package com.dravera.pas.platform.logic.validation;

public class NamingObjectsValidator {
	public static boolean isTextNullOrEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
