// Stand-in for the tracing model's trace rule: a rule of a project, placed on a device, resource
// and task, with its recording settings and variables.
package com.dravera.pas.tracing.model;

import com.dravera.pas.platform.model.PVersionObject;
import com.dravera.pas.platform.model.Project;

import java.util.ArrayList;
import java.util.List;

public class TraceRule extends PVersionObject {

	public static final String OBJECT_TYPE = "TraceRule";

	private final Project _project;
	private final String _name;
	private final String _deviceName;
	private final boolean _isFsResource;
	private final String _taskName;
	private boolean _activated = true;
	private int _preTracingTime;
	private int _recordingInterval = 1;
	private final List<TRVariable> _trVariables = new ArrayList<>();

	public TraceRule(Project project, String name, String deviceName, boolean isFsResource, String taskName) {
		_project = project;
		_name = name;
		_deviceName = deviceName;
		_isFsResource = isFsResource;
		_taskName = taskName;
	}

	public Project getProject() {
		return _project;
	}

	public String getName() {
		return _name;
	}

	public String getObjectType() {
		return OBJECT_TYPE;
	}

	public String getDeviceName() {
		return _deviceName;
	}

	public boolean isFsResource() {
		return _isFsResource;
	}

	public String getTaskName() {
		return _taskName;
	}

	public boolean isActivated() {
		return _activated;
	}

	public void setActivated(boolean activated) {
		_activated = activated;
	}

	public int getPreTracingTime() {
		return _preTracingTime;
	}

	public void setPreTracingTime(int preTracingTime) {
		_preTracingTime = preTracingTime;
	}

	public int getRecordingInterval() {
		return _recordingInterval;
	}

	public void setRecordingInterval(int recordingInterval) {
		_recordingInterval = recordingInterval;
	}

	public List<TRVariable> getTrVariables() {
		return _trVariables;
	}
}
