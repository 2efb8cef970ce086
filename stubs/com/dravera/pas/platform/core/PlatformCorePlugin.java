// Stand-in for the platform core plug-in of the host product: hands out log4j loggers.
package com.dravera.pas.platform.core;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class PlatformCorePlugin {

	static {
		// The host configures log4j; without it, everything goes to the console.
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
		}
	}

	public static Logger getLogger(Class<?> clazz) {
		return Logger.getLogger(clazz);
	}

	/** The logger whose messages the tracing views show. */
	public static Logger getUserActionsLogger() {
		return Logger.getLogger("UserActions");
	}
}
