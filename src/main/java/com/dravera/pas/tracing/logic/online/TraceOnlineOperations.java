/*
 * Sends tracing commands for one device resource to a remote service through
 * TraceClientServiceProxy and returns a result object that the proxy fills in. Each public
 * operation first calls init, which builds a new result object of the right subclass, stamps it
 * with the request type, and creates a new proxy. If the proxy cannot be created, the error result
 * is returned without sending anything. Otherwise one proxy send method receives the result
 * object. Download first writes the rules as JSON into a local config directory, upload makes sure
 * its local target directory exists, and the folder-listing helpers build slash-separated remote
 * paths.
 */
package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.configurations.TRConfigurationWriter;
import com.dravera.pas.tracing.logic.TraceLogicUtils;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;

public class TraceOnlineOperations  implements ITraceOnlineOperations {

	/**
	 * Cached logger, created on the first getLogger call rather than when the class loads.
	 */
	static private Logger _logger=null ;
	private static Logger getLogger() {
		if ( _logger == null ) {
			_logger = PlatformCorePlugin.getLogger(TraceOnlineOperations.class) ;
		}
		return _logger ;
	}
	/**
	 * Separator the folder-listing helpers use to join model, device, task, rule and date segments
	 * into a remote relative path.
	 */
	private String SLASH="/";


	@Override
	public GenericTraceOperationResult loggerTest() {
		GenericTraceOperationResult result = new GenericTraceOperationResult("dummyDevice",true) ;
		getLogger().debug("KAROL : loggerTest Message from TracOnlineOperations") ;
		// Replaces the shared proxy field, so later code on this instance uses this proxy until
		// the next init call replaces it.
		_traceClientServiceProxy = new TraceClientServiceProxy();
		_traceClientServiceProxy.loggerTest();
		return result ;
	}

	/**
	 * init replaces both this field and _genTraceOperationResult on every operation, and each
	 * public method reads them right afterwards, so the object returned is the one built by the
	 * latest init call on this instance.
	 */
	TraceClientServiceProxy _traceClientServiceProxy=null ;
	private GenericTraceOperationResult _genTraceOperationResult ; 
	
	@Override
	public GenericTraceOperationResult switchOn(final IPasProject pasProject, String deviceName, Boolean isFs) {
		return doSimpleTraceConfig(pasProject,deviceName,isFs,TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_REQUEST) ;
	}

	@Override
	public GenericTraceOperationResult switchOff(final IPasProject project, String deviceName, Boolean isFs) {
		return doSimpleTraceConfig(project, deviceName, isFs,TraceServiceMessage.MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST) ;
	}
		
	@Override
	public GenericTraceOperationResult delete(final IPasProject pasProject, String deviceName, Boolean isFs) {
		return doSimpleTraceConfig(pasProject, deviceName, isFs,TraceServiceMessage.MSG_TRACING_DELETE_CONFIG_REQUEST) ;
	}
	
	@Override
	public ListTraceRulesStatusResult getStatusOfTraceRules(final IPasProject pasProject, String deviceName, Boolean isFSResource) {
		// For this request type init builds a ListTraceRulesStatusResult, which is what makes both
		// casts below succeed.
		init(deviceName,isFSResource,TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return (ListTraceRulesStatusResult)_genTraceOperationResult ;
		}

		ListTraceRulesStatusResult listTraceRulesResult = (ListTraceRulesStatusResult)_genTraceOperationResult;
		_traceClientServiceProxy.sendListTraceRulesStatusRequest(listTraceRulesResult,pasProject.getModel().getName(), deviceName, isFSResource);
		return listTraceRulesResult;
	}
	
