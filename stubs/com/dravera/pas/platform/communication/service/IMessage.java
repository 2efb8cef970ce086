// Stand-in for the host's communication layer: one message to or from a service.
package com.dravera.pas.platform.communication.service;

public interface IMessage {

	int getID();

	String getContents();

	int getRequestID();
}
