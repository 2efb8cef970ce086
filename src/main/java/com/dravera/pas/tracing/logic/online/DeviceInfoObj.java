package com.dravera.pas.tracing.logic.online;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to hold the info of one DUT, <br>
 * meaning the DUT name and the list of trace rule names of every Resource.
 *
 */
public class DeviceInfoObj
{
  /** The DUT name. */
  String _deviceName;

  /** Trace rule names per resource name on this DUT. */
  Map<String, List<String>> _resourceInfoMap;

  /**
   * Instantiates a new DUT & resource trace rules info object.
   *
   * @param deviceName the device name
   * @param resourceName the resource name
   * @param traceRuleNames the list of trace rules for a definite resource
   */
  public DeviceInfoObj(String deviceName, String resourceName, List<String> traceRuleNames)
  {
    this._deviceName = deviceName;
    this._resourceInfoMap = new HashMap<>();
    // The caller's list is stored as is, so later changes to it show up in this map.
    this._resourceInfoMap.put(resourceName, traceRuleNames);
  }

  /**
   * Instantiates a new DUT & resource trace rules info object.
   *
   * @param deviceName the device name
   * @param resourceName the resource name
   * @param traceRuleName the trace rule name
   */
  public DeviceInfoObj(String deviceName, String resourceName, String traceRuleName)
  {
    this._deviceName = deviceName;
    List<String> traceRuleNames = new ArrayList<String>();
    // Wraps the single name in a new mutable list so that it can be added to later.
    traceRuleNames.add(traceRuleName);
    this._resourceInfoMap = new HashMap<>();
    this._resourceInfoMap.put(resourceName, traceRuleNames);
  }

  /**
   * Adds a resource to current DUT list of resources and their relevant trace rules.<br>
   * An existing entry for the same resource name is replaced.
   *
   * @param resourceName the resource name
   * @param traceRuleNames the list of trace rules for a definite resource
   */
  public void addResInfo(String resourceName, List<String> traceRuleNames)
  {
    // Replaces the whole list for a resource that is already present; names are not merged.
    this._resourceInfoMap.put(resourceName, traceRuleNames);
  }

  /**
   * Gets the trace rule names of every resource on the current DUT.
   *
   * @return the trace rules structure related to current DUT
   */
  public Map<String, List<String>> getResInfoMap()
  {
    // Returns the live map, so callers can change this object's contents through it.
    return this._resourceInfoMap;
  }

  /**
   * Getter for the DUT name.
   *
   * @return the device name
   */
  public String getDevice()
  {
    return this._deviceName;
  }
}
