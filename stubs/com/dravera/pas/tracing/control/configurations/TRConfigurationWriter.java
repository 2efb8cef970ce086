// Stand-in for the tracing control's configuration writer: one JSON file a rule, <name>.json,
// holding the rule's settings as the device reads them.
package com.dravera.pas.tracing.control.configurations;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRConstants;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TRConfigurationWriter {

	public static final String CONFIG_EXTENSION = ".json";

	private final IPasProject _project;

	public TRConfigurationWriter(IPasProject project) {
		_project = project;
	}

	public void tracingRulesToJson(List<TraceRule> traceRules, String dirPath) throws JSONException, IOException {
		File dir = new File(dirPath);
		dir.mkdirs();
		for (TraceRule rule : traceRules) {
			JSONArray variables = new JSONArray();
			for (TRVariable variable : rule.getTrVariables()) {
				variables.put(new JSONObject().put("FQVN", variable.getFqvn()).put("TYPE", variable.getType()));
			}
			JSONObject location = new JSONObject().put("Project", _project.getName()).put("Device", rule.getDeviceName())
					.put("Resource", rule.isFsResource() ? TRConstants.FS_RESOURCE_PREFIX : TRConstants.ST_RESOURCE_PREFIX)
					.put("Task", rule.getTaskName());
			JSONObject config = new JSONObject().put("RuleName", rule.getName()).put("Activated", rule.isActivated())
					.put("RecordIntervalInCycles", rule.getRecordingInterval()).put("PretracingTimeInCycles", rule.getPreTracingTime())
					.put("TracingVariables", variables).put("Location", location);
			Files.writeString(new File(dir, rule.getName() + CONFIG_EXTENSION).toPath(), config.toString(2));
		}
	}
}
