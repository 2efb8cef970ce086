// Stand-in for the host's deployment model task.
package com.dravera.pas.platform.deployment2.deploymentModel;

public class Task {

	private final String _name;

	public Task(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
