/*
 * Builds one JSON document from a TraceLogInformation entirely inside the constructor, and getData
 * serializes it. The constructor first writes a fixed meta object, then a config object holding
 * source, recording intervals, device, variable definitions and triggers. It then writes a data
 * array with the sampled points of each variable. Finally it merges every key of a bundled static
 * resource into the root, and because put replaces existing keys, that resource wins over any
 * earlier key of the same name. Each data point's value is typed by a prefix, boolean or number
 * rule when it is rendered.
 */
package com.dravera.pas.tracing.logic.tracelog.scope;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.tracing.control.internal.resources.Messages;
import com.dravera.pas.tracing.logic.tracelog.TraceLogDataPointValue;
import com.dravera.pas.tracing.logic.tracelog.TraceLogInformation;
import com.dravera.pas.tracing.logic.tracelog.TraceLogVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts trace log information into the PASscope JSON format.
 *
 */
public class ScopeTraceLogAdapter {

	private static final String UTF8 = "utf-8";	//$NON-NLS-1$

	private final static String VAR_ID_ATTR = "varId";
	private final static String TRACE_DATA_ATTR = "traceData";
	private final static String POST_TRIGGER_ATTR = "postTrigger"; 
	private final static String PRE_TRIGGER_ATTR = "preTrigger"; 
	private final static String RECORDING_INTERVAL_ATTR = "recordingInterval";
	private final static String CONFIG_ID_ATTR = "configId";
	private final static String SOURCE_ATTR = "source";
	private final static String STOP_TRIGGER_VALUE = "Stop Trigger";
	private final static String START_TRIGGER_VALUE = "Start Trigger";
	private final static String TRIGGERS_ATTR = "triggers";
	private final static String DEVICE_ATTR = "device"; 
	private final static String VARIABLES_ATTR = "variables";
	private final static String ID_ATTR = "uid";
	private final static String TYPE_ATTR = "type";
	private final static String TRIGGER_ATTR = "triggerCondition";
	private final static String NAME_ATTR = "name";
	private final static String DISPLAY_NAME_ATTR = "displayName";
	private final static String DATA_ATTR = "data"; 
	private final static String CONFIG_ATTR = "config";
	private final static String META_ATTR = "meta";
	/**
	 * Parsed as JSON, so the version becomes the number 0.6 rather than a string.
	 */
	private final static String SCOPE_VERSION = "{ \"version\": 0.6 }";
	private final static String SCOPE_STATIC_CONFIG = "static_passcope_config.json";

	private static final String RECORDING_UNIT = Messages.TRANSFORMATION_CYCLE_TEXT;
	/**
	 * The cycle count is quoted, so 5 cycles becomes {"value": "5", "unit": RECORDING_UNIT}; the
	 * unit text is spliced into the JSON source unescaped.
	 */
	private static final String CYCLE_OBJ_TEMPLATE = "{ \"value\": \"%s\", \"unit\": \"" + RECORDING_UNIT + "\" }";

	private static final String PAS_SOURCE = Messages.TRANSFORMATION_PAS_SOURCE_TEXT;

	private final static int MAX_SIZE_DISPLAY_NAME = 26;
	private final static int STRING_SUBSTITUTE_START = 3;
	private final static String STRING_SUBSTITUTE = "...";
	/**
	 * 26 - 3 - 3 = 20 trailing characters are kept, so a shortened name is 3 + 3 + 20 = 26
	 * characters, exactly the limit.
	 */
	private final static int STRING_SUBSTITUTE_END = MAX_SIZE_DISPLAY_NAME - STRING_SUBSTITUTE_START - STRING_SUBSTITUTE.length();

	/**
	 * This object is filled completely by the constructor and only read afterwards by getData.
	 */
	private final JSONObject _data;

	/**
	 * Builds the complete scope JSON document from the given trace log.
	 */
	public ScopeTraceLogAdapter(TraceLogInformation traceLog) throws JSONException, IOException {
		_data = new JSONObject();
		// Add constant configuration
		_data.put(META_ATTR, new JSONObject(SCOPE_VERSION));

		// fill CONFIG part
		JSONObject configuration = new JSONObject();
		_data.put(CONFIG_ATTR, configuration);
		addScopeConfig(configuration, traceLog);
		addScopeDeviceDefinition(configuration, traceLog);
		addScopeVariableDefinitions(configuration, traceLog);
		addScopeTrigger(configuration, traceLog);

		// fill DATA part (and transform it)
		JSONArray data = new JSONArray();
		_data.put(DATA_ATTR, data);
		addScopeData(data, traceLog);

		// Add constant configuration
		addStaticScopeObject();
	}

