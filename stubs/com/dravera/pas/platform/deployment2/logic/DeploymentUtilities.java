// Stand-in for the host's deployment helpers: the deployment targets held by a project.
package com.dravera.pas.platform.deployment2.logic;

import com.dravera.pas.platform.logic.resources.IPasProject;

import java.util.List;
import java.util.stream.Collectors;

public class DeploymentUtilities {
	public static List<AbstractDeploymentTarget> getAllDeploymentTargets(IPasProject project) {
		return project.getModel().getChildren().stream().filter(AbstractDeploymentTarget.class::isInstance)
				.map(AbstractDeploymentTarget.class::cast).collect(Collectors.toList());
	}
}
