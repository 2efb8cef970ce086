/*
 * Tests how ProjectProviderModel sets up projects, with the workspace system property pointed at a
 * JUnit temporary directory in each test. An opened project must end up with exactly one model
 * child, a TRRootContainer, saved as a checksum file, and the manager's shutdown message must not
 * change. A save into a workspace that is a plain file must set that message instead. A parent
 * that is not a Project, or null, must write nothing.
 */
package com.dravera.pas.tracing.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.ProjectManager;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.model.TRRootContainer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectSetUpTest {

	@TempDir
	Path workspace;

	@Test
	void openedProjectGetsItsTraceRootAndIsSaved() throws Exception {
		System.setProperty(ProjectManager.WORKSPACE_SETTING, workspace.toString());
		// Captured before opening, so the later equality proves that opening the project did not
		// set a shutdown message.
		String shutdownMessage = PlatformLogicPlugin.getProjectManager().getShutdownMessage();
		IPasProject project = HostStart.openProject("Line1");
		assertEquals(1, project.getModel().getChildren().size());
		assertTrue(project.getModel().getChildren().get(0) instanceof TRRootContainer);
		// The container is saved straight into the workspace folder under its type name.
		assertTrue(Files.exists(workspace.resolve("TRRootContainer.crc")));
		assertEquals(shutdownMessage, PlatformLogicPlugin.getProjectManager().getShutdownMessage());
		assertEquals("Folder", new ProjectProviderModel().getTopOfMetaModelType());
	}

	@Test
	void failedSaveTellsTheUserAndShutsDown() throws Exception {
		// The workspace is a file, so nothing can be saved below it.
		System.setProperty(ProjectManager.WORKSPACE_SETTING, Files.createFile(workspace.resolve("file")).toString());
		// Resolving the workspace below a regular file makes the checksum save fail, and the
		// failure is reported through the shutdown message, not thrown.
		new ProjectProviderModel().initModel(new Project("Line2"));
		assertEquals("Error saving the checksum of project Line2", PlatformLogicPlugin.getProjectManager().getShutdownMessage());
	}

	@Test
	void otherParentIsLeftUntouched() {
		System.setProperty(ProjectManager.WORKSPACE_SETTING, workspace.toString());
		new ProjectProviderModel().initModel("not a project");
		new ProjectProviderModel().initModel(null);
		// An empty workspace listing shows that neither call created anything.
		assertEquals(0, workspace.toFile().list().length);
	}
}
