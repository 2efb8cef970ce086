/*
 * Answers the online tracing operations from in-memory state and local files rather than from a
 * device. Static maps are keyed by device name and then by the resource flag. They record each
 * resource's switch state and whether its trace logs were deleted. A list of pending deletions is
 * consumed by the next matching status query, and every instance shares this state. Several
 * operations first pass through hasErrorBeenGenerated, which injects errors by counting calls once
 * the GenerateErrors command-line option or enableTestErrors turns it on. The listing methods
 * return generated names, and getSelectedTraces copies a bundled CSV template into one directory
 * per rule.
 */
package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.core.utils.ExceptionLogger;
import com.dravera.pas.platform.core.utils.FileDirectoryManager;
import com.dravera.pas.platform.deployment2.deploymentModel.Task;
import com.dravera.pas.platform.deployment2.logic.AbstractDeploymentTarget;
import com.dravera.pas.platform.deployment2.logic.DeploymentUtilities;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRConstants;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.control.configurations.TRConfigurationWriter;
import com.dravera.pas.tracing.logic.Activator;
import com.dravera.pas.tracing.logic.TraceLogicUtils;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;

public class FakeDebugger implements ITraceOnlineOperations {

	public final static String FAKE_DEBUGGER_ARG = "FakeDebugger";
	public final static String CREATE_ERRORS_ARG = "GenerateErrors";
	/**
	 * Stays null until the first isFakeDebugging call, then caches the command-line check for the
	 * rest of the run.
	 */
	private static Boolean _isDebuggingEnabled;
	/**
	 * Stays null until allowErrors reads the command line, unless enableTestErrors or
	 * stopGeneratingErrors sets it first; later those two overwrite it directly.
	 */
	private static Boolean _isGenerateError;
	/**
	 * Type codes passed to addListFileInfoObject: TR_FILE marks generated log files, TR_FOLDER
	 * marks tasks, rules and log directories.
	 */
	private static String TR_FILE  = "0";
	private static String TR_FOLDER = "1";

	private static Logger _logger = null;

	/**
	 * Outer key is the device name, inner key the resource flag, value true for switched on and
	 * false for switched off; a missing entry makes getStatusOfTraceRules derive a state from list
	 * position.
	 */
	private static Map<String, Map<Boolean, Boolean>> _deviceToResourceStatus = new HashMap<String, Map<Boolean, Boolean>>();	


	/**
	 * Same keys as the status map; true means deleteAllTraceLogs ran for that resource, and
	 * downloadConfigToResource sets it back to false so getSelectedTraces creates files again.
	 */
	private static Map<String, Map<Boolean, Boolean>> _deviceToResourceTraceLogsDeleted = new HashMap<String, Map<Boolean, Boolean>>();

	/**
	 * With errors allowed, the counter runs 0 to 5 and fails the call that finds it at 5; the
	 * value -1 instead fails every guarded call and never changes.
	 */
	private static final int OP_COUNT_BEFORE_ERRROR = 5;
	private static final int NO_OP_COUNT_BEFORE_ERRROR = -1;
	private static int _currentOperationCount = 0;
	private final String zeroStr = "0";
	/**
	 * Path inside this plugin's bundle, resolved to a real file by getDummyLogFilePath.
	 */
	private final String templatePath = "dummydata/TraceLogTemplate.csv";
	// Each entry maps a device name to the resource flag of a deleted configuration
	private static List<HashMap<String, Boolean>> _deletedRulesArray = new ArrayList<HashMap<String, Boolean>>();

	/**
	 * returns {@link Logger} This logger is used to log messages that are displayed on the 
	 * Tracing views
	 */
	public static Logger getLogger() {
		// Fetched lazily on the first call; every later call returns the same instance.
		if (_logger == null)
		  //This is the logger which gets displayed in the tracing views
		_logger = PlatformCorePlugin.getUserActionsLogger();
		return _logger;
	}


	@Override
	public GenericTraceOperationResult loggerTest(){
		GenericTraceOperationResult result = new GenericTraceOperationResult("dummyDevice", true);
		getLogger().log(Level.toLevel("USER_ACTION"), "JORDAN : loggerTest Message from FakeDebugger");	
		return result;
	}
	