	private void addStaticScopeObject() throws JSONException, IOException {
		// The relative resource name is resolved against this class's package; if the resource is
		// absent, getResourceAsStream yields null and building the reader fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(SCOPE_STATIC_CONFIG), UTF8));
		// The lines are joined without separators and wrapped in braces, so the resource must hold
		// bare key/value members with no enclosing braces.
		StringBuilder fileObject = new StringBuilder("{");
		reader.lines().forEach(line -> fileObject.append(line));
		reader.close();
		fileObject.append("}");
		JSONObject scopeObject = new JSONObject(fileObject.toString());

		Iterator<String> keys = scopeObject.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			// Any top-level key in the resource, even meta, config or data, replaces the value
			// already in the root.
			_data.put(key, scopeObject.get(key));
		}
	}

	/**
	 * Add data
	 */
	private void addScopeData(JSONArray parent, TraceLogInformation properties) throws JSONException {
		// One entry is made per tracing variable, in the same order as the variable definitions in
		// the config part.
		for (TraceLogVariable var : properties.getTracingVariables()) {
			JSONObject variable = new JSONObject();
			variable.put(VAR_ID_ATTR, var.getVarFqvn());

			// Handle pre trigger data
			if (!var.getPreDataPoints().isEmpty()) {
				variable.put(PRE_TRIGGER_ATTR, convertToArray(var.getPreDataPoints()));
			}

			// Handle trace data
			variable.put(TRACE_DATA_ATTR, convertToArray(var.getDataPoints()));

			// Handle post trigger data
			if (!var.getPostDataPoints().isEmpty()) {
				variable.put(POST_TRIGGER_ATTR, convertToArray(var.getPostDataPoints()));
			}

			parent.put(variable);
		}
	}

	/**
	 * Convert data points of one variable into an array format
	 */
	private JSONArray convertToArray(List<TraceLogDataPointValue> values) {
		// Each point is only wrapped here; its x/y content is computed when the adapter's toString
		// runs.
		Collection<ScopeDataPointValueAdapter> data = values.stream().map(dp -> new ScopeDataPointValueAdapter(dp)).collect(Collectors.toList());
		return new JSONArray(data);
	}

	/**
	 * Holds no keys of its own; toString builds a fresh {"y","x"} object from the wrapped point on
	 * every call.
	 */
	private class ScopeDataPointValueAdapter extends JSONObject {

		private static final String DATE_TIME_PREFIX = "DT";
		private static final String TYPE_PREFIX_IDENTIFIER = "#";
		private final TraceLogDataPointValue _value;

		public ScopeDataPointValueAdapter(TraceLogDataPointValue value) {
			_value = value;
		}

		@Override
		public String toString() {
			String value = _value.getValue();
			Object valueToWriteOut = null;
			// Text with a '#' is split at the first one: the part before it is the type and the
			// rest is written as a string, so "DT#A-B-C" becomes "A-BTC" and "T#5" becomes "5".
			int datatypePrefix = value.indexOf(TYPE_PREFIX_IDENTIFIER);
			if (datatypePrefix != -1) {
				// Remove the prefix
				String type = value.split(TYPE_PREFIX_IDENTIFIER)[0];
				value = value.substring(datatypePrefix + 1);
				if (type.equals(DATE_TIME_PREFIX)) {
					value = convertDateIntoUTCFormat(value);
				}
				valueToWriteOut = value;
			} else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
				valueToWriteOut = Boolean.valueOf(value);
			} else {
				// Anything BigDecimal accepts, such as "1.50" or "1e3", becomes a number; other
				// text, including an empty value, is logged and written as a string.
				try {
					// Try to guess whether it is BigDecimal
					valueToWriteOut = new BigDecimal(value);
				} catch (NumberFormatException e) {
					// It was not a valid number
					PlatformCorePlugin.getLogger(ScopeTraceLogAdapter.class).warn("Unable to format '" + value + "' into a known scope format. " + "Sending as string");
					valueToWriteOut = value;
				}
			}
			try {
				// x is the timestamp with its last '-' replaced by 'T', and y is the typed value.
				return new JSONObject().put("y", valueToWriteOut).put("x", convertDateIntoUTCFormat(_value.getDateTimeStamp())).toString();
			} catch (JSONException e) {
				ExceptionLogger.logException(e);
				// toString cannot throw checked exceptions, so the JSON failure is logged and
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}

		private String convertDateIntoUTCFormat(String input) {
			// The input must contain a '-'; without one, index is -1 and substring(0, -1) throws.
			int index = input.lastIndexOf('-');
			return input.substring(0, index) + "T" + input.substring(index + 1);
		}
	}

	/**
	 * Convert existing information into CONFIG part
	 */
	private void addScopeConfig(JSONObject configObj, TraceLogInformation properties) throws JSONException {
		configObj.put(SOURCE_ATTR, PAS_SOURCE);
		// The configId comes from the trace log's unique rule.
		configObj.put(CONFIG_ID_ATTR, properties.getUniqueRule());

		// The interval, pre-trigger and post-trigger times use the same cycle template, with each
		// count placed as a quoted string.
		configObj.put(RECORDING_INTERVAL_ATTR, new JSONObject(String.format(CYCLE_OBJ_TEMPLATE, properties.getRecordIntervalInCycles())));
		configObj.put(PRE_TRIGGER_ATTR, new JSONObject(String.format(CYCLE_OBJ_TEMPLATE, properties.getPretracingTimeInCycles())));
		configObj.put(POST_TRIGGER_ATTR, new JSONObject(String.format(CYCLE_OBJ_TEMPLATE, properties.getPosttracingTimeInCycles())));
	}


	/**
	 * Add variable configuration
	 */
	private void addScopeVariableDefinitions(JSONObject parent, TraceLogInformation properties) throws JSONException {
		JSONArray variableDefinitions = new JSONArray();
		for (TraceLogVariable varDef : properties.getTracingVariables()) {
			// Definitions follow the same variable order as the entries of the data array.
			variableDefinitions.put(createScopeVariableDefinition(varDef));
		}
		parent.put(VARIABLES_ATTR, variableDefinitions);
	}

	/**
	 * Create a variable definition
	 */
	private JSONObject createScopeVariableDefinition(TraceLogVariable varDef) throws JSONException {
		JSONObject definition = new JSONObject();
		// The uid is the fully qualified variable name, the same value used as varId in the data
		// part and as the right-hand side of trigger conditions.
		definition.put(ID_ATTR, varDef.getVarFqvn());
		definition.put(NAME_ATTR, varDef.getName());
		definition.put(DISPLAY_NAME_ATTR, getDisplayName(varDef));
		definition.put(TYPE_ATTR, varDef.getVarType());
		return definition;
	}

	private String getDisplayName(TraceLogVariable varDef) {
		return handleOverCharLimit(varDef.getName());
	}

	/**
	 * Shortens names longer than the maximum display size.
	 */
	private String handleOverCharLimit(String name) {
		// A 30-character name "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234" becomes "ABC" + "..." + its last 20
		// characters, giving "ABC...KLMNOPQRSTUVWXYZ1234"; names of 26 or fewer characters are
		// returned unchanged.
		if (name.length() > MAX_SIZE_DISPLAY_NAME) {
			// Use beginning + end. Display name should start with keywords ...
			String start = name.substring(0, STRING_SUBSTITUTE_START);
			String end = name.substring(name.length() - STRING_SUBSTITUTE_END);
			return start + STRING_SUBSTITUTE + end; 
		} else {
			return name;
		}
	}

	/**
	 * Add device part of the CONFIG section
	 */
	private void addScopeDeviceDefinition(JSONObject configObject, TraceLogInformation properties) throws JSONException {
		JSONObject deviceDetails = new JSONObject();
		deviceDetails.put(ID_ATTR, properties.getDeviceUUID());
		deviceDetails.put(NAME_ATTR, properties.getDeviceName());
		// The full device name stays in name, and only displayName is shortened.
		deviceDetails.put(DISPLAY_NAME_ATTR, handleOverCharLimit(properties.getDeviceName()));
		deviceDetails.put(TYPE_ATTR, properties.getDeviceType());

		configObject.put(DEVICE_ATTR, deviceDetails);
	}

	/**
	 * Configure the trigger part of the config part
	 */
	private void addScopeTrigger(JSONObject parent, TraceLogInformation properties) throws JSONException {
		JSONArray triggers = new JSONArray();
		// Exactly two triggers are always written: start first, then stop.
		triggers.put(createConditionObject(START_TRIGGER_VALUE, properties.getStartLHSCondition(), properties.getStartRHSCondition()));
		triggers.put(createConditionObject(STOP_TRIGGER_VALUE, properties.getStopLHSCondition(), properties.getStopRHSCondition()));
		parent.put(TRIGGERS_ATTR, triggers);
	}

	/**
	 * Create a trigger condition definition
	 */
	private JSONObject createConditionObject(String name, TraceLogVariable lhsConditionVariable, TraceLogVariable rhsConditionVariable) throws JSONException {
		JSONObject condition = new JSONObject();
		condition.put(NAME_ATTR, name);
		// Both fixed trigger names have 13 characters, so shortening leaves them unchanged.
		condition.put(DISPLAY_NAME_ATTR, handleOverCharLimit(name));
		JSONArray triggerParts = new JSONArray();
		condition.put(TRIGGER_ATTR, triggerParts);
		// triggerCondition is an array holding one element, which is itself the three-part
		// condition array.
		triggerParts.put(addScopeConditionVariable(lhsConditionVariable, rhsConditionVariable));
		return condition;
	}

	/**
	 * Create condition patterns
	 */
	private JSONArray addScopeConditionVariable(TraceLogVariable lhsConditionVariable, TraceLogVariable rhsConditionVariable) throws JSONException {
		JSONArray condition = new JSONArray();
		// The condition reads [full definition of the left variable, "=", right variable's fully
		// qualified name], so only the left side carries name, type and displayName.
		condition.put(createScopeVariableDefinition(lhsConditionVariable));
		condition.put("=");
		condition.put(rhsConditionVariable.getVarFqvn());
		return condition;
	}

	/**
	 * Return JSON data.
	 */
	public String getData() {
		// The document is serialized again on every call as compact text with no indentation.
		return _data.toString();
	}
}
