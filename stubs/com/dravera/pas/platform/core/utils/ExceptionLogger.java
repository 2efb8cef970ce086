// Stand-in for the host's exception logger.
package com.dravera.pas.platform.core.utils;

import com.dravera.pas.platform.core.PlatformCorePlugin;

public class ExceptionLogger {
	public static void logException(Throwable e) {
		PlatformCorePlugin.getLogger(ExceptionLogger.class).error(e.getMessage(), e);
	}
}
