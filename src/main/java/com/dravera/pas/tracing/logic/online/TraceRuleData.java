package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.tracing.model.TraceRule;

public class TraceRuleData {

	private String _deviceName;
	private Boolean _isFsResource;
	private String _taskName;
	private TraceRule _traceRule;
	private Boolean _isSelected;        //selected for upload
	private int _numPreRecordedValues;  //number of pre-recorded values (for information purposes)
	
	/**
	 * The pre-recorded count is fixed here. Later changes to the rule are not reflected unless
	 * calcNumPreRecordedValues is called again.
	 */
	public TraceRuleData (String deviceName, Boolean resource, String taskName, TraceRule traceRule) {
		_deviceName = deviceName;
		_isFsResource = resource;
		_taskName = taskName;
		_traceRule = traceRule;
		// New entries start selected for upload.
		_isSelected = true;
	    _numPreRecordedValues = calcNumPreRecordedValues();
	}

	public String getDeviceName() {
		return _deviceName;
	}
	
	public Boolean getResource() {
		return _isFsResource;
	}
	
	public String getTaskName() {
		return _taskName;
	}

	public String getTraceRuleName() {
		return _traceRule.getName();
	}
	
	public TraceRule getTraceRule() {
		return _traceRule;
	}
	
	public Boolean isSelected() {
		return _isSelected;
	}
	
	public void setSelected(Boolean isSelected) {
		_isSelected = isSelected;
	}
	
	public int getNumPreRecordedValues() {
		return _numPreRecordedValues;
	}
	
	/**
	 * Calculate the number of PreRecorded Values for a trace rule
	 */
	public int calcNumPreRecordedValues() {
		// If the trace rule is not activated it can not have values
		//
		int numPreRecordedValues = 0;							// default value
		if (getTraceRule().isActivated()) {
			int preTracingTime = _traceRule.getPreTracingTime();
			int recordInterval = _traceRule.getRecordingInterval();
			// number of recorded variables
			int numTraceVar = _traceRule.getTrVariables().size();
		    // Integer division truncates. With pre-tracing time 1000, interval 300 and 3
		    // variables, this gives 3 * 3 = 9, not 10.
		    numPreRecordedValues = numTraceVar * (preTracingTime  / recordInterval);   
		}
		return numPreRecordedValues;
	}
}
