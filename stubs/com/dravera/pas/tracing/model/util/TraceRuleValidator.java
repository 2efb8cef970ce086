// Stand-in for the tracing model's name rules: an identifier not yet used in the project.
package com.dravera.pas.tracing.model.util;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.model.TRModelPlugin;

public class TraceRuleValidator {

	/** The error text, or null for a valid name. */
	public static String validateName(String name, IPasProject project) {
		if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			return "'" + name + "' is not a valid trace rule name";
		}
		if (TRModelPlugin.getDefault().getTRController(project).getTraceRuleByName(name).isPresent()) {
			return "A trace rule named '" + name + "' already exists";
		}
		return null;
	}
}
