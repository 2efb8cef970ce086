package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.hal.builder.runtimemodel.logic.internal.XmlDocUtils;
import com.dravera.pas.platform.communication.service.IListener;
import com.dravera.pas.platform.communication.service.IMessage;
import com.dravera.pas.platform.communication.service.IService;
import com.dravera.pas.platform.communication.service.IServiceProvider;
import com.dravera.pas.platform.communication.service.Message;
import com.dravera.pas.platform.communication.service.ServiceErrorHandler;
import com.dravera.pas.platform.communication.service.ServiceException;
import com.dravera.pas.platform.communication.service.ServiceProvider;
import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.sspbuildsystem.logic.util.SSPIDutil;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A proxy class for access to the TracingComfortClient service
 * Note: Calls to all these services could at any time throw a Runtime Exception
 */
public class TraceClientServiceProxy implements IListener {
    /**
     * Holds at most one service; it is replaced before each send and released after it.
     */
    private IService _tracingComfortClientService = null;
    private static Logger _logger;
    //flag to indicate response has been received to a Trace Operation message 
    //that was sent. Any Trace Operation - SingleResource or multiple resources
    private volatile boolean _traceOpResponseReceived = false;
    //Object to store the relevent JSON response information for a general Trace Operation
    GenericTraceOperationResult _genTraceOperationResult;
    //Object to store the relevent JSON response information for a list trace rules status Trace Operation
    ListTraceRulesStatusResult _listTraceRulesStatusResult;
    //Object to store the information of a listFolderContents Operation
    ListFolderContentsResult _listFolderContentsResult;
    //Polling interval in milliseconds while waiting for a response
    private static final int WAIT_TIME = 100;
    //Constants used for the JSON strings exchanged with the Tracing Client
    private static final String PLC_DESTINATION_ID_PARAM = "p_dstPlcName";
    private static final String PST_DESTINATION_ID_PARAM = "p_dstPstName";
    private static final String IS_FSRESOURCE_PARAM = "p_isFsResource";
    private static final String DEVICE_NAME_PARAM = "p_DeviceName";
    private static final String RESPONSE_STATUS = "p_Status";
    private static final String RESPONSE_STEP = "p_Step";
    /**
     * Static and public, so one saved abort id is shared by every proxy instance. It is
     * overwritten by each request sent with saveReqID true (ids 10 and 11).
     */
    public static int _cancellableReqID;

    /**
     * Static function to get the Logger instance 
     * @return Logger object
     */
    private static Logger getLogger() {
        // Created on first use and then cached in the static field.
        if (_logger == null) {
            _logger = PlatformCorePlugin.getLogger(TraceClientServiceProxy.class);
        }
        return _logger;
    }

    public void loggerTest() {
        getLogger().debug("ALEX : Debug Message from TraceClientServiceProxy");
    }

    /**
     * Sends a trace request that needs the runtime entity and, apart from start and stop,
     * also the project server id. For request type 10 the request id is remembered so the
     * job can be aborted later.
     *
     * @param genTraceOperationResult The trace operation result object
     * @param sendMessageID Service Request ID
     * @param strPLC The project name
     * @param strProjectId The device name
     * @param isFSRes To know if the trace request if for safety or normal runtime
     */
    public void sendSimpleTraceRequest(GenericTraceOperationResult genTraceOperationResult, int sendMessageID, String strPLC, String strProjectId, Boolean isFSRes) {
        JSONStringer message;
        boolean bSaveReqID = false;
        // The simple response handler writes into this field, so it must be assigned before
        // sendMessage is called. The same holds for the other send methods and their result
        // fields.
        _genTraceOperationResult = genTraceOperationResult;
        String strPLCruntimeId = getPLCRuntime(strPLC, strProjectId, isFSRes);
        // Ids 5 and 6 only need the runtime entity. Every other id also sends the project server
        // id. Id 10 is the only one whose request id is kept here for a later abort.
        switch (sendMessageID) {
            case TraceServiceMessage.MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST:
            case TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_REQUEST:
                message = createPLC_IsFSResourceJsonTraceRequest(strPLCruntimeId, isFSRes);
                break;
            default:
                String strProjId = SSPIDutil.getProjectServerId(strProjectId);
                message = createPST_PLC_IsFSResourceJsonTraceRequest(strPLCruntimeId, strProjId, isFSRes);
                if (sendMessageID == TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST && message != null) {
                    bSaveReqID = true;
                }
                break;
        }

        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(sendMessageID, message, genTraceOperationResult, bSaveReqID);
    }

