package com.dravera.pas.tracing.logic.online;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one online trace operation on a device resource. An error is reported in two
 * independent ways: an internal error code from the constants below, and a trace status code from
 * the runtime library, where 0 is eRESULT_OK. Both start at 0, so a new result reports no error
 * until one of them is set.
 */
public class GenericTraceOperationResult
{
    /** Value that indicates that no operation index is set. */
    public static final int            NO_OP_SET                  = -1;

    private String                     _deviceName;
    private String                     _resourceName;

    private int                        _internalError;
    private int                        _traceStatus;
    private int                        _traceStep;
    private String                     _message;
    /**
     * Starts at -1 and keeps that value until setSeverity is called. Nothing in this class reads
     * it.
     */
    private int                        _severity                  = -1;

    /**
     * Trace status values of the runtime library, also used for trace rule
     * operations.
     */
    public static final int            RUNTIME_RESULT_ERROR       = 1;
    /**
     * These values equal keys of traceOpStatusToPropStr: 1 is "eRESULT_ERROR" and 17 is
     * "eRESULT_REQUEST_NOT_ALLOWED".
     */
    public static final int            RUNTIME_RESULT_REQUEST_NOT_ALLOWED   = 17;

    /** Map that converts a status return code to its property string. */
    public static final Map<Integer, String>   traceOpStatusToPropStr = new HashMap<Integer, String>() {
                                                                          {
                                                                              // Keys are the trace status values stored by
                                                                              // setTraceStatus. For a status that is not a key,
                                                                              // get returns null, so callers must handle a missing
                                                                              // property string. Key 0 is the only status that
                                                                              // hasError treats as success.
                                                                              put(0, "eRESULT_OK");
                                                                              put(1, "eRESULT_ERROR");
                                                                              put(2, "eRESULT_TIMEOUT");
                                                                              put(3, "eRESULT_OUT_OF_MEMORY");
                                                                              put(4, "eRESULT_INVALID_HANDLE");
                                                                              put(5, "eRESULT_OUT_OF_HANDLES");
                                                                              put(6, "eRESULT_INVALID_PARAMETER");
                                                                              put(7, "eRESULT_EMPTY");
                                                                              put(8, "eRESULT_OVERFLOW");
                                                                              put(9, "eRESULT_NOT_INITIALIZED");
                                                                              put(10, "eRESULT_INVALID_DATA");
                                                                              put(11, "eRESULT_NULLPOINTER");
                                                                              put(12, "eRESULT_INCOMPATIBLE_TYPES");
                                                                              put(13, "eRESULT_NOT_FOUND");
                                                                              put(14, "eRESULT_IN_USE");
                                                                              put(15, "eRESULT_SYNCHRONIZE_ERROR");
                                                                              put(16, "eRESULT_DATASIZE_OUT_OF_RANGE");
                                                                              put(17, "eRESULT_REQUEST_NOT_ALLOWED");
                                                                              put(0x400, "eRESULT_USER_DEFINED = 1024");
                                                                          }
                                                                      };

    private boolean                    _bIsCancelled              = false;

    /**
     * Each value must stay equal to its key in internalErrorToPropStr. A new code needs a matching
     * entry there, or lookups return null. Only NO_ERROR (0) counts as "no internal error" in
     * hasInternalError.
     */
    public static final int            NO_ERROR                   = 0;
    public static final int            SOCKET_CONNECT_ERROR       = 1;
    public static final int            RUNTIME_ERROR              = 2;
    public static final int            JSON_CREATE_ERROR          = 3;
    public static final int            JSON_WRITE_ERROR           = 4;
    public static final int            JSON_READ_ERROR            = 5;
    public static final int            EMPTY_TRACE_RULES_ERROR    = 6;
    public static final int            UNKNOWN_ERROR              = 7;

    /** Map that converts an internal error code to its property string. */
    public static final Map<Integer, String>   internalErrorToPropStr       = new HashMap<Integer, String>() {
                                                                                // The anonymous subclass is Serializable through
                                                                                // HashMap, which is why it declares a version id.
                                                                                private static final long serialVersionUID = 1L;

                                                                                {
                                                                                    put(0, "NO_ERROR");
                                                                                    put(1, "SOCKET_CONNECT_ERROR");
                                                                                    put(2, "RUNTIME_ERROR");
                                                                                    put(3, "JSON_CREATE_ERROR");
                                                                                    put(4, "JSON_WRITE_ERROR");
                                                                                    put(5, "JSON_READ_ERROR");
                                                                                    put(6, "EMPTY_TRACE_RULES_ERROR");
                                                                                    put(7, "UNKNOWN_ERROR");
                                                                                }
                                                                            };

