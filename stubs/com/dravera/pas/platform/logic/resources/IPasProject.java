// Stand-in for the host's project resource.
package com.dravera.pas.platform.logic.resources;

import com.dravera.pas.platform.model.Project;

public interface IPasProject {

	boolean isActive();

	Project getModel();

	String getName();
}
