// Stand-in for the host's communication layer: a connection to one service.
package com.dravera.pas.platform.communication.service;

public interface IService {

	void sendMessage(IMessage message, IListener listener) throws ServiceException;

	void release();
}
