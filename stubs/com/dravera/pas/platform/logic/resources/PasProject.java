// Stand-in for the host's project resource of an open project.
package com.dravera.pas.platform.logic.resources;

import com.dravera.pas.platform.model.Project;

public class PasProject implements IPasProject {

	private final Project _model;
	private boolean _active = true;

	public PasProject(Project model) {
		_model = model;
	}

	@Override
	public boolean isActive() {
		return _active;
	}

	public void setActive(boolean active) {
		_active = active;
	}

	@Override
	public Project getModel() {
		return _model;
	}

	@Override
	public String getName() {
		return _model.getName();
	}
}
