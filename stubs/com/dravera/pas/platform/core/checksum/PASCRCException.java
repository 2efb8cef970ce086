// Stand-in for the host's checksum exception: a project resource and its CRC could not be saved.
package com.dravera.pas.platform.core.checksum;

public class PASCRCException extends Exception {
	private static final long serialVersionUID = 1L;

	public PASCRCException(String message, Throwable cause) {
		super(message, cause);
	}
}
