// Stand-in for the host's communication layer: a message could not be delivered.
package com.dravera.pas.platform.communication.service;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
