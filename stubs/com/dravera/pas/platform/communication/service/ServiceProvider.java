// Stand-in for the host's communication layer: service 18 is the Comfort Client stand-in; no
// other service is there.
package com.dravera.pas.platform.communication.service;

import com.dravera.pas.comfortclient.ComfortClient;

public class ServiceProvider implements IServiceProvider {

	private static final ServiceProvider INSTANCE = new ServiceProvider();

	public static ServiceProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public IService getService(int serviceId) {
		return serviceId == ComfortClient.SERVICE_ID ? new ComfortClient() : null;
	}
}
