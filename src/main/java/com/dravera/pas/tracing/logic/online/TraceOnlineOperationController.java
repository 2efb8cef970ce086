package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.deployment2.logic.Messages;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRConstants;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.control.errorhandling.TRControlResult;
import com.dravera.pas.tracing.control.errorhandling.validator.TracingSupportedValidator;
import com.dravera.pas.tracing.logic.TraceLogicUtils;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TraceRule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.TreeItem;

/**
 * There are 2 kind of methods in this class. 
 * 1) Methods that simply call the suitable method from "ITraceOnlineOperations"
 * 2) Helper functions to create the required data structures, such as createTraceRulesStatus
 */

public class TraceOnlineOperationController {
	private final ITraceOnlineOperations _operationPerformer;
	/**
	 * Every directory except the newest is assumed to hold this many logs. The newest directory's
	 * count is replaced by the number of files actually found.
	 */
	private final int MAX_TRACES_PER_DIRECTORY = 40;
	/**
	 * Only file names matching TRACE_FILE_TIMESTAMP_PATTERN are counted as trace logs. All other
	 * entries in a directory listing are ignored.
	 */
	Predicate<String> isTraceFile = i -> i.matches(TRConstants.TRACE_FILE_TIMESTAMP_PATTERN);
	
	public static Logger getLogger() {
		return PlatformCorePlugin.getLogger(TraceOnlineOperationController.class);
	}

	/**
	 * The operation performer is chosen once, at construction. Every later call on this instance
	 * goes to the same fake or real implementation.
	 */
	public TraceOnlineOperationController() {
		// If fake debugging is enabled, use the dummy / fake debugger.
		this._operationPerformer = FakeDebugger.isFakeDebugging() ? new FakeDebugger() : new TraceOnlineOperations();
	}
	
	public GenericTraceOperationResult loggerTest(String deviceName, Boolean isFSResource) {
		
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"),
				"JORDAN : loggerTest Message from TraceOnlineOperationController");

