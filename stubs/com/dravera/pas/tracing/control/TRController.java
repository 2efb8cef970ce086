// Stand-in for the tracing control's controller: the trace rules of one project.
package com.dravera.pas.tracing.control;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.configurations.TRConfigurationWriter;
import com.dravera.pas.tracing.control.errorhandling.TRControlResult;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class TRController {

	private final IPasProject _project;

	public TRController(IPasProject project) {
		_project = project;
	}

	private List<TraceRule> rules() {
		return new TraceRuleDAO(_project).getTRRootContainer().getTraceRules();
	}

	/** A new list, which the caller may change. */
	public List<TraceRule> getTraceRulesforResource(IPasProject project, String deviceName, Boolean isFsResource) {
		return rules().stream().filter(r -> r.getDeviceName().equals(deviceName) && r.isFsResource() == isFsResource)
				.collect(Collectors.toList());
	}

	public Optional<TraceRule> getTraceRuleByName(String name) {
		return rules().stream().filter(r -> r.getName().equals(name)).findFirst();
	}

	public Collection<TraceRule> getAllTraceRules() {
		return new ArrayList<>(rules());
	}

	public String getTaskName(TraceRule rule) {
		return rule.getTaskName();
	}

	public void setTRActivateValue(TraceRule rule, boolean activated) {
		rule.setActivated(activated);
	}

	/** Adds the named rules of a configuration written by TRConfigurationWriter; one result a name. */
	public List<TRControlResult> importTraceConfiguration(String configDirPath, List<String> traceRuleNames) {
		List<TRControlResult> results = new ArrayList<>();
		for (String name : traceRuleNames) {
			try {
				if (getTraceRuleByName(name).isPresent()) {
					results.add(new TRControlResult(name, "A trace rule named '" + name + "' already exists"));
					continue;
				}
				JSONObject config = new JSONObject(Files.readString(new File(configDirPath, name + TRConfigurationWriter.CONFIG_EXTENSION).toPath()));
				JSONObject location = config.getJSONObject("Location");
				TraceRule rule = new TraceRule(_project.getModel(), name, location.getString("Device"),
						TRConstants.FS_RESOURCE_PREFIX.equals(location.getString("Resource")), location.getString("Task"));
				rule.setActivated(config.getBoolean("Activated"));
				rule.setRecordingInterval(config.getInt("RecordIntervalInCycles"));
				rule.setPreTracingTime(config.getInt("PretracingTimeInCycles"));
				JSONArray variables = config.getJSONArray("TracingVariables");
				for (int i = 0; i < variables.length(); i++) {
					rule.getTrVariables().add(new TRVariable(variables.getJSONObject(i).getString("FQVN"), variables.getJSONObject(i).getString("TYPE")));
				}
				rules().add(rule);
				results.add(new TRControlResult(name, null));
			} catch (Exception e) {
				results.add(new TRControlResult(name, e.toString()));
			}
		}
		return results;
	}
}
