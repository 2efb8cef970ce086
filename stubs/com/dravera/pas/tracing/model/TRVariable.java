// Stand-in for the tracing model's traced variable: its fully qualified name and type.
package com.dravera.pas.tracing.model;

public class TRVariable {

	private final String _fqvn;
	private final String _type;

	public TRVariable(String fqvn, String type) {
		_fqvn = fqvn;
		_type = type;
	}

	public String getFqvn() {
		return _fqvn;
	}

	public String getType() {
		return _type;
	}
}
