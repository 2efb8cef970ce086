// Stand-in for the host's communication layer: hands out connections to services by number.
package com.dravera.pas.platform.communication.service;

public interface IServiceProvider {
	IService getService(int serviceId);
}
