/*
 * Collects the activation status of each trace rule by name in a TreeMap, so names come back
 * sorted and a repeated name keeps only its last status.
 */
package com.dravera.pas.tracing.logic.online;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListTraceRulesStatusResult extends GenericTraceOperationResult
{
    private Map<String, TraceRuleStatus.TRACE_RULE_STATUS> _ruleNameToStatusMap;

    /**
     * Constructor.
     * @param deviceName
     *            Name of device
     * @param resourceName
     *            String resource name
     */
    public ListTraceRulesStatusResult(String deviceName, String resourceName)
    {
        super(deviceName, resourceName);
        _ruleNameToStatusMap = new TreeMap<String, TraceRuleStatus.TRACE_RULE_STATUS>();
    }

    public void addtoTracingRulesStatus(String traceRuleName, Integer  statusCode)
    {
        // statusCode is used as an ordinal into TRACE_RULE_STATUS.values(), so 0 gives the first
        // constant; an out-of-range code throws ArrayIndexOutOfBoundsException, and null throws on
        // unboxing.
        _ruleNameToStatusMap.put(traceRuleName, TraceRuleStatus.TRACE_RULE_STATUS.values()[statusCode]);
    }
    
    public Map<String, TraceRuleStatus.TRACE_RULE_STATUS> getTracingRulesStatus()
    {
        return _ruleNameToStatusMap;
    }

    public List<String> getTracingRuleNames()
    {
        // Returns a new list of the sorted names.
        return new ArrayList<String>(_ruleNameToStatusMap.keySet());
    }
}