	/**
	 * The command line is read once, so later changes to the system property have no effect on the
	 * cached answer.
	 */
	public static boolean isFakeDebugging() {

		if (_isDebuggingEnabled == null) {
			_isDebuggingEnabled = checkForCommand(FAKE_DEBUGGER_ARG);
		}
		return _isDebuggingEnabled;
	}

	/**
	 * Unlike isFakeDebugging, the cached value can be replaced at any time by enableTestErrors or
	 * stopGeneratingErrors.
	 */
	private static boolean allowErrors() {

		if (_isGenerateError == null) {
			_isGenerateError = checkForCommand(CREATE_ERRORS_ARG);
		}
		return _isGenerateError;
	}

	/**
	 * Passing true moves the counter to -1, so every guarded operation fails until errors are
	 * switched off; passing false only disables injection and leaves the counter where it is.
	 */
	public static void enableTestErrors(Boolean bCreateErrors) {
		_isGenerateError = bCreateErrors;
		if (bCreateErrors) {
			_currentOperationCount = NO_OP_COUNT_BEFORE_ERRROR;
		}
	}

	/**
	 * Case-insensitive substring test on the eclipse.commands property, so any argument containing
	 * the text matches, e.g. "-fakedebugger" matches FAKE_DEBUGGER_ARG.
	 */
	private static boolean checkForCommand(String arg) {

		if (System.getProperty("eclipse.commands").toUpperCase().indexOf(arg.toUpperCase()) != -1) {
			return true;
		}
		return false;
	}
	
	
	
	@Override
	public ListTraceRulesStatusResult getStatusOfTraceRules(IPasProject pasProject, String deviceName, Boolean isFSResource) {
		ListTraceRulesStatusResult listTraceRulesStatusResult = new ListTraceRulesStatusResult(deviceName, TraceOnlineOperationController.getResourceName(isFSResource));
		// With an injected error the result carries the error and an empty rule list.
		if (hasErrorBeenGenerated(listTraceRulesStatusResult)) {
			return listTraceRulesStatusResult;
		}
		
		int curLoopIndex;
		Boolean stateSetByFakeDeb = null;
		TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);
		
	// -----------------------------------------------------------------------------------------------------------------------------------
	// check if trace rule was deleted
	// -----------------------------------------------------------------------------------------------------------------------------------
		if (!_deletedRulesArray.isEmpty()) {
   			// A delete for this device and resource consumes one entry and reports no rules once;
   			// returning right after the removal keeps the loop from iterating the modified list.
   			for (HashMap <String, Boolean> hashMap: _deletedRulesArray) {
   			
   				if (hashMap.containsKey(deviceName) && hashMap.get(deviceName).equals(isFSResource)) {
   					
   					_deletedRulesArray.remove(hashMap);
   					return listTraceRulesStatusResult;
   				}
   			}
   		}
		
		List<TraceRule> traceRules = trController.getTraceRulesforResource(pasProject, deviceName, isFSResource);
		
		//Sorting the traceRules collection in sequence of the names
		traceRules.sort(new Comparator<TraceRule>() {
			@Override public int compare(TraceRule tr1, TraceRule tr2) {
				return tr1.getName().compareToIgnoreCase(tr2.getName());
			}
		});
		
