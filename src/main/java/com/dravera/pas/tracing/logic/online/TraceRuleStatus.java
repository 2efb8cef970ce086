/*
 * Holds either one trace rule's state on a device resource or an error entry for that device and
 * resource. The first constructor sets the rule name and status and leaves the error null. The
 * second stores an error text and icon flag, leaves the rule name null and sets the status to
 * DEACTIVATED.
 */
package com.dravera.pas.tracing.logic.online;

/**
 * Status information from Comfort Client for a given trace rule
 */
public class TraceRuleStatus {
	public enum ResultType {
		INTERNAL,
		COMFORT_CLIENT
	}
	
	public enum TRACE_RULE_STATUS {
		DEACTIVATED(0),
		ACTIVATED_SWITCHED_OFF(1),
		ACTIVATED_SWITCHED_ON(2);
		int _value;
		TRACE_RULE_STATUS(int value) {
			_value = value;
		}
	}
		
	private final String _deviceName;
	private final String _resourceName;
	private final String _traceRuleName;
	private final TRACE_RULE_STATUS _status;
	private final String _errorCode;

	public TraceRuleStatus(String deviceName, String resourceName, String traceRuleName, TRACE_RULE_STATUS status) {
		_deviceName = deviceName;
		_resourceName = resourceName;
		_traceRuleName = traceRuleName;
		_status = status;
		_errorCode = null;
	}
	
	/**
	 * hasError depends only on the error string, so passing null here makes an entry that reports
	 * no error. toString prints the rule as "null".
	 */
	public TraceRuleStatus(String deviceName, String resourceName, String error, boolean useErrorIcon) {
		_deviceName = deviceName;
		_resourceName = resourceName;
		_errorCode = error;
		_bUseErrorIcon = useErrorIcon; 
		_traceRuleName = null;
		_status = TRACE_RULE_STATUS.DEACTIVATED;
		
	}

	public String getDeviceName() {
		return _deviceName;
	}

	public String getResourceName() {
		return _resourceName;
	}

	public String getTraceRuleName() {
		return _traceRuleName;
	}
	
	public boolean hasError() {
		if (_errorCode != null) {
			return true;
		}
		return false;
	}
	
	public String getError() {
		return _errorCode;
	}
	
	public boolean isSwitchedOn() {
		if(_status==TRACE_RULE_STATUS.ACTIVATED_SWITCHED_ON){
			return true;
		}
		return false;
	}
	
	/**
	 * Both ACTIVATED states count, so a rule that is switched off still reports true here.
	 */
	public boolean isActivated(){
		if(_status!=TRACE_RULE_STATUS.DEACTIVATED){
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "Device: " + _deviceName +
		"; Resource: " + _resourceName +
		"; Rule: " + _traceRuleName +
		"; Status: " + _status.name();
	}
	
	private boolean _bUseErrorIcon = false ;
	
	public boolean useErrorIcon () {
		return _bUseErrorIcon ;
	}

}
