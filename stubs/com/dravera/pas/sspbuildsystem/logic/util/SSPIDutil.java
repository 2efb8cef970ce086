// Stand-in for the build system's id helper: the project server id of a device.
package com.dravera.pas.sspbuildsystem.logic.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SSPIDutil {
	public static String getProjectServerId(String deviceName) {
		return UUID.nameUUIDFromBytes(deviceName.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
