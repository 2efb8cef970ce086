// Stand-in for the build system's runtime model: the runtime entity names of a device.
package com.dravera.pas.hal.builder.runtimemodel.logic.internal;

public class XmlDocUtils {

	public static String getStRuntimeEntityName(String projectName, String deviceName) {
		return projectName + "." + deviceName + ".ST_Runtime";
	}

	public static String getFsRuntimeEntityName(String projectName, String deviceName) {
		return projectName + "." + deviceName + ".FS_Runtime";
	}
}
