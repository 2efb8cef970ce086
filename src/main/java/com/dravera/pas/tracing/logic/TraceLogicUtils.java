/*
 * Stateless static helpers for tracing: an online-privilege check, a choice of error icon for a
 * trace service reply, the earliest and newest dates across online trace log collectors, and a
 * per-project temporary folder under the user's app data directory. createDefaultConfigLocation
 * and cleanUpTempProjDir both take their path from getTempProjDir, so when no app data folder is
 * found the first returns empty and the second does nothing.
 */
package com.dravera.pas.tracing.logic;

import com.dravera.pas.hal.debug.adapter.model.values.DateTimeValue;
import com.dravera.pas.platform.core.jna.Windows;
import com.dravera.pas.platform.core.utils.Utils;
import com.dravera.pas.platform.gui.internal.PASMessages;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.services.core.logic.PASServicePlugin;
import com.dravera.pas.services.core.logic.interfaces.IAuthenticationService;
import com.dravera.pas.tracing.logic.online.TraceLogCollector;
import com.dravera.pas.tracing.logic.online.TraceServiceMessage;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class TraceLogicUtils {

	private static final String TEMP = "Temp"; //$NON-NLS-1$

	public static boolean userHasOnlinePrivileges(IPasProject pasProject) {
		// Inactive projects get false without asking the authentication service.
		if(!pasProject.isActive()){
			return false;
		}
		IAuthenticationService authenticationService = PASServicePlugin
				.getPASService(IAuthenticationService.class);
		return authenticationService.evaluateToolPrivilege(pasProject,1002, false);

	}

	public static Boolean useErrorIcon(int traceReqID, int statusID) {
		
		TraceServiceMessage.STATUS code = TraceServiceMessage.STATUS.getStatusByInt(statusID);
		switch (code) {
		case eRESULT_EMPTY:
			// An empty result counts as no error for delete-all and get-status-rules requests; for
			// any other request it falls through to the not-found case, so an empty reply to a
			// delete-config request also gives false and every other one gives true.
			if ((traceReqID == TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST)||(traceReqID == TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_REQUEST))
				return false;
		case eRESULT_NOT_FOUND:
			if (traceReqID == TraceServiceMessage.MSG_TRACING_DELETE_CONFIG_REQUEST)
				return false;
			else return true;
		default:
			// Any other status always shows the error icon.
			return true;
		}
		
	}

	
	public static DateTimeValue getEarliestTraceLogName(Collection<TraceLogCollector> onlineLogs){
		List<LocalDateTime> traceRuleDateTimeList = new ArrayList<>();
		DateTimeValue dateTimeValue = null;
		// A null collection is treated like an empty one, and collectors that report no date are
		// skipped.
		if(null != onlineLogs){
			for(TraceLogCollector resourceOnlineLogs:onlineLogs){
				LocalDateTime traceRuleDateTime = resourceOnlineLogs.getOldestTraceFolderDateTime();
				if(null !=traceRuleDateTime){
					traceRuleDateTimeList.add(traceRuleDateTime);
				}
			}
		}

		if(traceRuleDateTimeList.isEmpty()){
			// With no dates at all, the start defaults to twelve months before now in the system
			// time zone.
			LocalDateTime localDateTime = LocalDateTime.now (ZoneId.systemDefault());
			localDateTime = localDateTime.minusMonths(12);
			dateTimeValue = TraceLogUtils.convertLocalDate(localDateTime);
		}
		else{
			// Ascending sort puts the oldest date first.
			Collections.sort(traceRuleDateTimeList);
			LocalDateTime startEntry = traceRuleDateTimeList.get(0);
			 dateTimeValue = TraceLogUtils.convertLocalDate(startEntry);
		}
	
		return dateTimeValue;
	}
	

	public static DateTimeValue getNewestTraceLogName(Collection<TraceLogCollector> onlineLogs){
		List<LocalDateTime> traceRuleDateTimeList = new ArrayList<>();
		DateTimeValue dateTimeValue = null;
		if(null != onlineLogs){
			for(TraceLogCollector resourceOnlineLogs:onlineLogs){
				LocalDateTime traceRuleDateTime = resourceOnlineLogs.getNewestTraceFileDateTime();
				if(null !=traceRuleDateTime){
					traceRuleDateTimeList.add(traceRuleDateTime);
				}
			}
		}

		if(traceRuleDateTimeList.isEmpty()){
			// With no dates, the newest value is simply now.
			LocalDateTime localDateTime = LocalDateTime.now (ZoneId.systemDefault());
			//may need to adjust to limit amount of info on some tools - but as a start....
			dateTimeValue = TraceLogUtils.convertLocalDate(localDateTime);
		}
		else{
			Collections.sort(traceRuleDateTimeList);
			// After the ascending sort the last entry is the newest.
			LocalDateTime newestEntry = traceRuleDateTimeList.get(traceRuleDateTimeList.size()-1);
			 dateTimeValue = TraceLogUtils.convertLocalDate(newestEntry);
		}
	
		return dateTimeValue;
	}
	
	public static Optional<String> createDefaultConfigLocation(IPasProject pasProject, String deviceName, String strResourceName){
		String tempProjDir = getTempProjDir(pasProject);
		if (tempProjDir != null) {
			// The path is tempProjDir/deviceName/strResourceName; mkdirs also creates any missing
			// parent folders.
			Optional<String> tempConfigDir = Optional.of(new StringBuilder(tempProjDir)
					.append(File.separator)
					.append(deviceName)
					.append(File.separator)
					.append(strResourceName)
					.toString());
			File f = new File(tempConfigDir.get());
			if (!f.exists()) {
				f.mkdirs();
			}
			return tempConfigDir;
		}
		return Optional.empty();
	}

	public static String getTempProjDir(IPasProject pasProject) {
		String userAppDataFolder = Windows.getUserSpecificAppDataDir();
		// A null or empty app data folder means no temp folder can be named, so callers get null.
		if(null == userAppDataFolder || userAppDataFolder.isEmpty()) {
			return null;
		}
		// The result is appData/Temp/<default project subfolder>/<project model name>, so each
		// project name gets its own folder.
		return new StringBuilder(userAppDataFolder)
				.append(File.separator)
				.append(TEMP)
				.append(File.separator)
				.append(PASMessages.NewProjectDialog_DefaultSubDir)
				.append(File.separator)
				.append(pasProject.getModel().getName())
				.toString();
	}
	
	public static void cleanUpTempProjDir(IPasProject pasProject) {
		String defTempProjFolPath = getTempProjDir(pasProject);
		// no app data folder, so there is no temp project folder to remove
		if (defTempProjFolPath == null) {
			return;
		}
		File fDefTempProjFolPath= new File(defTempProjFolPath);
		// Only an existing folder is passed to Utils.removeDirectory.
		if (fDefTempProjFolPath.exists()) {
			Utils.removeDirectory(defTempProjFolPath);			
		}		
	}

}
