package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Puts trace rules of task MainTask on a device resource of a project, and reads their status. */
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

	/** The status rows of the device's ST resource as "rule=status". */
	static List<String> rows(TraceOnlineOperationController controller, IPasProject project, String device) {
		return controller.getTraceRuleStatus(project, device, false).stream()
				.map(r -> r.getTraceRuleName() + "=" + r.toString().replaceAll(".*Status: ", "")).collect(Collectors.toList());
	}
}