		// create list of results
		curLoopIndex = traceRules.size() ;
		for(TraceRule curTraceRule : traceRules){
	
// -----------------------------------------------------------------------------------------------------------------------------------
// check if state was changed by the fake debugger
// -----------------------------------------------------------------------------------------------------------------------------------
			if (_deviceToResourceStatus.containsKey(deviceName) && _deviceToResourceStatus.get(deviceName).containsKey(isFSResource)) {
				stateSetByFakeDeb = _deviceToResourceStatus.get(deviceName).get(isFSResource);
			}
			
// -----------------------------------------------------------------------------------------------------------------------------------
// set the corresponding status
// -----------------------------------------------------------------------------------------------------------------------------------
			
			int state;
			if(!curTraceRule.isActivated()){
				state = TraceRuleStatus.TRACE_RULE_STATUS.DEACTIVATED.ordinal();
			} else {
				if (stateSetByFakeDeb != null) {
					state = stateSetByFakeDeb ? 
							TraceRuleStatus.TRACE_RULE_STATUS.ACTIVATED_SWITCHED_ON.ordinal() : 
							TraceRuleStatus.TRACE_RULE_STATUS.ACTIVATED_SWITCHED_OFF.ordinal();
				} else {// no state set yet: derive one from the position in the list
					// The modulo wraps the index over the status ordinals, so the result is always
					// a valid status; deactivated rules never reach this branch.
					state = curLoopIndex % TraceRuleStatus.TRACE_RULE_STATUS.values().length;
					if(state == TraceRuleStatus.TRACE_RULE_STATUS.DEACTIVATED.ordinal()){
						// derived state deactivates the rule
						trController.setTRActivateValue(curTraceRule, false);
						if (!_deviceToResourceStatus.containsKey(deviceName) || 
								(!_deviceToResourceStatus.get(deviceName).containsKey(isFSResource))) {
							// The state is stored only if none exists yet; setState also runs
							// hasErrorBeenGenerated, so deriving a state counts as an operation
							// for error injection.
							setState(deviceName, isFSResource, false);
							}
					} else {	// rule activated
						if (!_deviceToResourceStatus.containsKey(deviceName) || 
							(!_deviceToResourceStatus.get(deviceName).containsKey(isFSResource))) {
							// Only ACTIVATED_SWITCHED_ON stores true; any other derived activated
							// ordinal stores false, i.e. switched off.
							setState(deviceName, isFSResource, state == TraceRuleStatus.TRACE_RULE_STATUS.ACTIVATED_SWITCHED_ON.ordinal());
						}
					}
					curLoopIndex--;
				}
			}
			// The status is reported as the enum ordinal, not the enum value.
			listTraceRulesStatusResult.addtoTracingRulesStatus(curTraceRule.getName(), state);
		}

