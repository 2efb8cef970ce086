package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.ArrayList;
import java.util.List;

/** Puts trace rules of task MainTask on a device resource of a project. */
final class TestRules {

	static List<TraceRuleData> add(IPasProject project, String device, boolean isFs, String... names) {
		List<TraceRuleData> rules = new ArrayList<>();
		for (String name : names) {
			TraceRule rule = new TraceRule(project.getModel(), name, device, isFs, "MainTask");
			rule.getTrVariables().add(new TRVariable(device + ":IEC61131:Resource.MainTask.Main." + name, "INT"));
			new TraceRuleDAO(project).getTRRootContainer().getTraceRules().add(rule);
			rules.add(new TraceRuleData(device, isFs, "MainTask", rule));
		}
		return rules;
	}
}
