// Stand-in for the host's framework model factory.
package com.dravera.pas.platform.model;

public class FrameworkFactory {

	public static final FrameworkFactory eINSTANCE = new FrameworkFactory();

	public Folder createFolder() {
		return new Folder();
	}

	/** Stand-in for the framework's folder object. */
	public static class Folder {
		public String getObjectType() {
			return "Folder";
		}
	}
}
