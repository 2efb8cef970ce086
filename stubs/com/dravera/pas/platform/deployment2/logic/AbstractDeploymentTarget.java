// Stand-in for the host's deployment target: a device of the project with its tasks.
package com.dravera.pas.platform.deployment2.logic;

import com.dravera.pas.platform.deployment2.deploymentModel.Task;

import java.util.List;

public abstract class AbstractDeploymentTarget {

	private final String _deviceName;
	private final boolean _supportsTracing;
	private final List<Task> _tasks;

	protected AbstractDeploymentTarget(String deviceName, boolean supportsTracing, List<Task> tasks) {
		_deviceName = deviceName;
		_supportsTracing = supportsTracing;
		_tasks = tasks;
	}

	public String getDeviceName() {
		return _deviceName;
	}

	public boolean supportsTracing() {
		return _supportsTracing;
	}

	public List<Task> getAllTasks() {
		return _tasks;
	}
}
