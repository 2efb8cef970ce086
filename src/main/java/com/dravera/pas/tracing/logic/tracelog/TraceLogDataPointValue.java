/*
 * Holds one immutable trace sample: its timestamp text, tick, value text and phase. getType
 * returns the phase (PRE, RUN or POST), not a data type, and TraceLogVariable.addDataPoint uses it
 * to pick the list the sample goes into.
 */
package com.dravera.pas.tracing.logic.tracelog;

import org.json.JSONObject;

public class TraceLogDataPointValue extends JSONObject {

    private final int _tick;
    private final String _dateTime;
    private final String _value;
    private final State _state;

    public enum State {
        PRE,
        RUN,
        POST
    }

    public TraceLogDataPointValue(String timestamp, int tick, String value, State type) {
        _dateTime = timestamp;
        _tick = tick;
        _value = value;
        _state = type;
    }

    public String getDateTimeStamp() {
        return _dateTime;
    }

    public int getTick() {
        return _tick;
    }

    public String getValue() {
        return _value;
    }

    public State getType() {
        return _state;
    }
}
