// Stand-in for the tracing model's root: holds the trace rules of a project.
package com.dravera.pas.tracing.model;

import java.util.ArrayList;
import java.util.List;

public class TRRootContainer {

	private final List<TraceRule> _traceRules = new ArrayList<>();

	public List<TraceRule> getTraceRules() {
		return _traceRules;
	}
}
