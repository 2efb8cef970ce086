// Stand-in for the host's platform logic plug-in: hands out the project manager.
package com.dravera.pas.platform.logic;

public class PlatformLogicPlugin {

	private static final ProjectManager PROJECT_MANAGER = new ProjectManager();

	public static ProjectManager getProjectManager() {
		return PROJECT_MANAGER;
	}
}
