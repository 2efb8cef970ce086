// Stand-in for the platform core's message bundle.
package com.dravera.pas.platform.core.internal;

public class PASMessages {
	public static String PAS_ERROR_SAVING_CRC = "Error saving the checksum of project {0}";
}
