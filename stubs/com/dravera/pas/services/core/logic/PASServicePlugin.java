// Stand-in for the host's service registry.
package com.dravera.pas.services.core.logic;

import com.dravera.pas.services.core.logic.interfaces.IAuthenticationService;

import java.util.Map;

public class PASServicePlugin {

	private static final Map<Class<?>, Object> SERVICES = Map.of(IAuthenticationService.class, new AuthenticationService());

	public static <T> T getPASService(Class<T> serviceClass) {
		return serviceClass.cast(SERVICES.get(serviceClass));
	}
}
