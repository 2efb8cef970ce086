// Stand-in for the host's project manager: project resources, the editing domain, saving with a
// checksum into the workspace folder (setting pas.workspace), and the shutdown on a fatal error.
package com.dravera.pas.platform.logic;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.checksum.PASCRCException;
import com.dravera.pas.platform.core.utils.MD5Calculator;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.logic.resources.PasProject;
import com.dravera.pas.platform.model.Project;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

public class ProjectManager {

	public static final String WORKSPACE_SETTING = "pas.workspace";

	private final Map<Project, IPasProject> _pasProjects = new HashMap<>();
	private final EditingDomain _editingDomain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());
	private String _shutdownMessage;

	public synchronized IPasProject getPasProject(Project project) {
		return _pasProjects.computeIfAbsent(project, PasProject::new);
	}

	public EditingDomain getWorkspaceEditingDomain() {
		return _editingDomain;
	}

	public void saveResourceOf(Object object) throws PASCRCException {
		File workspace = new File(System.getProperty(WORKSPACE_SETTING, System.getProperty("java.io.tmpdir") + File.separator + "pas-workspace"));
		try {
			workspace.mkdirs();
			Files.writeString(new File(workspace, object.getClass().getSimpleName() + ".crc").toPath(),
					MD5Calculator.toHexString(MD5Calculator.calculateMD5(String.valueOf(object))));
		} catch (Exception e) {
			throw new PASCRCException("Cannot save " + object, e);
		}
	}

	/** Logs the message and marks the host as shut down; the JVM goes on. */
	public void informUserOfErrorAndShutDown(String title, String message) {
		PlatformCorePlugin.getLogger(ProjectManager.class).fatal(title + ": " + message);
		_shutdownMessage = message;
	}

	/** The message of the shutdown, or null while the host runs. */
	public String getShutdownMessage() {
		return _shutdownMessage;
	}
}