		GenericTraceOperationResult result = new GenericTraceOperationResult(deviceName, isFSResource);
		_operationPerformer.loggerTest();
		return result;
	}
	
	public  Collection<GenericTraceOperationResult> downloadConfigToResource(IPasProject pasProject, Collection<TraceRuleData> traceRules){
		
		// Rules are grouped by device and resource, so each pair gets exactly one download call
		// carrying all of its rules.
		Map<DeviceResourceHolder, List<TraceRule>> deviceAndResourceToRules = new HashMap<DeviceResourceHolder, List<TraceRule>>();
		
		for (TraceRuleData rule : traceRules) {
			DeviceResourceHolder holder = new DeviceResourceHolder(rule.getDeviceName(), rule.getResource());
			if (!deviceAndResourceToRules.containsKey(holder)) {
				deviceAndResourceToRules.put(holder, new ArrayList<>());
			}
			deviceAndResourceToRules.get(holder).add(rule.getTraceRule());
		}
		
		List<GenericTraceOperationResult> results = new ArrayList<>();
	
		// One result is produced per distinct device/resource pair. HashMap iteration order is
		// unspecified, so the order of results does not follow the order of the input rules.
		for (DeviceResourceHolder device : deviceAndResourceToRules.keySet()) {
			PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Download trace rules to " + device._name + "/" + getResourceName(device._isFs));		 
			results.add( _operationPerformer.downloadConfigToResource(pasProject, device._name, device._isFs, deviceAndResourceToRules.get(device)));
		}
		
		return results;
	}
	
	/**
	 * This is the map key for grouping. Two holders are equal only when both name and resource
	 * kind match. The name must not be null, because equals and hashCode dereference it.
	 */
	private class DeviceResourceHolder{
		private final String _name;
		private final boolean _isFs;
		public DeviceResourceHolder(String name, boolean isFs) {
			_name = name;
			_isFs = isFs;
		}
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof DeviceResourceHolder) {
				if (_name.equals(((DeviceResourceHolder)obj)._name)) {
					if (_isFs == ((DeviceResourceHolder)obj)._isFs) {
						return true;
					}
				}
				return false;
			}else {
				return false;
			}
		}
		@Override
		public int hashCode() {
			// Boolean.hashCode gives 1231 for true and 1237 for false. For a name "A" (hash 65) on
			// the FS resource, the result is 31*65 + 1231 = 3246.
			return (31 * _name.hashCode() + Boolean.hashCode(_isFs));
		}
	}

	public ListTraceRulesStatusResult getStatusOfTraceRules(IPasProject pasProject, String deviceName,
			Boolean isFSResource) {
		
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Getting status of trace rules for " + deviceName + "/" + getResourceName(isFSResource));		 

		return _operationPerformer.getStatusOfTraceRules(pasProject, deviceName, isFSResource);
	}

	public GenericTraceOperationResult switchOn(IPasProject pasProject, String deviceName, Boolean isFs) { 
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Switching On trace rules on " + deviceName + "/" + getResourceName(isFs));		 
		return _operationPerformer.switchOn(pasProject, deviceName, isFs);
	}

	public GenericTraceOperationResult switchOff(IPasProject pasProject, String deviceName, Boolean isFs) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Switching Off trace rules on " + deviceName + "/" + getResourceName(isFs));		 
		return _operationPerformer.switchOff(pasProject, deviceName, isFs);
	}

	public GenericTraceOperationResult delete(IPasProject pasProject, String deviceName, Boolean isFs) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Deleting trace rules on " + deviceName + "/" + getResourceName(isFs));		 
		return _operationPerformer.delete(pasProject, deviceName, isFs);
	}

	public List<TraceRuleStatus> getTraceRuleStatus(IPasProject pasProject, String deviceName,
			Boolean isFSResource) {
		
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Retrieving the Status of Trace Rules " + deviceName + "/" + getResourceName(isFSResource));		 

		// The raw status is turned into display rows: either a single error row, or one row per
		// rule sorted by name.
		ListTraceRulesStatusResult traceRulesStatus = _operationPerformer.getStatusOfTraceRules(pasProject,
				deviceName, isFSResource);
		return createTraceRulesStatus(deviceName, traceRulesStatus, isFSResource);
	}
	
	/**
	 * Finds out if the device supports tracing
	 * 
	 * @return true when this device supports tracing
	 */
	public static boolean doesDeviceSupportsTracing(IPasProject pasProject, String deviceName){
		
		return TracingSupportedValidator.doesDeviceSupportTracing(pasProject, deviceName);

	}

	/**
	 * Create the Trace Rule Status list. We use the TraceRuleStatus to keep track
	 * of the status, and let the function / class that shows the data extract
	 * the required information.
	 * 
	 * @param deviceName
	 * @param listTraceRulesStatusResult
	 * @param isFSResource
	 * @return one error entry on failure, otherwise one entry per trace rule sorted by name
	 */
	private List<TraceRuleStatus> createTraceRulesStatus(String deviceName, ListTraceRulesStatusResult listTraceRulesStatusResult, Boolean isFSResource) {
		String strResourceName = getResourceName(isFSResource);

		List<TraceRuleStatus> listTraceRuleStatus = new ArrayList<TraceRuleStatus>();

		// Check if there is an internal error first, then return.
		if (listTraceRulesStatusResult.getInternalError() != GenericTraceOperationResult.NO_ERROR) {
			listTraceRuleStatus.add(new TraceRuleStatus(deviceName, strResourceName,
					GenericTraceOperationResult.internalErrorToPropStr.get(listTraceRulesStatusResult.getInternalError()),
					true));
			return listTraceRuleStatus;
		}
		// There is an error from the trace feature then return the error
		if (listTraceRulesStatusResult.getTraceStatus() != 0) {
			// Check if the error has to show an icon, we return only one entry with this error
			Boolean hasErrorIcon = TraceLogicUtils.useErrorIcon(listTraceRulesStatusResult.getOperationIndex(),
					listTraceRulesStatusResult.getTraceStatus()); 

			listTraceRuleStatus.add(new TraceRuleStatus(deviceName, strResourceName,
					GenericTraceOperationResult.traceOpStatusToPropStr.get(listTraceRulesStatusResult.getTraceStatus()),
					hasErrorIcon));
			return listTraceRuleStatus;
		}

		// Then use a normal tree map to sort the list of keys , and implement the sort.
		TreeMap<String,TraceRuleStatus.TRACE_RULE_STATUS> sortedTrRulesStatusResult = new TreeMap<String, TraceRuleStatus.TRACE_RULE_STATUS>();
		sortedTrRulesStatusResult.putAll(listTraceRulesStatusResult.getTracingRulesStatus());

		// Trace Rules could be empty, so we get an empty list!
		for (String traceRuleName : sortedTrRulesStatusResult.keySet()) {
			listTraceRuleStatus.add(new TraceRuleStatus(deviceName, strResourceName, traceRuleName,
					sortedTrRulesStatusResult.get(traceRuleName)));
		}
		return listTraceRuleStatus;
	}

	public ListFolderContentsResult getRemoteListFolderContents(IPasProject pasProject, String deviceName,
			String relDstDirPath, Boolean isFSResource) {
		
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Getting remote list of trace rules on " + deviceName + "/" + getResourceName(isFSResource) + "/" + relDstDirPath);		 

		return _operationPerformer.getRemoteListFolderContents(pasProject, deviceName, relDstDirPath, isFSResource);

	}
	
	public GenericTraceOperationResult getFileFromResource(IPasProject pasProject, String deviceName,
			String uploadDirPath, String uploadFileName, String dstDir, Boolean isFSResource) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Getting trace rules on " + deviceName + "/" + getResourceName(isFSResource));		 

		return _operationPerformer.getFileFromResource(pasProject, deviceName, uploadDirPath, uploadFileName, dstDir, isFSResource);
	}

	public GenericTraceOperationResult getSelectedTraceLogs(IPasProject pasProject, String deviceName, String resourceName, Date curDate,
			String uploadDirRootPath, List<String> traceRuleNames, String fromDate, String toDate) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Getting selected trace logs on " + deviceName + "/" + resourceName);		 

		return _operationPerformer.getSelectedTraces(pasProject, deviceName, resourceName, curDate, uploadDirRootPath,
				traceRuleNames, fromDate,toDate);
	}
	
	public GenericTraceOperationResult uploadConfigFromResource(IPasProject pasProject, String deviceName, Boolean isFSResource, String uploadTraceConfigDirPath) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Uploading trace Config for " + deviceName + "/" + getResourceName(isFSResource));		 

		return _operationPerformer.uploadConfigFromResource(pasProject, deviceName, isFSResource, uploadTraceConfigDirPath);
	}
	
	/**
	 * Rules are read through the project's TRController rather than through the operation
	 * performer, and no user action is logged.
	 */
	public List<TraceRule> getTraceRulesForResource(IPasProject pasProject, String deviceName, Boolean isFSResource){
		TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);
		return trController.getTraceRulesforResource(pasProject, deviceName, isFSResource);
	}
	
	/**
	 * The parameter is a primitive boolean, so callers passing a null Boolean fail on unboxing.
	 */
	public static String getResourceName(boolean isFSResource) {
		return isFSResource ? Messages.fsResourceDisplayName : Messages.stResourceDisplayName;
	}

	
	/**
	 * The import goes through the project's TRController, and its per-rule results are returned
	 * unchanged.
	 */
	public List<TRControlResult> importTraceConfiguration(IPasProject pasProject, String configDirPath,List<String> traceRulesToImport) {
		TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);

		return trController.importTraceConfiguration(configDirPath, traceRulesToImport);
	}
	
	/**
	 * Deletion is refused while any rule reports ACTIVATED_SWITCHED_ON. An empty status map allows
	 * deletion. Each call queries the device status again.
	 */
	public boolean canDeleteLogs(IPasProject pasProject, String deviceName, Boolean isFs) {
		ListTraceRulesStatusResult statusOfTraceRules = _operationPerformer.getStatusOfTraceRules(pasProject, deviceName, isFs);
		return !statusOfTraceRules.getTracingRulesStatus().containsValue(TraceRuleStatus.TRACE_RULE_STATUS.ACTIVATED_SWITCHED_ON);
	}
	
	public GenericTraceOperationResult deleteAllTraceLogs(IPasProject pasProject, String deviceName, Boolean isFs) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Deleting trace logs on " + deviceName + "/" + getResourceName(isFs));		 

		return _operationPerformer.deleteAllTraceLogs(pasProject, deviceName, isFs);
	}
	
	/**
	 * This builds "<rootPath>\<projectName>_yyyyMMdd_HHmmss" using the JVM's default time zone. A
	 * new SimpleDateFormat is created per call because that class is not safe to share between
	 * threads.
	 */
	public static String getRootTraceLogDirPath(IPasProject pasProject, Date date, String rootPath ) {
		DateFormat dateFolderName = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String strFolderNameDate = dateFolderName.format(date);
		String traceLogDirPath = rootPath + "\\" + pasProject.getModel().getName() + "_" + strFolderNameDate;
		
		return traceLogDirPath;
	}

	public GenericTraceOperationResult AbortTraceOperation(IPasProject pasProject, 	String deviceName, Boolean bIsFSResource, int traceOpType) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Cancel trace operation on " + deviceName + "/" + getResourceName(bIsFSResource) + "/" + traceOpType);		 

		return _operationPerformer.abortTraceOperation(pasProject, deviceName, bIsFSResource, traceOpType);
	}

	/** getTraceLogDataForOnlineTraceRules goes through each task/traceRule and collects the data the user
	 * needs to select which traceRule/date/logs to upload.
	 * 
	 * <br>The algorithm:</br>
	 * <ol>
	 * <li>Get all tasks: getTaskNamesForResource</li>
	 * <li>For each task, get the traceRules: getTraceRuleNamesForTask</li>
	 * <li>For each selected traceRule, get its log directories (getTraceLogDirectoriesForTraceRule) and
	 * the log files of the newest directory (getTraceLogFilesForTraceDirectory) to determine the number of
	 * logs there and the newest date. All other directories are assumed to hold MAX_TRACES_PER_DIRECTORY logs.</li>
	 * </ol>
	 * 
	 * @param pasProject
	 * @param deviceName
	 * @param isFs
	 * @param selTraceRuleNames  the names of the traceRules selected from the status view
	 * @param traceLogsCollector receives one TraceLogCollector per selected traceRule that has logs
	 * @return the failing result on error, otherwise the result of getting the task names
	 */
	public ListFolderContentsResult getTraceLogDataForOnlineTraceRules(IPasProject pasProject, String deviceName, Boolean isFs, List<String> selTraceRuleNames, Collection<TraceLogCollector> traceLogsCollector) {
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Getting trace log data for upload " + deviceName + "/" + getResourceName(isFs));		 
		ListFolderContentsResult taskNamesResult;
		ListFolderContentsResult traceNamesResult;
		ListFolderContentsResult traceDirectoriesResult;
		ListFolderContentsResult traceCountResult;
		
		//Get all of the tasks for the device
		Map<String, String> traceNameToTaskMap = new HashMap<String, String>();
		// This result is what the method returns when no later step returns early.
		taskNamesResult = _operationPerformer.getTaskNamesForResource(pasProject, deviceName, isFs); //use this as default result
		List<FileInfoObject> taskNames = taskNamesResult.getListFileInfoObjects();
		//for each task get the trace rule names
		for (FileInfoObject task : taskNames) {
			String taskName = task.getFileName();
			//Get all of the traceRules names for a given task
			traceNamesResult =  _operationPerformer.getTraceRuleNamesForTask(pasProject, deviceName, isFs, taskName);
			if(traceNamesResult.getInternalError() != GenericTraceOperationResult.NO_ERROR || traceNamesResult.getTraceStatus() != 0) 
				return traceNamesResult;
			List<FileInfoObject> traceRulesData = traceNamesResult.getListFileInfoObjects();
			
			for (FileInfoObject traceRuleData : traceRulesData) {
				// If the same rule name is listed under several tasks, the last task listed wins.
				traceNameToTaskMap.put(traceRuleData.getFileName(), taskName);
			}
		}
		
		//Get all of the log file data for each of the given selected traceRules
		for (String selTraceRuleName : selTraceRuleNames) {
			// A selected rule that was not found under any task is skipped without adding a
			// collector.
			String taskName = traceNameToTaskMap.get(selTraceRuleName);
			if (taskName == null) 
				continue;
			//Get the log directories of the traceRule
			traceDirectoriesResult =  _operationPerformer.getTraceLogDirectoriesForTraceRule(pasProject, deviceName, isFs, taskName, selTraceRuleName);
			if(traceDirectoriesResult.getInternalError() != GenericTraceOperationResult.NO_ERROR || traceDirectoriesResult.getTraceStatus() != 0) 
				return traceDirectoriesResult; 
			List<FileInfoObject> directories = traceDirectoriesResult.getListFileInfoObjects();
			
			if (directories.isEmpty()) {
				continue; //there are no files for this traceRule so just ignore
			}
			
			//Sort the directories
			TreeMap<LocalDateTime, Integer> dirNameToLogNumber = new TreeMap<>();
			for (FileInfoObject directory : directories) {
				LocalDateTime dateTime = LocalDateTime.parse(directory.getFileName(), TraceLogUtils.dateFormat().withZone(ZoneId.systemDefault()));
				dirNameToLogNumber.put(dateTime, MAX_TRACES_PER_DIRECTORY);
			}

			//Will use the last directory as the number of trace logs and the last trace log date
			// The map is never empty here because an empty directory list was skipped above.
			LocalDateTime lastEntryKey = dirNameToLogNumber.lastKey();
			traceCountResult =  _operationPerformer.getTraceLogFilesForTraceDirectory(pasProject, deviceName, isFs, taskName, selTraceRuleName, lastEntryKey);
			if(traceCountResult.getInternalError() != GenericTraceOperationResult.NO_ERROR || traceCountResult.getTraceStatus() != 0) 
				return traceCountResult; 
			List<FileInfoObject> traceFiles = traceCountResult.getListFileInfoObjects();
			
			//get the date of the last log file for the traceDirectory. Count all of the trace logs for the last traceDirectory
			List<String> traceFileNames = traceFiles.stream().map(s->s.getFileName())
					.filter(isTraceFile).sorted()
					.collect(Collectors.toList());
			int numFileEntries=0;
			// When no file matches isTraceFile, the count stays 0 and the newest date falls back
			// to the current time.
			LocalDateTime newestDateTime = LocalDateTime.now(ZoneId.systemDefault()); //set it to now as the default
			if (!traceFileNames.isEmpty()) {
				numFileEntries = traceFileNames.size();
				String newestFile = traceFileNames.get(numFileEntries-1);
				String dateTimeStamp = TraceLogUtils.extractDateTimeStamp(newestFile); //get the filedate that is in a string format
				newestDateTime = LocalDateTime.parse(dateTimeStamp, TraceLogUtils.dateFormat().withZone(ZoneId.systemDefault())); //convert and set the value again
			}
			// This replaces the assumed count of the newest directory with the real one. For
			// example, with three directories whose newest holds 12 matching files, the map holds
			// 40, 40 and 12, which totals 92 logs.
			dirNameToLogNumber.put(lastEntryKey, numFileEntries);
			TraceLogCollector traceLogs = new TraceLogCollector(selTraceRuleName, dirNameToLogNumber,newestDateTime);
			
			traceLogsCollector.add(traceLogs);
		}
		
		return taskNamesResult;
	}
	
	/**
	 * Only failing status results are returned. For successful ones, the rule names are merged
	 * into devicetoInfoMap instead. Each item must be a child of a device item, since its parent's
	 * text is used as the device name.
	 */
	public List<ListTraceRulesStatusResult> getResourceTraceRules(IPasProject project,Map<String, DeviceInfoObj> devicetoInfoMap, Collection<TreeItem> resourceItems){
		List<ListTraceRulesStatusResult> listListTraceRulesStatusResult = new ArrayList<>();
		for (TreeItem resourceItem :resourceItems) {
			String deviceName = resourceItem.getParentItem().getText();
			String resourceName = resourceItem.getText();
			Boolean isFS = TraceLogUtils.isFSResource(resourceName);
			ListTraceRulesStatusResult listTraceRulesStatusResult=
					getStatusOfTraceRules(project, deviceName, isFS);
			//add to list if there is an error
			if(listTraceRulesStatusResult.hasError()) {
				listListTraceRulesStatusResult.add(listTraceRulesStatusResult);
				continue;
			}
			updateDeviceToInfoMap(project, devicetoInfoMap, deviceName, resourceName, listTraceRulesStatusResult.getTracingRuleNames());
		}
		return listListTraceRulesStatusResult;
	}
	
	public void updateDeviceToInfoMap(IPasProject pasProject, Map<String, DeviceInfoObj> devicetoInfoMap, String deviceName,String resourceName, List<String> traceRuleNames) {
		// A resource without rule names leaves the map untouched, so a device gets an entry only
		// once one of its resources has rules. The first resource creates the entry and later ones
		// are added to it.
		if(traceRuleNames == null || traceRuleNames.isEmpty()) return;
		if (!devicetoInfoMap.containsKey(deviceName)) {
			DeviceInfoObj devInfoObject = new DeviceInfoObj(deviceName,resourceName, traceRuleNames);
			devicetoInfoMap.put(deviceName, devInfoObject);
		} else {
			DeviceInfoObj devInfoObject = devicetoInfoMap.get(deviceName);
			devInfoObject.addResInfo(resourceName, traceRuleNames);
		}
	}

}
