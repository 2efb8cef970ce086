// Stand-in for the tracing control's check: does a device of the project support tracing.
package com.dravera.pas.tracing.control.errorhandling.validator;

import com.dravera.pas.platform.deployment2.logic.DeploymentUtilities;
import com.dravera.pas.platform.logic.resources.IPasProject;

public class TracingSupportedValidator {
	public static boolean doesDeviceSupportTracing(IPasProject project, String deviceName) {
		return DeploymentUtilities.getAllDeploymentTargets(project).stream()
				.anyMatch(target -> target.getDeviceName().equals(deviceName) && target.supportsTracing());
	}
}
