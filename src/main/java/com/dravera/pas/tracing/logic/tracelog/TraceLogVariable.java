/*
 * Represents one traced variable built from a configuration entry with FQVN and TYPE strings.
 * Samples are appended through addDataPoint, which splits them by phase into pre-trigger, running
 * and post-trigger lists that keep arrival order. The getters return these lists themselves, not
 * copies.
 */
package com.dravera.pas.tracing.logic.tracelog;

import com.dravera.pas.tracing.control.TRConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceLogVariable {

    public static final String IEC61131_Prefix = ":IEC61131:";
    private final String _varFqvn, _varType, _name;
    private final List<TraceLogDataPointValue> _preDataPoints, _dataPoints, _postDataPoints;

    /**
     * getString throws JSONException when FQVN or TYPE is missing, so a variable is never built
     * with only some of its fields set.
     */
    public TraceLogVariable(JSONObject obj) throws JSONException {
        _varFqvn = obj.getString("FQVN");
        _varType = obj.getString("TYPE");
        _name = getNameFromFqvn(_varFqvn);
        _dataPoints = new ArrayList<>();
        _preDataPoints = new ArrayList<>();
        _postDataPoints = new ArrayList<>();
    }

    public String getVarFqvn() {
        return _varFqvn;
    }

    public String getVarType(){
        return _varType;
    }

    public String getName() {
        return _name;
    }

    /**
     * Uses capture group 5 only when the whole FQVN matches the pattern; otherwise the name is
     * empty.
     */
    private String getNameFromFqvn(String fqvn) {
        String displayName = "";

        Matcher matcher = TRConstants.PATH_FROM_USER_PRG_NAMESPACE.matcher(fqvn);
        if (matcher.matches()) {
            displayName = matcher.group(5);
        }

        return displayName;
    }

    public List<TraceLogDataPointValue> getDataPoints() {
        return _dataPoints;
    }
    public List<TraceLogDataPointValue> getPreDataPoints() { return _preDataPoints; }
    public List<TraceLogDataPointValue> getPostDataPoints() { return _postDataPoints; }

    /**
     * RUN falls to the default branch, so any phase other than PRE or POST lands in the main data
     * list.
     */
    public void addDataPoint(TraceLogDataPointValue dp) {
        switch (dp.getType()) {
            case PRE:
                _preDataPoints.add(dp);
                break;
            case POST:
                _postDataPoints.add(dp);
                break;
            default:
                _dataPoints.add(dp);
                break;
        }
    }
}
