// Stand-in for the tracing control's data access: the trace root of a project.
package com.dravera.pas.tracing.control;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.model.TRRootContainer;

public class TraceRuleDAO {

	private final IPasProject _project;

	public TraceRuleDAO(IPasProject project) {
		_project = project;
	}

	/** The project's trace root, or a new one that is not yet part of the project. */
	public TRRootContainer getTRRootContainer() {
		return _project.getModel().getChildren().stream().filter(TRRootContainer.class::isInstance)
				.map(TRRootContainer.class::cast).findFirst().orElseGet(TRRootContainer::new);
	}
}