		return listTraceRulesStatusResult;
	}

	@Override
	public GenericTraceOperationResult switchOn(IPasProject pasProject, String deviceName, Boolean isFs) {
		return setState(deviceName, isFs, true);
	}

	@Override
	public GenericTraceOperationResult switchOff(IPasProject project, String deviceName, Boolean isFs) {
		return setState(deviceName, isFs, false);
	}

	/**
	 * Creates the per-device map on first use and overwrites any previous state of the same
	 * resource; an injected error leaves the stored state unchanged.
	 */
	private GenericTraceOperationResult setState(String deviceName, Boolean isFs, boolean switchedOn) {
		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFs);
		if (hasErrorBeenGenerated(result)) {
			return result;
		}

		Map<Boolean, Boolean> resourcesToState = _deviceToResourceStatus.get(deviceName);
		if (resourcesToState == null) {
			resourcesToState = new HashMap<>();
			_deviceToResourceStatus.put(deviceName, resourcesToState);
		}
		resourcesToState.put(isFs, switchedOn);

		return result;
	}

	@Override
	public GenericTraceOperationResult delete(IPasProject pasProject, String deviceName, Boolean isFs) {
		// Each call adds its own entry, so two deletes of the same resource make the next two
		// status queries report no rules.
		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFs);
		if (hasErrorBeenGenerated(result)) {
			return result;
		}
		HashMap<String, Boolean> devResMap = new HashMap<String, Boolean>(1);
		devResMap.put(deviceName, isFs);
		_deletedRulesArray.add(devResMap);

		// Clearing the stored switch state makes status queries after the pending entry is
		// consumed derive states from scratch.
		if (_deviceToResourceStatus.containsKey(deviceName)) {
		  _deviceToResourceStatus.get(deviceName).remove(isFs);
		}
		return result;
	}
	
	/**
	 * Trace with errors allowed and the counter at 0: calls at 0 to 4 succeed and raise it to 5,
	 * the sixth call fails and resets it to 0, so one call in six fails; with errors off the
	 * counter is untouched.
	 */
	private boolean hasErrorBeenGenerated(GenericTraceOperationResult result) {
		boolean bResultContainsError = false;
		if (allowErrors()) {
			if ((_currentOperationCount == OP_COUNT_BEFORE_ERRROR) || (_currentOperationCount == NO_OP_COUNT_BEFORE_ERRROR)) {
				result.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
				bResultContainsError = true;
			}
			if (_currentOperationCount == OP_COUNT_BEFORE_ERRROR) {
				_currentOperationCount = 0;
			} else if (_currentOperationCount != NO_OP_COUNT_BEFORE_ERRROR) {
				_currentOperationCount++;
			}
		}
		return bResultContainsError;
	}

	/**
	 * The counter keeps its value, so injection resumes from the same point if allowed again.
	 */
	public static void stopGeneratingErrors() {
		_isGenerateError = false;
	}


	/**
	 * Marks the trace status as a runtime error rather than setting an internal error code.
	 */
	private GenericTraceOperationResult createErrorResult(String deviceName, Boolean isFSResource) {
		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFSResource);
		result.setTraceStatus(GenericTraceOperationResult.RUNTIME_RESULT_ERROR);
		return result;
	}

	@Override
	public GenericTraceOperationResult downloadConfigToResource(IPasProject pasProject, String deviceName, Boolean isFSResource, 
		    List<TraceRule> traceRules) {
		
		// The configuration JSON goes into the project's default configuration location for this
		// device and resource, which uploadConfigFromResource later copies.
		String configDirPath = TraceLogicUtils.createDefaultConfigLocation(pasProject, deviceName, TraceOnlineOperationController.getResourceName(isFSResource)).get();
		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFSResource);
		TRConfigurationWriter configWriter = new TRConfigurationWriter(pasProject);
		try {
			configWriter.tracingRulesToJson(traceRules, configDirPath);
		} catch (Exception e1) {
			ExceptionLogger.logException(e1);
			result.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
			return result;
		}
		// Checked after the files are written, so an injected error is reported even though the
		// JSON already exists; the return value is not needed because the error is set on the
		// result.
		hasErrorBeenGenerated(result);
		// The flag is reset only when the device already has an entry; devices never passed to
		// deleteAllTraceLogs have nothing to reset.
		if (_deviceToResourceTraceLogsDeleted.containsKey(deviceName)) {
			_deviceToResourceTraceLogsDeleted.get(deviceName).put(isFSResource, false);
		}
		
		return result;
	}

	@Override
	public GenericTraceOperationResult uploadConfigFromResource(IPasProject pasProject, String deviceName, 
			Boolean isFSResource, String uploadTraceConfigDirPath) {
		TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);
		// Round trip: the current rules are first written through downloadConfigToResource, and
		// that same directory is then copied to the requested upload path.
		List<TraceRule> traceRules = trController.getTraceRulesforResource(pasProject, deviceName, isFSResource);
		
		//download to target
		GenericTraceOperationResult downloadResult = downloadConfigToResource(pasProject, deviceName, isFSResource, traceRules);
		if (downloadResult.hasError()) {
			return downloadResult;
		}
		//upload from target
		GenericTraceOperationResult uploadResult = new GenericTraceOperationResult(deviceName, isFSResource);
		Optional<String> upLoc = TraceLogicUtils.createDefaultConfigLocation(pasProject, deviceName, TraceOnlineOperationController.getResourceName(isFSResource));
		File srcFile = new File(upLoc.get());
		File dstFolder = new File(uploadTraceConfigDirPath);
		try {
			 // Copies the contents of the configuration directory into the destination folder,
			 // creating the destination when it does not exist.
			 FileUtils.copyDirectory(srcFile, dstFolder);
		} catch (IOException e) {
			uploadResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
			ExceptionLogger.logException(e);
			}
		return uploadResult;
	}

	@Override
	public GenericTraceOperationResult getFileFromResource(IPasProject pasProject, String deviceName, 
			String uploadDirPath, String uploadFileName, String dstDir, Boolean isFSResource)
	{
		// Always answers with a runtime-error trace status; no file is fetched.
		return createErrorResult(deviceName, isFSResource);
	}

	@Override
	public ListFolderContentsResult getRemoteListFolderContents(IPasProject pasProject, String deviceName, 
			                                                    String relDstDirPath, Boolean isFSResource) {
		ListFolderContentsResult result = new ListFolderContentsResult(deviceName, TraceOnlineOperationController.getResourceName(isFSResource));
		result.setTraceStatus(GenericTraceOperationResult.RUNTIME_RESULT_ERROR);
		return result;
	}

	/**
     Creates dummy trace logs for the given trace rules in local storage,
     unless the trace logs of the resource have been deleted.
   @param curDate - current Date required to form the folder name for trace logs.
   @param resourceName of the resource on which the Trace rule exists.
   @param deviceName of the device on which the Trace rule exists.
   @param uploadRootDirPath root directory to save the created files.
   @param traceRuleNames names of the Tracing rules of which trace logs are to be created.
   @return the result of the upload operation
	 */
	@Override
	public GenericTraceOperationResult getSelectedTraces(IPasProject pasProject, String deviceName, String resourceName, Date curDate,
			String uploadRootDirPath,List<String> traceRuleNames,String fromDate,String toDate) {
		
		// The resource flag is derived from the resource name, so it matches the keys used by
		// deleteAllTraceLogs.
		GenericTraceOperationResult upResTraceLogsResult = new GenericTraceOperationResult(deviceName, TraceLogUtils.isFSResource(resourceName));
		if (hasErrorBeenGenerated(upResTraceLogsResult)) {
			upResTraceLogsResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
			return upResTraceLogsResult;
		}

		//check if trace logs were deleted
		if(_deviceToResourceTraceLogsDeleted.containsKey(deviceName)) {
			if(Boolean.TRUE.equals(_deviceToResourceTraceLogsDeleted.get(deviceName).get(TraceLogUtils.isFSResource(resourceName)))) { 
				return upResTraceLogsResult;
			}
		}
		// create trace logs
		createTraceLogs(upResTraceLogsResult, pasProject, deviceName, resourceName, curDate, uploadRootDirPath, traceRuleNames);
		return upResTraceLogsResult;
	}
	
	/**
	 * This method creates the trace logs under the {@code uploadRootDirPath} in the local storage 
	 * with the name of the trace logs made of the formatted current date and '_0001.csv'.
	 * The contents of those trace logs are a copy of the contents of 'TraceLogTemplate.csv' file.
	 *   
	 * @param upResTraceLogsResult - result object
	 * @param pasProject - PasProject
	 * @param deviceName - deviceName
	 * @param resourceName - resourceName
	 * @param curDate - currrent date
	 * @param uploadRootDirPath - path for the root directory where the top folder for copying tracelogs is to be created
	 * @param traceRuleNames - list of tracerules to generate logs
	 */
	private void createTraceLogs(GenericTraceOperationResult upResTraceLogsResult, IPasProject pasProject, 
			                      String deviceName, String resourceName,Date curDate, 
			                      String uploadRootDirPath, List<String> traceRuleNames) {
		
		DateFormat tracelogDateFormat = new SimpleDateFormat(TRConstants.TR_LOG_FILE_FORMAT);
		// Every rule gets the same file name, the formatted date plus "_0001.csv", each inside its
		// own directory.
		String traceLogName = tracelogDateFormat.format(curDate)+"_0001.csv";
		File srcFile = null;
		try {
			 // The template is resolved once before the loop, so a lookup failure ends the call
			 // before any directory is created.
			 Path path = new Path(this.templatePath);
			 srcFile = getDummyLogFilePath(path);
		} catch (IOException e) {
			upResTraceLogsResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
			return;
		}
		
		// Sorts the caller's list in place, so the list passed in must be modifiable and comes
		// back reordered.
		traceRuleNames.sort(new Comparator<String>() {
			@Override public int compare(String tr1, String tr2) {	
				return tr1.compareToIgnoreCase(tr2); }
			});
		
		for(String traceRuleName : traceRuleNames) {
			String reldestDirPath = new TraceLogUtils().getRelLocalTraceLogDirPath(pasProject.getName(),curDate,
					                                           deviceName, resourceName, traceRuleName);
		    
			/*The absolute path to the destination directory inside which all trace logs are to be copied.
			   This will be the combination of uploadRootDirPath and reldestDirPath.
		     */
			String dstDirPath = uploadRootDirPath+"\\"+reldestDirPath;
			
			// Stays true when the directory already exists; only a failed mkdirs turns it false.
			Boolean dirStructureCreated = true;
			File dstDir = new File(dstDirPath);
			if (!dstDir.exists()) {
				try {
					dirStructureCreated = dstDir.mkdirs();
				    }
				catch(SecurityException e) {
					upResTraceLogsResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
					getLogger().error("Security Exception creating directory structure "+ dstDirPath);
					ExceptionLogger.logException(e);
					// Returning ends the whole loop, so files already copied for earlier rules
					// remain while later rules get none.
					return;
					}
				}
			
			if(!dirStructureCreated) {
		    	//Internal Error in case structure could not be created
		      upResTraceLogsResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
		    	getLogger().error("Error creating directory structure "+ dstDirPath);
		    	return;
		    }
			
			String dstFilePath = uploadRootDirPath+"\\"+reldestDirPath +"\\"+traceLogName;
			File dstFile = new File(dstFilePath);
			try {
				FileDirectoryManager.copyFileOrDir(srcFile, dstFile);
			   }
			catch (IOException e) {
				upResTraceLogsResult.setInternalError(GenericTraceOperationResult.UNKNOWN_ERROR);
				getLogger().error("IO Exception copying  from + from dstRootPath +to  dstFilePath+");
				ExceptionLogger.logException(e);
				return;
			}
		}
		
	}
	
	private static File getDummyLogFilePath(Path path) throws IOException {
		// Finds the template inside this bundle; FileLocator.toFileURL gives a file URL,
		// extracting the entry to a local file when the bundle is not unpacked.
		URL fileURL = FileLocator.find(Activator.getDefault().getBundle(), path, null);
		String fileUrlPath = FileLocator.toFileURL(fileURL).getPath();
		URI uri = URI.createFileURI(fileUrlPath);																
		return new File(uri.toFileString());
	}
	
	/**
	 * returns {@link GenericTraceOperationResult}
	 * Marks the trace logs of the resource as deleted. If getStatusOfTraceRules reports a tracerule 
	 * in running state, an internal error is set on the result as well.
	 */
	@Override
	public GenericTraceOperationResult deleteAllTraceLogs(IPasProject pasProject,String deviceName,Boolean isFs) {
		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFs);
		if (hasErrorBeenGenerated(result)) {
			return result;
		}
		// The full status query runs here, so it can consume a pending delete entry, store derived
		// states and advance the error counter.
		ListTraceRulesStatusResult statusOfTraceRules = getStatusOfTraceRules(pasProject, deviceName, isFs);
		if (statusOfTraceRules.getTracingRulesStatus().containsValue(TraceRuleStatus.TRACE_RULE_STATUS.ACTIVATED_SWITCHED_ON)) {
		   result.setInternalError(GenericTraceOperationResult.RUNTIME_RESULT_REQUEST_NOT_ALLOWED);
		}
		// The deleted flag is set even when the request was marked as not allowed above.
		if(_deviceToResourceTraceLogsDeleted.containsKey(deviceName)) {
		   _deviceToResourceTraceLogsDeleted.get(deviceName).put(isFs, true);
		}
		else {
		  Map<Boolean, Boolean> resourceToState = new HashMap<Boolean, Boolean>();
		  resourceToState.put(isFs, true);
		  _deviceToResourceTraceLogsDeleted.put(deviceName, resourceToState);
		}
		return result;
	}

	@Override
	public ListFolderContentsResult getTaskNamesForResource(IPasProject pasProject, String deviceName, Boolean isFs) {
	
		String resource = TraceOnlineOperationController.getResourceName(isFs);
		ListFolderContentsResult listFolderContents = new ListFolderContentsResult(deviceName, resource);
				
		listFolderContents.setInternalError(GenericTraceOperationResult.NO_ERROR);
		listFolderContents.setTraceStatus(0);
			
		List<AbstractDeploymentTarget> deploymentTargets = DeploymentUtilities.getAllDeploymentTargets(pasProject);
		deploymentTargets.forEach(target -> {
			for (Task t : target.getAllTasks())
				listFolderContents.addListFileInfoObject(t.getName(), TR_FOLDER, zeroStr); 
		});
			
		return listFolderContents;
	}

	@Override
	public ListFolderContentsResult getTraceRuleNamesForTask(IPasProject pasProject, String deviceName, Boolean isFs,
			String taskName) {
		
		String resource = TraceOnlineOperationController.getResourceName(isFs);
		ListFolderContentsResult listFolderContents = new ListFolderContentsResult(deviceName, resource);
		TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);
				
		listFolderContents.setInternalError(GenericTraceOperationResult.NO_ERROR);
		listFolderContents.setTraceStatus(0);
		
		Collection<TraceRule> allTraceRules = trController.getAllTraceRules();
		// Selects rules from all rules of the controller by task name, not only those of this
		// device or resource.
		Collection<String> traceRuleNames = allTraceRules.stream().filter(t -> taskName.equals(trController.getTaskName(t))).map(t -> t.getName()).collect(Collectors.toList());
		traceRuleNames.forEach(ruleName -> listFolderContents.addListFileInfoObject(ruleName, TR_FOLDER, zeroStr));
		
		return listFolderContents;
	}

	@Override
	public ListFolderContentsResult getTraceLogDirectoriesForTraceRule(IPasProject pasProject, String deviceName,Boolean isFs,
			String taskName, String traceRuleName) {
		
		String resource = TraceOnlineOperationController.getResourceName(isFs);
		ListFolderContentsResult listFolderContents = new ListFolderContentsResult(deviceName, resource);
		
		listFolderContents.setInternalError(GenericTraceOperationResult.NO_ERROR);
		listFolderContents.setTraceStatus(0);
		
		// The range limits come from TRConstants; the loop below emits one folder name every 30
		// minutes, the end excluded.
		LocalDateTime dateFrom = LocalDateTime.of(2021, TRConstants.DATE_MONTH_FROM_LOGFILE_GENERATION, TRConstants.DATE_DAY_FROM_LOGFILE_GENERATION,
				  TRConstants.DATE_HOUR_FROM_LOGFILE_GENERATION, TRConstants.DATE_MIN_FROM_LOGFILE_GENERATION, TRConstants.SECONDS_LOGFILE_GENERATION,
				  TRConstants.MILLISECONDS_LOGFILE_GENERATION);
		LocalDateTime dateTo = LocalDateTime.of(2021, TRConstants.DATE_MONTH_TO_LOGFILE_GENERATION, TRConstants.DATE_DAY_TO_LOGFILE_GENERATION,
				 TRConstants.DATE_HOUR_TO_LOGFILE_GENERATION, TRConstants.DATE_MIN_TO_LOGFILE_GENERATION, TRConstants.SECONDS_LOGFILE_GENERATION,
				 TRConstants.MILLISECONDS_LOGFILE_GENERATION);

		// For example a range from 10:00 to 11:00 yields the folders 10:00 and 10:30.
		for(LocalDateTime date = dateFrom; date.isBefore(dateTo); date =  date.plusMinutes(30)) {
			listFolderContents.addListFileInfoObject(date.format(TraceLogUtils.dateFormat()), TR_FOLDER, zeroStr);
		}
				
		return listFolderContents;
	}

	@Override
	public ListFolderContentsResult getTraceLogFilesForTraceDirectory(IPasProject pasProject, String deviceName, Boolean isFs,
			String taskName, String traceRuleName, LocalDateTime traceFolderName) {
		
		String resource = TraceOnlineOperationController.getResourceName(isFs);
		ListFolderContentsResult listFolderContents = new ListFolderContentsResult(deviceName, resource);
			
		listFolderContents.setInternalError(GenericTraceOperationResult.NO_ERROR);
		listFolderContents.setTraceStatus(0);
		
		// Names depend on the current clock: 30 entries 5 minutes apart, the first 5 minutes after
		// now, each built from the folder date plus the time text and ".csv"; LocalTime wraps at
		// midnight, so from 23:50 the first two are 23:55 and 00:00.
		LocalTime time = LocalTime.now();

		for(int i = 0;i<30;i++) {
				time = time.plusMinutes(5);
				listFolderContents.addListFileInfoObject(traceFolderName.format(TraceLogUtils.dateFormat())+ time +".csv", TR_FILE, zeroStr);
		}
				
		return listFolderContents;
	}


	@Override
	public GenericTraceOperationResult abortTraceOperation(IPasProject pasProject, String deviceName, Boolean isFSResource,
			int traceOpType) {
		return null;
	}
	
	/**
	 * Clears only the switch-state and deleted-logs maps; pending deletions, the error counter and
	 * the cached command-line flags remain.
	 */
	public static void resetFakeDebbugerCaches() {
		_deviceToResourceStatus.clear();
		_deviceToResourceTraceLogsDeleted.clear();
	}
}
