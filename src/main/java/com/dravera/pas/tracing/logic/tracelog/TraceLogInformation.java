package com.dravera.pas.tracing.logic.tracelog;

import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.core.utils.MD5Calculator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration of one trace rule, built from the JSON comment of a trace log.
 */
public class TraceLogInformation {
    private String _ruleName;
    private boolean _switchedOn;
    private int _recordIntervalInCycles, _pretracingTimeInCycles, _posttracingTimeInCycles;
    private String _crc;
    private String _storageType;
    private int _storageAmount;
    private String deviceName;
    private String deviceUUID;
    private String deviceType;
    private Collection<TraceLogVariable> _tracingVariables;
    private TraceLogVariable _startLHSCondition, _startRHSCondition, _stopLHSCondition, _stopRHSCondition;
    // MD5 of the whole json configuration string
    private String _uniqueConfigId;

    /**
     * Each key of the json configuration is passed to the public setter named "set" + key, if one exists.
     *
     * @param jsonStr the whole json configuration string
     * @exception JSONException if <i>jsonStr</i> is not a valid json object or a value does not fit.
     */
    public TraceLogInformation(String jsonStr) throws JSONException, NoSuchAlgorithmException{
        /*
         *  this part will calculate the MD5 for the received configuration.
         */
        String uniqueConfigId = MD5Calculator.toHexString(MD5Calculator.calculateMD5(jsonStr));
        // The MD5 is taken over the raw string before parsing, so any change in whitespace or key
        // order gives a different ID.
        setUniqueConfigID(uniqueConfigId);

        JSONObject jsonConfigurationObj = new JSONObject(jsonStr);
        // getMethods returns only public methods, including inherited ones, so private helpers
        // such as processDevice can never be reached by a key.
        Method[] methods = this.getClass().getMethods();

        JSONArray keys = jsonConfigurationObj.names();

        // An empty object has no names, and gives an empty configuration.
        for (int i = 0; keys != null && i < keys.length(); ++i) {
            final String key = keys.getString(i);
            try {
                for (Method m : methods) {
                    // The match is exact and case-sensitive: key "Activated" reaches setActivated.
                    // A key with no matching setter is silently ignored. The first method with the
                    // name wins.
                    if (m.getName().equals("set" + key)) {
                        // The raw JSON value is passed unconverted, so it must already be of the
                        // setter's parameter type, boxed for primitives. Otherwise invoke throws
                        // IllegalArgumentException.
                        m.invoke(this, jsonConfigurationObj.get(key));
                        break;
                    }
                }
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                ExceptionLogger.logException(e);
                // Every reflection failure is logged and rethrown unchecked. This includes a
                // JSONException thrown inside a setter, which arrives wrapped in
                // InvocationTargetException, so callers see a RuntimeException rather than a
                // JSONException.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * This method sets the device name and UUID from <i>location</i>; the device type is always "PSS400 Device".
     *
     * @param location is the device information used to retrieve the device name and UUID.
     * @exception JSONException if <i>location</i> lacks Device, Resource or Task.
     */
    private void processDevice(JSONObject location) throws JSONException {
        deviceName = location.getString("Device");
        // For example, Device "D1", Resource "R" and Task "T" give the UUID "D1/R/T".
        deviceUUID = String.format("%s/%s/%s", location.getString("Device"),
                location.getString("Resource"), location.getString("Task"));
        deviceType = "PSS400 Device";
    }

    /**
     * This method retrieves the left operand of the first comparison in <i>condition</i>
     *
     * @param condition is the JSONObject that contains the object to be retrieved.
     * @return the left operand JSONObject.
     * @exception JSONException if <i>condition</i> lacks FirstComparison or LeftOperand.
     */
    private JSONObject getConditionLHSChild(JSONObject condition) throws JSONException {
        // Only the first comparison is read. Anything else in the condition is not looked at.
        JSONObject comparison = condition.getJSONObject("FirstComparison");

        return comparison.getJSONObject("LeftOperand");
    }

    /**
     * This method retrieves the right operand of the first comparison in <i>condition</i>
     *
     * @param condition is the JSONObject that contains the object to be retrieved.
     * @return the right operand JSONObject.
     * @exception JSONException if <i>condition</i> lacks FirstComparison or RightOperand.
     */
    private JSONObject getConditionRHSChild(JSONObject condition) throws JSONException {
        JSONObject comparison = condition.getJSONObject("FirstComparison");

        return comparison.getJSONObject("RightOperand");
    }

    public TraceLogVariable getStartLHSCondition() {
        return _startLHSCondition;
    }
    public TraceLogVariable getStartRHSCondition() {
        return _startRHSCondition;
    }
    public TraceLogVariable getStopLHSCondition() {
        return _stopLHSCondition;
    }
    public TraceLogVariable getStopRHSCondition() {
        return _stopRHSCondition;
    }

    public String getRuleName(){ return _ruleName; }
    public boolean isSwitchedOn(){ return _switchedOn; }
    public int getRecordIntervalInCycles(){ return _recordIntervalInCycles; }
    public int getPretracingTimeInCycles(){ return _pretracingTimeInCycles; }
    public int getPosttracingTimeInCycles() { return _posttracingTimeInCycles; }
    public Collection<TraceLogVariable> getTracingVariables() { return _tracingVariables; }
    public String getDeviceName() { return this.deviceName; }
    public String getDeviceUUID() { return this.deviceUUID; }
    public String getDeviceType() { return this.deviceType; }

    /**
     * Setter names are part of the JSON format: key X is fed to setX. Renaming a setter stops its
     * key from being read.
     */
    public void setRuleName(String ruleName) { _ruleName = ruleName; }
    /**
     * Fed by the key "Activated", although the getter is isSwitchedOn.
     */
    public void setActivated(boolean switchedOn) { _switchedOn = switchedOn; }
    public void setRecordIntervalInCycles(int recordIntervalInCycles) { _recordIntervalInCycles = recordIntervalInCycles; }
    public void setPretracingTimeInCycles(int pretracingTimeInCycles) { _pretracingTimeInCycles = pretracingTimeInCycles; }
    public void setPosttracingTimeInCycles(int posttracingTimeInCycles) { _posttracingTimeInCycles = posttracingTimeInCycles; }

    /**
     * This method will save in _tracingVariables array the desired configuration parameter. If the
     * the object <i>traceVariables</i> contains a non conformal array, this method will throw a
     * JSONException.
     *
     * @param traceVariables is the JSONArray that contains the variable to be inserted in _tracingVariables.
     * @throws JSONException
     */
    public void setTracingVariables(JSONArray traceVariables) throws JSONException {
        // Each call replaces the list, and an empty array gives an empty list. If the key is
        // absent, getTracingVariables stays null.
        _tracingVariables = new ArrayList<>();
        for(int i = 0; i < traceVariables.length(); ++i)
            _tracingVariables.add(new TraceLogVariable(traceVariables.getJSONObject(i)));
    }

    /**
     * This method will save in _startLHSCondition and _startRHSCondition the operands of the first
     * comparison in startCondition. If the object <i>startCondition</i> contains
     * something non conformal, this method will throw a JSONException.
     *
     * @param startCondition is the JSONObject from which information originates.
     * @throws JSONException
     */
    public void setStartCondition(JSONObject startCondition) throws JSONException {
        // The left operand is assigned before the right one is built. If the right operand fails,
        // the left one stays replaced.
        _startLHSCondition = new TraceLogVariable(getConditionLHSChild(startCondition));
        _startRHSCondition = new TraceLogVariable(getConditionRHSChild(startCondition));
    }

    /**
     * This method will save in _stopLHSCondition and _stopRHSCondition the operands of the first
     * comparison in stopCondition. If the object <i>stopCondition</i> contains
     * something non conformal, this method will throw a JSONException.
     * @param stopCondition is the JSONObject from which information originates.
     * @throws JSONException
     */
    public void setStopCondition(JSONObject stopCondition) throws JSONException {
        _stopLHSCondition = new TraceLogVariable(getConditionLHSChild(stopCondition));
        _stopRHSCondition = new TraceLogVariable(getConditionRHSChild(stopCondition));
    }

    /**
     * This method will try to retrieve the device information from <i>location</i>. If the object
     * <i>location</i> contains something non conformal, this method will throw a JSONException.
     *
     * @param location is the JSONObject containing information about the device in use.
     * @throws JSONException
     */
    public void setLocation(JSONObject location) throws JSONException{
        // Fed by the key "Location".
        processDevice(location);
    }

    /**
     * Fed by the key "CRC". It is independent of the MD5 unique ID computed in the constructor.
     */
    public void setCRC(String crc) { _crc = crc ; }
    public String getCRC(){return _crc;}

    public String getStorageType(){
        return _storageType;
    }
    /**
     * Fed by the key "StorageOptionType" and read back through getStorageType.
     */
    public void setStorageOptionType(String storageType) { _storageType = storageType; }

    public int getStorageAmount () { return _storageAmount; }
    /**
     * Fed by the key "ReservedAmount" and read back through getStorageAmount.
     */
    public void setReservedAmount(int storageAmount) { _storageAmount = storageAmount; }

    /* holds the MD5 fingerprint of the configuration of the created rule
     * to determine the uniqueness of a created rule.
     */
    public void setUniqueConfigID(String uniqueConfigID) {
        // This setter is public and so reachable by reflection. A JSON key "UniqueConfigID" would
        // replace the MD5 set at the start of the constructor.
        _uniqueConfigId = uniqueConfigID;
    }
    public String getUniqueRule(){
        return _uniqueConfigId;
    }



}
