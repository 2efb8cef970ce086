// Stand-in for the host's start (the Eclipse launcher's and the product's part before this
// plug-in runs): the launch commands, the install area holding the PASscope stand-in, the OSGi
// runtime started with Atomos (which starts this plug-in's Activator), and a project opened.
package com.dravera.pas.host;

import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.logic.ProjectProviderModel;

import java.io.File;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.launch.Framework;

public class HostStart {

	/** The install folder, which holds PASscope/PASscope.exe; by default stubs/ of this project. */
	public static final String INSTALL_SETTING = "pas.install";

	private static Framework _framework;

	/** Starts the runtime once; the arguments become the launch commands. */
	public static synchronized void start(String... args) throws Exception {
		if (_framework != null) {
			return;
		}
		System.setProperty("eclipse.commands", String.join("\n", args));
		File install = new File(System.getProperty(INSTALL_SETTING, "stubs")).getAbsoluteFile();
		_framework = Atomos.newAtomos().newFramework(Map.of(
				"osgi.install.area", install.toURI().toString(),
				"org.osgi.framework.storage", System.getProperty("java.io.tmpdir") + File.separator + "pas-osgi",
				"org.osgi.framework.storage.clean", "onFirstInit"));
		_framework.start();
	}

	public static synchronized void stop() throws Exception {
		_framework.stop();
		_framework.waitForStop(10000);
		_framework = null;
	}

	/** Opens a project as the host does: the plug-in's part of its model is made first. */
	public static IPasProject openProject(String name) {
		Project project = new Project(name);
		new ProjectProviderModel().initModel(project);
		return PlatformLogicPlugin.getProjectManager().getPasProject(project);
	}
}