    public void sendDownloadTraceConfigRequest(GenericTraceOperationResult genTraceOperationResult, String strPLC, String strProjectId, Boolean isFSRes, String traceConfigPath) {
        JSONStringer message;
        _genTraceOperationResult = genTraceOperationResult;
        String strProjId = SSPIDutil.getProjectServerId(strProjectId);
        String strPLCruntimeId = getPLCRuntime(strPLC, strProjectId, isFSRes);
        message = createDownloadConfigJsonTraceRequest(strProjId, strPLCruntimeId, traceConfigPath, isFSRes);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(TraceServiceMessage.MSG_TRACING_DOWNLOAD_CONFIG_REQUEST, message, genTraceOperationResult, false);
    }

    public void sendUploadTraceConfigRequest(GenericTraceOperationResult genTraceOperationResult, String strProjectId, Boolean isFSRes, String traceConfigPath) {
        JSONStringer message;
        _genTraceOperationResult = genTraceOperationResult;
        //Need to first get the PST (project server) id
        String strProjId = SSPIDutil.getProjectServerId(strProjectId);
        message = createUploadConfigJsonTraceRequest(strProjId, traceConfigPath, isFSRes);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(TraceServiceMessage.MSG_TRACING_UPLOAD_CONFIG_REQUEST, message, genTraceOperationResult, false);
    }

    public void sendReadFileFromResourceRequest(GenericTraceOperationResult genTraceOperationResult, String strPlc, String projectId, String uploadDirPath, String fileName, String destPath, Boolean isFSRes) {
        JSONStringer message;
        _genTraceOperationResult = genTraceOperationResult;
        String strProjId = SSPIDutil.getProjectServerId(projectId);
        message = createReadFileRequest(strProjId, uploadDirPath, fileName, destPath, isFSRes);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(TraceServiceMessage.MSG_TRACING_READ_FILE_REQUEST, message, genTraceOperationResult, false);
    }
    /**
     * This function deals with setting up the connection information to the Listtracingrulestatus process
     * This implies we must pass along with the data the start point of the communication, that is the runtime
     *
     * @param result The query result object
     * @param strPlc The project name
     * @param strProjectId The device name
     * @param isFSRes To know if the trace request if for safety or normal runtime
     */

