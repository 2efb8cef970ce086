// Host example: starts as the host does, puts two trace rules on a device of a project, downloads
// them and prints the device's trace rule status. With the argument FakeDebugger the fake
// debugger answers, else the Comfort Client stand-in.
package com.dravera.pas.host;

import com.dravera.pas.platform.deployment2.deploymentModel.Task;
import com.dravera.pas.platform.deployment2.logic.AbstractDeploymentTarget;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.logic.online.TraceOnlineOperationController;
import com.dravera.pas.tracing.logic.online.TraceRuleData;
import com.dravera.pas.tracing.logic.online.TraceRuleStatus;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.ArrayList;
import java.util.List;

public class HostExample {

	public static void main(String[] args) throws Exception {
		HostStart.start(args);
		IPasProject project = HostStart.openProject("DemoProject");
		project.getModel().getChildren().add(new AbstractDeploymentTarget("Device1", true, List.of(new Task("MainTask"))) {});
		List<TraceRuleData> rules = new ArrayList<>();
		for (String name : List.of("MotorSpeed", "ConveyorState")) {
			TraceRule rule = new TraceRule(project.getModel(), name, "Device1", false, "MainTask");
			rule.getTrVariables().add(new TRVariable("Device1:IEC61131:Resource.MainTask.Main." + name, "INT"));
			new TraceRuleDAO(project).getTRRootContainer().getTraceRules().add(rule);
			rules.add(new TraceRuleData("Device1", false, "MainTask", rule));
		}
		TraceOnlineOperationController controller = new TraceOnlineOperationController();
		controller.downloadConfigToResource(project, rules);
		for (TraceRuleStatus status : controller.getTraceRuleStatus(project, "Device1", false)) {
			System.out.println(status);
		}
		HostStart.stop();
	}
}
