// Stand-in for the tracing control's result of one rule's operation.
package com.dravera.pas.tracing.control.errorhandling;

public class TRControlResult {

	private final String _ruleName;
	private final String _error;

	public TRControlResult(String ruleName, String error) {
		_ruleName = ruleName;
		_error = error;
	}

	public String getRuleName() {
		return _ruleName;
	}

	public boolean isOK() {
		return _error == null;
	}

	public String getError() {
		return _error;
	}
}