    public void sendListTraceRulesStatusRequest(ListTraceRulesStatusResult result, String strPlc, String strProjectId, Boolean isFSRes) {
        JSONStringer message;
        //setup object to store the relevant response elements
        _listTraceRulesStatusResult = result;
        String strPLCruntimeId = getPLCRuntime(strPlc, strProjectId, isFSRes);
        message = createPLC_IsFSResourceJsonTraceRequest(strPLCruntimeId, isFSRes);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            result.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_REQUEST, message, result, false);
    }

    public void sendListFolderContentsJsonRequest(ListFolderContentsResult listFolderContentsResult, String strProjectId, String traceFilePath, Boolean bIsFSResource) {
        JSONStringer message;
        //setup object to store the relevant response elements
        _listFolderContentsResult = listFolderContentsResult;
        //Need to first get the PST (project server) id
        String strProjId = SSPIDutil.getProjectServerId(strProjectId);
        message = createListFolderContentsJsonRequest(strProjId, traceFilePath, bIsFSResource);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            listFolderContentsResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        sendMessage(TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST, message, listFolderContentsResult, false);
    }

    public void sendUploadSelResTracesRequest(GenericTraceOperationResult genTraceOperationResult, String strProjectName, String deviceName, Boolean isFSRes, String uploadRootDirPath, List<String> traceRuleNames, String timeStamp, String fromDate, String toDate) {
        JSONStringer message;
        _genTraceOperationResult = genTraceOperationResult;
        // The project server id is derived from deviceName, while strProjectName is sent as
        // p_ProjectName.
        String strProjId = SSPIDutil.getProjectServerId(deviceName);
        message = createJsonUploadSelResTraceRequest(strProjectName, strProjId, deviceName, uploadRootDirPath, isFSRes, timeStamp, traceRuleNames, fromDate, toDate);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }
        // Saves the request id, so a later abort (id 12) can target this upload.
        sendMessage(TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_REQUEST, message, genTraceOperationResult, true);
    }

    private JSONStringer createJsonUploadSelResTraceRequest(String strProjectName, String strDestPst, String deviceName, String uploadRootDirPath, Boolean isFSRes, String timeStamp, List<String> traceRuleNamesSelection, String fromDate, String toDate) {
        JSONStringer traceResults = new JSONStringer();
        try {
            // Rule names are sent as a JSON array under p_TraceRuleNameList. The timestamp
            // argument goes out as p_DateTimeStamp.
            JSONArray jsonTraceRuleNamesArray = new JSONArray(traceRuleNamesSelection);
            traceResults.object()
                    .key(PST_DESTINATION_ID_PARAM).value(strDestPst)
                    .key(DEVICE_NAME_PARAM).value(deviceName)
                    .key(IS_FSRESOURCE_PARAM).value(isFSRes)
                    .key("p_ProjectName").value(strProjectName)
                    .key("p_DateTimeStamp").value(timeStamp)
                    .key("p_dstPath").value(uploadRootDirPath)
                    .key("p_TraceRuleNameList").value(jsonTraceRuleNamesArray)
                    .key("p_StartDateTimeLimit").value(fromDate)
                    .key("p_StopDateTimeLimit").value(toDate)
                    .endObject();
            return traceResults;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            // JSON build errors are logged and rethrown unchecked to the send method's caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * This function sends an abort single trace job or the status of tracing to a particular resource
     * for the particular project which is held on the resource
     *
     * @param result The trace operation result object
     * @param strProjectId The device name
     * @param isFSRes To know if the trace request if for safety or normal runtime
     * @param messageID The trace operation type sent as command
     */
    public void sendAbortTraceJobRequest(GenericTraceOperationResult result, String strProjectId, Boolean isFSRes, int messageID) {
        JSONStringer message;
        _genTraceOperationResult = result;
        String strProjId = SSPIDutil.getProjectServerId(strProjectId);
        message = createAbortTraceOpJsonRequest(strProjId, isFSRes, messageID);
        if (message == null) {
            getLogger().error("Error creating Json String to send to Tracing Comfort Client");
            result.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR);
            return;
        }

        // The service message id is always 12. The messageID argument travels inside the JSON as
        // p_Command.
        sendMessage(TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_REQUEST, message, result, false);
    }

    /**
     * To send the message to the process and receive the response of the same
     *
     * @param sendMessageID Service Request ID
     * @param message Encoded JSON String
     * @param result The query operation result object
     * @param saveReqID Whether to remember the request id for a later abort
     */
    private void sendMessage(int sendMessageID, JSONStringer message, GenericTraceOperationResult result, boolean saveReqID) {

        try {
            //Get a new service to use
            getNewService();

            if (_tracingComfortClientService == null) {
                getLogger().error("The Tracing ComfortClient Service is NULL. This should never be the case.");
                result.setInternalError(GenericTraceOperationResult.SOCKET_CONNECT_ERROR);
                // Internal error codes used here: 1 for a missing service or ServiceException, 2
                // for a RuntimeException during the send. Callers use 3 when the JSON message
                // cannot be built.
                return;
            }
            try {
                IMessage traceComfortMsg = new Message(sendMessageID, message);
                // Cleared before each send, so the wait below is for this message's response.
                _traceOpResponseReceived = false;
                // This proxy is passed as the listener, so responses are delivered to receive().
                new ServiceErrorHandler(_tracingComfortClientService).sendMessage(traceComfortMsg, this);
                // The request id is read after the send so that the id assigned to this message is
                // the one kept. createAbortTraceOpJsonRequest later sends it as p_RequestId.
                if (saveReqID) {
                    _cancellableReqID = traceComfortMsg.getRequestID();
                }
            } catch (ServiceException e) {
                ExceptionLogger.logException(e);
                result.setInternalError(GenericTraceOperationResult.SOCKET_CONNECT_ERROR);
                return;
            } catch (RuntimeException e) {
                ExceptionLogger.logException(e);
                result.setInternalError(GenericTraceOperationResult.RUNTIME_ERROR);
                return;
            }
            //wait for response from Tracing Comfort Client
            while (!_traceOpResponseReceived) {
                try {
                    // An interrupt is logged and cancels the wait; the thread keeps its interrupt
                    // status and the result is marked as a cancelled operation.
                    Thread.sleep(WAIT_TIME);
                } catch (InterruptedException ex) {
                    ExceptionLogger.logException(ex);
                    Thread.currentThread().interrupt();
                    result.setIsCancelledOp(true);
                    return;
                }
            }
            return;
        } finally {
            // Releases the service on every path, including the early returns after a failed send.
            releaseService();
        }
        
    }

    /**
     * This is to create the JSON string given the JSON object of PLC and boolean for Safety
     *
     * @param strDstPlcName The operational start point of communication
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     * @return The Encoded JSON String
     */
    //For - Start trace single rule, Stop trace single rule & Get status of tracing
    private JSONStringer createPLC_IsFSResourceJsonTraceRequest(String strDstPlcName, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PLC_DESTINATION_ID_PARAM).value(strDstPlcName)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This is to create the JSON string given the JSON object of PLC, PST and boolean for Safety
     *
     * @param strDstPlcName The runtime entity name
     * @param strDstPstName The project server id
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     * @return The Encoded JSON String
     */
    //for tracingComfortClient calls other than start and stop trace
    private JSONStringer createPST_PLC_IsFSResourceJsonTraceRequest(String strDstPlcName, String strDstPstName, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PLC_DESTINATION_ID_PARAM).value(strDstPlcName)
                    .key(PST_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This is to create the JSON string given the JSON object of PLC and boolean for Safety
     *
     * @param strDstPstName The field for holding the projectID or PST Entity name
     * @param strDstPlcName The runtime entity name
     * @param traceConfigPath The path of the trace configuration to download
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     * @return The Encoded JSON String
     */
    //for TracingComfortClient calls - Download trace rule
    private JSONStringer createDownloadConfigJsonTraceRequest(String strDstPstName, String strDstPlcName, String traceConfigPath, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PLC_DESTINATION_ID_PARAM).value(strDstPlcName)
                    .key(PST_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key("p_srcPath").value(traceConfigPath)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This is to create the JSON string given the JSON object of PST and boolean for Safety
     *
     * @param strDstPstName The field for holding the projectID or PST Entity name
     * @param traceConfigPath The destination path for the uploaded trace configuration
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     * @return The Encoded JSON String
     */
    //for TracingComfortClient calls - Upload trace rule
    private JSONStringer createUploadConfigJsonTraceRequest(String strDstPstName, String traceConfigPath, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PST_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key("p_dstPath").value(traceConfigPath)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This is to create the JSON string given the JSON object of PST and boolean for Safety
     *
     * @param strDstPstName The field for holding the projectID or PST Entity name
     * @param relTraceRulePath The folder on the resource whose contents are listed
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     *
     * @return The Encoded JSON String
     */
    //for TracingComfortClient calls - List Folder Contents
    private JSONStringer createListFolderContentsJsonRequest(String strDstPstName, String relTraceRulePath, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PST_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key("p_Path").value(relTraceRulePath)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    //for TracingComfortClient calls - Abort Trace Operation
    private JSONStringer createAbortTraceOpJsonRequest(String strDstPstName, Boolean bIsFSResource, int messageID) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PLC_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .key("p_RequestId").value(_cancellableReqID)
                    .key("p_Command").value(messageID)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This function is to create JSON string for reading the resource
     *
     * @param strDstPstName The field for holding the projectID or PST Entity name
     * @param strUploadDirPath The folder of the file on the resource, sent as the file path
     * @param fileName The name of the file, sent as the file name
     * @param destPath Destination path for the read file
     * @param bIsFSResource To know if the trace request if for safety or normal runtime
     * @return The Encoded JSON String
     */
    //for TracingComfortClient calls - Read Data from  Trace File in resource
    private JSONStringer createReadFileRequest(String strDstPstName, String strUploadDirPath, String fileName, String destPath, Boolean bIsFSResource) {
        JSONStringer jsonTraceString = new JSONStringer();
        try {
            jsonTraceString.object()
                    .key(PST_DESTINATION_ID_PARAM).value(strDstPstName)
                    .key("p_filePath").value(strUploadDirPath)
                    .key("p_fileName").value(fileName)
                    .key("p_dstPath").value(destPath)
                    .key(IS_FSRESOURCE_PARAM).value(bIsFSResource)
                    .endObject();
            return jsonTraceString;
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Used to release the service
     */
    public synchronized void releaseService() {
        // The null check lets release run more than once without effect. It is synchronized
        // together with getNewService.
        if (_tracingComfortClientService != null) {
            _tracingComfortClientService.release();
            _tracingComfortClientService = null;
        }
    }

    /**
     * Used to get a new service
     */
    private synchronized void getNewService() {
        IServiceProvider serviceProvider = ServiceProvider.getInstance();
        // Any service still held from an earlier call is released before a new one is fetched, so
        // a proxy holds at most one service.
        releaseService();
        _tracingComfortClientService = serviceProvider.getService(TraceServiceMessage.ID_SERVICE);
    }

    @Override
    public void receive(IMessage message) {
        getLogger().debug("Comfort Client Message received: " + message);
        // The response id equals the id of the request that was sent. Ids not listed here are
        // ignored and do not set the flag, so a waiting sendMessage keeps polling.
        switch (message.getID()) {
            case TraceServiceMessage.MSG_TRACING_DOWNLOAD_CONFIG_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_UPLOAD_CONFIG_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_SWITCH_OFF_CONFIG_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_DELETE_CONFIG_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_RESPONSE:
            case TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_RESPONSE:
                handleSimpleTraceResponse(message);
                break;
            case TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_RESPONSE:
                handleListTraceRulesStatusResponse(message);
                break;
            case TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_RESPONSE:
                handleListFolderContentsResponse(message);
                break;
            case TraceServiceMessage.MSG_TRACING_READ_FILE_RESPONSE:
                handleSimpleTraceResponse(message);
                break;
            default:
                break;
        }
        //not dealing with any other return types
    }

    /**
     * To parse the message result
     *
     * @param message Return message response which was received
     */
    private synchronized void handleSimpleTraceResponse(IMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContents());
            // Every handled response must carry p_Status as an integer. A missing or non-numeric
            // value throws JSONException.
            Integer statusNum = jsonObject.getInt(RESPONSE_STATUS);
            _genTraceOperationResult.setTraceStatus(statusNum);
            // For an abort response (id 12) p_Step is not read, and the step is set to
            // ETCCSTEP_ALLOK instead. For all other ids a missing p_Step throws JSONException,
            // which leaves the status already set and the step unchanged.
            if (message.getID() == TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_RESPONSE) {
                _genTraceOperationResult.setTraceStep(TraceServiceMessage.ETCCSTEP.getValue(TraceServiceMessage.ETCCSTEP.ETCCSTEP_ALLOK));
            } else {
                Integer stepNum = jsonObject.getInt(RESPONSE_STEP);
                _genTraceOperationResult.setTraceStep(stepNum);
            }
        } catch (JSONException ex) {
            ExceptionLogger.logException(ex);
            ex.printStackTrace();
        } finally {
            // Set in finally so the wait loop in sendMessage ends even when the response cannot be
            // parsed. In that case the result keeps whatever was set before the JSONException.
            _traceOpResponseReceived = true;
        }
    }

    /**
     * To parse the message result
     *
     * @param message Return message response which was received
     */
    private synchronized void handleListTraceRulesStatusResponse(IMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContents());
            Integer statusNum = jsonObject.getInt(RESPONSE_STATUS);
            Integer stepNum = jsonObject.getInt(RESPONSE_STEP);
            _listTraceRulesStatusResult.setTraceStatus(statusNum);
            _listTraceRulesStatusResult.setTraceStep(stepNum);
            // Only a status of 0 is expected to carry p_RuleStatusList; for any other status only
            // status and step are stored.
            if (statusNum == 0) { //can extract RuleStatusList Array
                JSONArray traceruleStatusResponseList = jsonObject.getJSONArray("p_RuleStatusList");
                // Each entry must carry p_RuleName and p_RuleStatus. The first entry lacking one
                // throws, and the entries before it stay added.
                for (int responseIndex = 0; responseIndex < traceruleStatusResponseList.length(); responseIndex++) {
                    JSONObject traceruleStatusObj = traceruleStatusResponseList.getJSONObject(responseIndex);
                    String strTraceruleName = traceruleStatusObj.getString("p_RuleName");
                    String strTraceruleStatus = traceruleStatusObj.getString("p_RuleStatus");
                    // p_RuleStatus arrives as a string and is parsed here. A non-numeric value
                    // throws NumberFormatException, which is not caught: the finally block still
                    // sets the flag, but the exception leaves receive.
                    _listTraceRulesStatusResult.addtoTracingRulesStatus(strTraceruleName, Integer.parseInt(strTraceruleStatus));
                }
            }
        } catch (JSONException ex) {
            ExceptionLogger.logException(ex);
            ex.printStackTrace();
        } finally {
            _traceOpResponseReceived = true;
        }
    }

    /**
     * To parse the message result
     *
     * @param message Return message response which was received
     */
    private synchronized void handleListFolderContentsResponse(IMessage message) {
        try {
            JSONObject jsonObject = new JSONObject(message.getContents());
            Integer statusNum = jsonObject.getInt(RESPONSE_STATUS);
            Integer stepNum = jsonObject.getInt(RESPONSE_STEP);
            // eRESULT_NOT_FOUND is compared by ordinal, so the numeric status must match the
            // enum's declaration position. A not-found result is reported as success (status 0),
            // with the received status and step moved into the warning fields.
            if (statusNum == TraceServiceMessage.STATUS.eRESULT_NOT_FOUND.ordinal()) {
                _listFolderContentsResult.setTraceStatus(0);
                _listFolderContentsResult.setWarningStatus(statusNum);
                _listFolderContentsResult.setWarningStep(stepNum);
            } else {
                _listFolderContentsResult.setTraceStatus(statusNum);
                _listFolderContentsResult.setTraceStep(stepNum);
            }
            // Tests the received status, not the stored one, so a not-found result never reads
            // p_FileItemList.
            if (statusNum == 0) { //can extract FileItemList Array
                JSONArray listFolderContentsResponseList = jsonObject.getJSONArray("p_FileItemList");

                // Each entry must carry p_ItemName, p_ItemType and p_ItemAttr. The first entry
                // lacking one throws, and the entries before it stay added.
                for (int traceruleStatusResponseEntry = 0; traceruleStatusResponseEntry < listFolderContentsResponseList.length(); traceruleStatusResponseEntry++) {
                    JSONObject traceruleStatusObj = listFolderContentsResponseList.getJSONObject(traceruleStatusResponseEntry);
                    String strFileName = traceruleStatusObj.getString("p_ItemName");
                    String strFileType = traceruleStatusObj.getString("p_ItemType");
                    String strFileAttr = traceruleStatusObj.getString("p_ItemAttr");
                    _listFolderContentsResult.addListFileInfoObject(strFileName, strFileType, strFileAttr);

                }
            }
        } catch (JSONException ex) {
            ExceptionLogger.logException(ex);
            ex.printStackTrace();
        } finally {
            _traceOpResponseReceived = true;
        }
    }

    private String getPLCRuntime(String strProject, String strProjectId, Boolean isFSRes) {
        // Auto-unboxing the Boolean: a null isFSRes throws NullPointerException. True selects the
        // safety runtime entity, false the standard one.
        if (isFSRes) {
            return XmlDocUtils.getFsRuntimeEntityName(strProject, strProjectId);
        }
        return XmlDocUtils.getStRuntimeEntityName(strProject, strProjectId);
    }
}
