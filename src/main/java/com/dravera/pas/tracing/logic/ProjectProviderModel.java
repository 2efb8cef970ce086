/*
 * When a Project is initialised, fetches its tracing root container through a TraceRuleDAO built
 * on the project's PAS project. It attaches that container to the project's children inside a
 * non-undoable operation on the workspace editing domain, then saves the container's resource. A
 * PASCRCException on that path is logged and passed, with the project name, to the project
 * manager's error-and-shutdown call. getTopOfMetaModelType reports the object type of a new
 * framework Folder.
 */
package com.dravera.pas.tracing.logic;

import com.dravera.pas.platform.core.checksum.PASCRCException;
import com.dravera.pas.platform.core.internal.PASMessages;
import com.dravera.pas.platform.core.transactions.NoUndoEMFOperation;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.projectProvider.IProjectProviderModel;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.model.FrameworkFactory;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.model.TRRootContainer;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class ProjectProviderModel implements IProjectProviderModel {

	@Override
	public String getTopOfMetaModelType() {
		// A Folder is created only to read its object type; it is never added to any model.
		return FrameworkFactory.eINSTANCE.createFolder().getObjectType();
	}

	@Override
	public void initModel(Object parent) {
		// Parents that are not a Project are ignored.
		if ( parent instanceof Project) {
			final Project project = (Project) parent;
			try {
				IPasProject pasProject = PlatformLogicPlugin.getProjectManager().getPasProject(project);
				TraceRuleDAO traceRuleDAO = new  TraceRuleDAO( pasProject );
				final TRRootContainer traceRoot = traceRuleDAO.getTRRootContainer();
				// add the newly create folder the the projects model
				IUndoableOperation operation = new NoUndoEMFOperation(PlatformLogicPlugin.getProjectManager().getWorkspaceEditingDomain(),
						"Add Tracing to Project") {
					@Override
					protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
						// The add happens inside doExecute so the change runs through the editing
						// domain's operation instead of touching the model directly.
						project.getChildren().add(traceRoot);
						return Status.OK_STATUS;
					}
				};

				try {
					// A failed execution is only logged and printed; the save below still runs.
					operation.execute(null, null);
				} catch (ExecutionException e) {
					ExceptionLogger.logException(e);
					e.printStackTrace();
				}
				// save the project to ensure that CRC is saved off.

				PlatformLogicPlugin.getProjectManager().saveResourceOf(traceRoot);
			} catch (PASCRCException e) {
				ExceptionLogger.logException(e);
				String message= NLS.bind(PASMessages.PAS_ERROR_SAVING_CRC, new String[]{project.getName()});	 
				PlatformLogicPlugin.getProjectManager().informUserOfErrorAndShutDown(PASMessages.PAS_ERROR_SAVING_CRC, message);				
			}
	}

	}

}
