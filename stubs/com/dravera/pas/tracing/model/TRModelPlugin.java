// Stand-in for the tracing model plug-in: one trace rule controller per project.
package com.dravera.pas.tracing.model;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRController;

import java.util.HashMap;
import java.util.Map;

public class TRModelPlugin {

	private static final TRModelPlugin DEFAULT = new TRModelPlugin();
	private final Map<IPasProject, TRController> _controllers = new HashMap<>();

	public static TRModelPlugin getDefault() {
		return DEFAULT;
	}

	public synchronized TRController getTRController(IPasProject project) {
		return _controllers.computeIfAbsent(project, TRController::new);
	}
}
