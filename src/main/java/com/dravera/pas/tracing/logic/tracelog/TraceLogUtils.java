package com.dravera.pas.tracing.logic.tracelog;

import com.dravera.pas.hal.debug.adapter.model.values.DateTimeValue;
import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.platform.deployment2.logic.Messages;
import com.dravera.pas.tracing.control.TRConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class TraceLogUtils {

    private static final String ERROR_RETURN_STRING = "";
    private static final String UNDERSCORE = "_";
    private static Logger logger;

    public static Logger getLogger() {
        if (logger == null) {
            logger = PlatformCorePlugin.getLogger(TraceLogUtils.class);
        }
        return logger;
    }


    /**
     * This method will find project name given trace log file path
     * supposed path is like this: rootTraceLogFolder\projName_${yyyyMMdd_HHmmss}\$deviceName_$resourceName_$ruleName\traceLogFile
     * @param traceLog trace log file
     * @return user-friendly project name
     */
    public String getProjectName(File traceLog) {
        // The date part "yyyyMMdd_HHmmss" itself contains one underscore, so the cut is made at
        // the second-to-last underscore. For example, "My_Proj_yyyyMMdd_HHmmss" gives "My_Proj".
        // This keeps underscores inside project names.
        String projAndDate = getProjectAndDate(traceLog);
        int lastIndex = projAndDate.lastIndexOf(UNDERSCORE);
        // A missing grandparent folder yields "", which ends here as well.
        if (lastIndex == -1) {
            return ERROR_RETURN_STRING;
        }
        int secondToLastIndex = projAndDate.lastIndexOf(UNDERSCORE, lastIndex - 1);
        if (secondToLastIndex == -1){
            return ERROR_RETURN_STRING;
        }
        return projAndDate.substring(0, secondToLastIndex);
    }

    /**
     * This method will find rule name given trace log file path
     * supposed path is like this: rootTraceLogFolder\projName_${yyyyMMdd_HHmmss}\$deviceName_$resourceName_$ruleName\traceLogFile
     * @param traceLog trace log file
     * @return rule name
     */
    public String getRule(File traceLog) {
        String deviceResourceRule = getDeviceResourceRule(traceLog);

        // Defaults to the ST prefix whenever the FS prefix is not found.
        String resourcePrefix = getResourcePrefix(deviceResourceRule);

        String resourcePrefixAndUnderscore = UNDERSCORE + resourcePrefix + UNDERSCORE;
        // indexOf takes the first occurrence of the prefix between underscores, and everything
        // after it is returned. For example, "Dev_<prefix>_My_Rule" gives "My_Rule".
        int beginIndex = deviceResourceRule.indexOf(resourcePrefixAndUnderscore);

        if (beginIndex == -1) {
            return ERROR_RETURN_STRING;
        }

        return deviceResourceRule.substring(beginIndex + resourcePrefixAndUnderscore.length());
    }

    /**
     * retrieves the name of the grandparent folder [projName_${yyyyMMdd_HHmmss}].
     * @param csvFile trace log file
     * @return String containing grandparent name
     */
    private String getProjectAndDate(File csvFile) {
        if (csvFile.getParentFile() == null || csvFile.getParentFile().getParentFile() == null) {
            return ERROR_RETURN_STRING;
        }
        return csvFile.getParentFile().getParentFile().getName();
    }

    /**
     * retrieves the name of the parent folder [$deviceName_$resourceName_$ruleName].
     * @param csvFile trace log file
     * @return String containing parent name only
     */
    private String getDeviceResourceRule(File csvFile) {
        if (csvFile.getParentFile() == null) {
            return ERROR_RETURN_STRING;
        }
        return csvFile.getParentFile().getName();
    }

    /**
     * This method tries to extract resource prefix from device_resource_rule string
     * @param deviceResourceRule String to look for resource prefix in
     * @return found prefix, either Fs or St
     */
    private String getResourcePrefix(String deviceResourceRule) {
        String result = TRConstants.ST_RESOURCE_PREFIX;
        // The FS prefix counts only when it has an underscore on both sides. Every other name is
        // treated as ST, even one without an ST part.
        if (deviceResourceRule.contains(UNDERSCORE + TRConstants.FS_RESOURCE_PREFIX + UNDERSCORE)) {
            result = TRConstants.FS_RESOURCE_PREFIX;
        }
        return result;
    }

    /**
     * Deletes traceLog file from filesystem. In case the enclosing folders do not hold any more files,
     * deletes also empty folders left over.
     * @param traceLog file to delete
     * @throws IOException
     */
    public void deleteTraceLog(File traceLog) throws IOException {
        File deviceResourceRuleFolder = traceLog.getParentFile();
        // The file is deleted first, then its folder and then the project-date folder, each only
        // when it is left empty. Files.delete fails on a non-empty directory, and any entry,
        // hidden or not, counts.
        Files.delete(traceLog.toPath());
        if (deviceResourceRuleFolder.listFiles().length == 0) {
            File projAndDateFolder = deviceResourceRuleFolder.getParentFile();
            Files.delete(deviceResourceRuleFolder.toPath());
            if (projAndDateFolder.listFiles().length == 0) {
                Files.delete(projAndDateFolder.toPath());
            }
        }
    }

    /**
     * Gets the unique directory name given its date.
     * @param curDate of the dir to create
     * @return the unique directory name (without extension)
     */
    public static String GetFolderNameDateStr(Date curDate) {
        // get unique directory name
        DateFormat dateFolderName = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFolderName.format(curDate);
    }

    /**
     * Gets a relative local storage path for the unique localDirName.
     * @param projName project name of the dir. It will be starts unique directory name.
     * @param curDate the date in which the tracing process has been started
     * @return a relative local storage path for the unique localDirName.
     */
    public String getRelLocalTraceLogDirPath(String projName, Date curDate, String deviceName, String resourceName, String traceRuleName) {
        String projDateDir = getTraceLogProjDirPath(projName, curDate);
        // Only the exact FS display name maps to the FS prefix. Any other resource name gets the
        // ST prefix.
        String resourcePrefix = (resourceName.equals(Messages.fsResourceDisplayName))?TRConstants.FS_RESOURCE_PREFIX:TRConstants.ST_RESOURCE_PREFIX;
        // Builds "<proj>_<date>\<device>_<prefix>_<rule>", the layout that getProjectName and
        // getRule parse back. The backslash separator is fixed regardless of platform.
        return projDateDir + "\\" + deviceName + "_" + resourcePrefix + "_" + traceRuleName;
    }

    /**
     * Gets a relative local storage path for the unique localDirName.
     * @param projName project name of the dir. It will be starts unique directory name.
     * @return a relative local storage path for the unique localDirName.
     */
    public static String getTraceLogProjDirPath(String projName, Date curDate) {
        // get unique sub-directory name
        DateFormat dateFolderName = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strFolderNameDate = dateFolderName.format(curDate);

        // create full sub-directory path
        String projDateDir = projName + UNDERSCORE + strFolderNameDate;

        return projDateDir;
    }

    public static  DateTimeFormatter dateFormat(){
        return DateTimeFormatter.ofPattern(TRConstants.TR_LOG_FILE_FORMAT);
    }

    public static DateTimeValue convertLocalDate(LocalDateTime date){
        int day = date.getDayOfMonth();
        int month = date.getMonthValue();
        int year = date.getYear();
        int hour = date.getHour();
        int min = date.getMinute();
        // Seconds are always 0, so the result has minute precision.
        double sec = 0;
        return new DateTimeValue(day, month, year, hour, min, sec);
    }

    /**
     * Throws NullPointerException for a null resource name.
     */
    public static Boolean isFSResource(String resourceName){
       return resourceName.equals(Messages.fsResourceDisplayName);
    }

    /**
     * extract the time stamp of traceFile
     *
     * @param targetStr: full name of the trace file
     * @return the time stamp information in the file
     */
    public static String extractDateTimeStamp(String targetStr){
        Pattern r = Pattern.compile(TRConstants.TRACE_FILE_TIMESTAMP_PATTERN);
        // Now create matcher object.
        Matcher m = r.matcher(targetStr);
        // find() accepts a match anywhere in the name. Group 1 is the returned timestamp. No match
        // gives "".
        if (m.find( )) {
            return m.group(1);
        } else {
            return "";
        }
    }
}