	@Override
	public GenericTraceOperationResult uploadConfigFromResource(final IPasProject pasProject, String deviceName, Boolean isFSResource, String uploadTraceConfigDirPath) {
		
		init(deviceName,isFSResource,TraceServiceMessage.MSG_TRACING_UPLOAD_CONFIG_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return _genTraceOperationResult ;
		}

		File dstDir = new File(uploadTraceConfigDirPath);
		// check if directories exist and create them if necessary
		if(!dstDir.exists()){
			// A false return from mkdirs and a SecurityException both end in UNKNOWN_ERROR, and
			// nothing is sent to the proxy; an existing path is used as it is.
			Boolean mkDirSucess=false;
			try {
				mkDirSucess = dstDir.mkdirs() ;
			} catch (SecurityException e) {
				_genTraceOperationResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR) ;
				getLogger().error("Security Exception creating Directory Structure " + uploadTraceConfigDirPath);
				ExceptionLogger.logException(e);
				return  _genTraceOperationResult ;
			}
			if (!mkDirSucess) {
				_genTraceOperationResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR) ;
				getLogger().error("Problem creating Temporary Directory Structure for : " + uploadTraceConfigDirPath);
				return  _genTraceOperationResult ;
			}
		}
		// Upload doesnt need to transfer any configuration
		_traceClientServiceProxy.sendUploadTraceConfigRequest(_genTraceOperationResult, deviceName, isFSResource, uploadTraceConfigDirPath) ;
				
		return _genTraceOperationResult ;
	}
	
	@Override
	public GenericTraceOperationResult downloadConfigToResource(final IPasProject pasProject, String deviceName, Boolean isFSResource, List<TraceRule> traceRules) {

		init(deviceName, isFSResource,TraceServiceMessage.MSG_TRACING_DOWNLOAD_CONFIG_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return  _genTraceOperationResult ;
		}

		// The resource name is used only for the log message and for choosing the local config
		// location.
		String strResourceName = TraceOnlineOperationController.getResourceName(isFSResource) ;
		// An empty list stops before any file is written or any request is sent. The error is
		// carried by a new result object, not by the one init prepared.
		if (traceRules.isEmpty()) {	
			getLogger().error("Trace Rule List for device : (" +deviceName+ ") ,resource ("+strResourceName+") is Empty") ;
			GenericTraceOperationResult genTraceOperationResult = new GenericTraceOperationResult(deviceName,isFSResource) ;
			genTraceOperationResult.setInternalError(GenericTraceOperationResult.EMPTY_TRACE_RULES_ERROR) ;
			return genTraceOperationResult ;
		} 
		// The rules are written under the config location for this project, device and resource,
		// and that same path is then passed with the download request.
		String configDirPath = TraceLogicUtils.createDefaultConfigLocation(pasProject,deviceName, strResourceName).get() ;
		// write the trace rule list to JSON
		
		TRConfigurationWriter configWriter = new TRConfigurationWriter(pasProject) ;
		// Each failure returns before any request goes out. JSONException maps to
		// JSON_CREATE_ERROR, IOException maps to JSON_WRITE_ERROR, and anything else maps to
		// UNKNOWN_ERROR. Java requires the catch-all to come after the more specific catches.
		try {
			configWriter.tracingRulesToJson(traceRules, configDirPath);
		} catch (JSONException e) {
			ExceptionLogger.logException(e);
			_genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_CREATE_ERROR) ;
			return  _genTraceOperationResult ;
		} catch (IOException e) {
			ExceptionLogger.logException(e);
			_genTraceOperationResult.setInternalError(GenericTraceOperationResult.JSON_WRITE_ERROR) ;
			return  _genTraceOperationResult ;
		} catch(Exception e) {
			ExceptionLogger.logException(e);
			_genTraceOperationResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR) ;
			return  _genTraceOperationResult ;
		}

		// The temporary project directory is cleaned only after this call returns. The error
		// returns above skip that cleanup.
		_traceClientServiceProxy.sendDownloadTraceConfigRequest(_genTraceOperationResult, pasProject.getModel().getName(), deviceName,isFSResource, configDirPath) ;
		
		// Try to clean up the temporary directory structure
		TraceLogicUtils.cleanUpTempProjDir(pasProject) ;

		return _genTraceOperationResult;
	}
		
	/**
	 * Shared by switchOn, switchOff and delete. requestType picks the plain
	 * GenericTraceOperationResult in init and also tells the proxy which command to send.
	 */
	private GenericTraceOperationResult doSimpleTraceConfig(final IPasProject pasProject, String deviceName, Boolean isFSResource, int requestType) {
		init(deviceName, isFSResource,requestType) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return  _genTraceOperationResult ;
		}
		_traceClientServiceProxy.sendSimpleTraceRequest(_genTraceOperationResult, requestType, pasProject.getModel().getName(), deviceName, isFSResource) ;
		
		return _genTraceOperationResult;
		
	}
	
	@Override
	public ListFolderContentsResult getRemoteListFolderContents(final IPasProject pasProject, String deviceName, String relDstDirPath, Boolean bIsFSResource) {
		// init builds a ListFolderContentsResult for this request type, so the casts below hold.
		init(deviceName, bIsFSResource,TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return (ListFolderContentsResult) _genTraceOperationResult ;
		}
		ListFolderContentsResult listFolderContentsResult = (ListFolderContentsResult)_genTraceOperationResult;
		_traceClientServiceProxy.sendListFolderContentsJsonRequest(listFolderContentsResult,deviceName,relDstDirPath,bIsFSResource);
		return listFolderContentsResult;
	}

	@Override
	public GenericTraceOperationResult getFileFromResource(final IPasProject pasProject, String deviceName, String uploadDirPath, String uploadFileName, String dstDir,  Boolean isFSResource) {
		// uploadDirPath and uploadFileName identify the file on the resource, and dstDir is handed
		// to the proxy unchanged.
		init(deviceName, isFSResource,TraceServiceMessage.MSG_TRACING_READ_FILE_REQUEST);
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return _genTraceOperationResult;
		}
		_traceClientServiceProxy.sendReadFileFromResourceRequest(_genTraceOperationResult, pasProject.getModel().getName(),  deviceName,  uploadDirPath, uploadFileName, dstDir,  isFSResource);
		return _genTraceOperationResult; 
	}
	
	
	/**
	 * Prepares shared state for one operation: the result object, its operation index and a new
	 * proxy. Callers must check getInternalError before using the proxy.
	 */
	private void init(String deviceName, Boolean isFSResource,int traceOpType) {
		String strResource = TraceOnlineOperationController.getResourceName(isFSResource) ; 
		// The nine types listed first get a GenericTraceOperationResult keyed by the Boolean flag.
		// The status and folder-listing results take the resource name string from getResourceName
		// instead.
		switch (traceOpType) {
			case TraceServiceMessage.MSG_TRACING_DOWNLOAD_CONFIG_REQUEST:
			case TraceServiceMessage.MSG_TRACING_UPLOAD_CONFIG_REQUEST:
			case TraceServiceMessage.MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST:
			case TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_REQUEST:
			case TraceServiceMessage.MSG_TRACING_DELETE_CONFIG_REQUEST:
			case TraceServiceMessage.MSG_TRACING_READ_FILE_REQUEST:
			case TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST:
			case TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_REQUEST:
			case TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_REQUEST:
				_genTraceOperationResult = new GenericTraceOperationResult(deviceName, isFSResource) ;
				break ;

			case TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_REQUEST:
				_genTraceOperationResult = new ListTraceRulesStatusResult(deviceName, strResource) ;
				break ;
				
			case TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST:
				_genTraceOperationResult = new ListFolderContentsResult(deviceName, strResource) ;
				break;
				
			default:
				break ;

		}
		// The index is set before the proxy is built, so even a RUNTIME_ERROR result records which
		// operation it belongs to.
		_genTraceOperationResult.setOperationIndex(traceOpType);	
		// A constructor failure is logged and recorded as RUNTIME_ERROR. Every caller then returns
		// before touching _traceClientServiceProxy.
		try {
			_traceClientServiceProxy = new TraceClientServiceProxy();
		} catch (Exception e) {
			ExceptionLogger.logException( e);
			_genTraceOperationResult.setInternalError(GenericTraceOperationResult.RUNTIME_ERROR) ;
		}
	}
	
	@Override
	public GenericTraceOperationResult getSelectedTraces(final IPasProject pasProject,final String deviceName, final String resourceName,
														 final Date curDate, String uploadRootDirPath,final List<String> traceRuleNames, 
														 String fromDate, String toDate) {		
		// This is the only operation that receives a resource name string rather than the Boolean
		// flag, so the name is converted to the flag first.
		Boolean isFSResource = TraceLogUtils.isFSResource(resourceName) ;
		
		init( deviceName,  isFSResource,TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return _genTraceOperationResult;
		}
		// curDate becomes the date part of the upload folder name. fromDate and toDate are
		// forwarded as given.
		String strFolderNameDate = TraceLogUtils.GetFolderNameDateStr(curDate) ;
		_traceClientServiceProxy.sendUploadSelResTracesRequest(_genTraceOperationResult, pasProject.getModel().getName(), deviceName, isFSResource, uploadRootDirPath, traceRuleNames, strFolderNameDate, fromDate, toDate) ;

		return _genTraceOperationResult;
	}
	
	
	@Override
	public GenericTraceOperationResult deleteAllTraceLogs(final IPasProject pasProject, String deviceName, Boolean isFs) {
		init(deviceName, isFs,TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return  _genTraceOperationResult ;
		}
	 
        _traceClientServiceProxy.sendSimpleTraceRequest(_genTraceOperationResult, TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST, pasProject.getModel().getName(), deviceName, isFs) ;
        
        return _genTraceOperationResult;
	}

	@Override
	public GenericTraceOperationResult abortTraceOperation(final IPasProject pasProject, String deviceName, Boolean isFs, int traceOpType) {
		// init always uses the abort type for the result, while traceOpType names the operation to
		// abort and is passed only to the proxy.
		init(deviceName,isFs, TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_REQUEST) ;
		if (_genTraceOperationResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			return _genTraceOperationResult;
		}
		_traceClientServiceProxy.sendAbortTraceJobRequest(_genTraceOperationResult, deviceName,isFs,traceOpType);
		return _genTraceOperationResult;	
	}
	
	@Override
	public ListFolderContentsResult getTaskNamesForResource(IPasProject pasProject, String deviceName, Boolean isFs) {
		// For model "Plant" and device "D1" this gives "Plant/D1".
		String relDstPath = pasProject.getModel().getName()  +
		                    SLASH                  +
		                    deviceName ;
		return getRemoteListFolderContents(pasProject, deviceName, relDstPath, isFs);
	}

	@Override
	public ListFolderContentsResult getTraceRuleNamesForTask(IPasProject pasProject, String deviceName, Boolean isFs, String taskName) {
		// For model "Plant", device "D1" and task "T1" this gives "Plant/D1/T1".
		String relDstPath = pasProject.getModel().getName() + 
		                    SLASH                           +
		                    deviceName                      +
		                    SLASH                           +
		                    taskName ;
		return getRemoteListFolderContents(pasProject, deviceName, relDstPath, isFs);
	}

	@Override
	public ListFolderContentsResult getTraceLogDirectoriesForTraceRule(IPasProject pasProject, String deviceName, Boolean isFs, String taskName, String traceRuleName){
		// One level deeper than getTraceRuleNamesForTask, for example "Plant/D1/T1/Rule1".
		String relDstPath = pasProject.getModel().getName() +     
		                    SLASH                           + 
		                    deviceName                      +      
		                    SLASH                           +
		                    taskName                        + 
		                    SLASH                           +
		                    traceRuleName ;
		return getRemoteListFolderContents(pasProject, deviceName, relDstPath, isFs);
	}

	@Override
	public ListFolderContentsResult getTraceLogFilesForTraceDirectory( IPasProject pasProject, 
			                                                           String deviceName, 
			                                                           Boolean isFs, 
			                                                           String taskName, 
			                                                           String traceRuleName, 
			                                                           LocalDateTime traceFolderName){
		// The last segment is the folder date formatted with the pattern from
		// TraceLogUtils.dateFormat(), so the listed folder is model/device/task/rule/date.
		String relDstPath = pasProject.getModel().getName() +     
		                    SLASH                           + 
		                    deviceName                      + 
		                    SLASH                           +  
		                    taskName                        + 
		                    SLASH                           +
		                    traceRuleName                   +
		                    SLASH                           +
		                    traceFolderName.format(TraceLogUtils.dateFormat());
		return getRemoteListFolderContents(pasProject, deviceName, relDstPath, isFs);
	}
}
