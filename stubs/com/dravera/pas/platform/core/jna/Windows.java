// Stand-in for the host's native access: the user's application data folder on this machine.
package com.dravera.pas.platform.core.jna;

import java.io.File;

public class Windows {

	/** The setting pas.appdata points it elsewhere; an empty setting means there is none. */
	public static final String APP_DATA_SETTING = "pas.appdata";

	public static String getUserSpecificAppDataDir() {
		String dataHome = System.getenv("XDG_DATA_HOME");
		if (dataHome == null || dataHome.isEmpty()) {
			dataHome = System.getProperty("user.home") + File.separator + ".local" + File.separator + "share";
		}
		return System.getProperty(APP_DATA_SETTING, dataHome);
	}
}
