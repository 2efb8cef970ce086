// Stand-in for the host's communication layer: receives a service's answers.
package com.dravera.pas.platform.communication.service;

public interface IListener {
	void receive(IMessage message);
}
