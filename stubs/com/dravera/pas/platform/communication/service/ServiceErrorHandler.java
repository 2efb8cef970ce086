// Stand-in for the host's communication layer: sends a message through a service; without a
// service it refuses.
package com.dravera.pas.platform.communication.service;

public class ServiceErrorHandler {

	private final IService _service;

	public ServiceErrorHandler(IService service) {
		_service = service;
	}

	public void sendMessage(IMessage message, IListener listener) throws ServiceException {
		if (_service == null) {
			throw new ServiceException("No service to send " + message);
		}
		_service.sendMessage(message, listener);
	}
}
