// Stand-in for the deployment plug-in's message bundle: the display names of the resources.
package com.dravera.pas.platform.deployment2.logic;

public class Messages {
	public static String fsResourceDisplayName = "FS Resource";
	public static String stResourceDisplayName = "ST Resource";
}