    private int                        _operationIndex            = NO_OP_SET;

    /**
     * Constructor.
     * @param deviceName
     *            Name of device
     * @param isFs
     *            True means file system resource, false means trace rules
     *            resource; the name is taken from
     *            TraceOnlineOperationController.getResourceName
     */
    public GenericTraceOperationResult(String deviceName, Boolean isFs) 
    {
        // The resource name is taken from TraceOnlineOperationController.getResourceName. Results
        // built with the Boolean flag therefore get the same naming as that controller.
        this(deviceName, TraceOnlineOperationController.getResourceName(isFs));
    }
    /**
     * Constructor.
     * @param deviceName
     *            Name of device
     * @param resource
     *            String resource name
     */
    public GenericTraceOperationResult(String deviceName, String resource) 
    {
        _deviceName = deviceName;
        _resourceName = resource;
    }

    public void setInternalError(int internalError)
    {
        // Accepts any int. Only the values 0 to 7 have a property string in
        // internalErrorToPropStr.
        this._internalError = internalError;
    }

    /**
     * Set the severity of the result.
     * 
     * @param severity
     */
    public void setSeverity(int severity)
    {
    	this._severity = severity;
    }

    public int getSeverity()
    {
        return this._severity;
    }

    public void setMessage(String statusMessage)
    {
        this._message = statusMessage;
    }

    /**
     * Get the status message if available.
     * 
     * @return The status message or null.
     */
    public String getMessage()
    {
        return _message;
    }

    /**
     * Has this result an error?
     * 
     * @return true if either the internal error is not NO_ERROR or the trace
     *         status is not eRESULT_OK.
     */
    public boolean hasError()
    {
        // Only the internal error and the trace status count here. Severity, message and
        // cancellation are ignored, so a cancelled operation with status 0 and no internal error
        // is not an error.
        if (hasInternalError() || getTraceStatus() != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Has this result a message?
     * 
     * @return true if either the internal error is not NO_ERROR or the trace
     *         status is not eRESULT_OK or the message is set.
     */
    public boolean hasMessage()
    {
        // This can be true while getMessage returns null, when an error code is set without a
        // message. Callers then have to build the text from the codes.
        if (hasInternalError() || getTraceStatus() != 0 || _message != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Has this result an internal error?
     * 
     * @return true if the internal error is not NO_ERROR
     */
    public boolean hasInternalError()
    {
        if (getInternalError() != NO_ERROR)
        {
            return true;
        }
        return false;
    }

    public int getInternalError()
    {
        return _internalError;
    }

    public String getDeviceName()
    {
        return _deviceName;
    }
    
    public String getResourceName()
    {
        return _resourceName;
    }

    public void setTraceStep(int step)
    {
        _traceStep = step;
    }
    
    public int getTraceStep()
    {
        return _traceStep;
    }
    
    public int getTraceStatus()
    {
        return this._traceStatus;
    }

    public void setTraceStatus(int status)
    {
        // Accepts any int. A value outside the keys of traceOpStatusToPropStr still makes hasError
        // true unless it is 0.
        this._traceStatus = status;
    }

    public Integer getOperationIndex()
    {
        // Autoboxed from the int field, so it is never null. NO_OP_SET (-1) means no index was
        // set.
        return this._operationIndex;
    }

    public void setOperationIndex(int operationIndex)
    {
        _operationIndex = operationIndex;
    }

    /**
     * Either the operation has been cancelled or finished normally.
     * @param bCancelledOp
     *            true: cancelled op
     */
    public void setIsCancelledOp(boolean bCancelledOp)
    {
        this._bIsCancelled = bCancelledOp;
    }

    /**
     * Has the operation not finished normally and was cancelled or aborted
     * 
     * @return true: operation was cancelled
     */
    public boolean isCancelledOp()
    {
        return this._bIsCancelled;
    }
}
