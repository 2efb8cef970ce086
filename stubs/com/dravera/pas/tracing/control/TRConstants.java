// Stand-in for the tracing control's constants.
package com.dravera.pas.tracing.control;

import java.util.regex.Pattern;

public class TRConstants {

	/** Trace log folders and files are stamped in this format. */
	public static final String TR_LOG_FILE_FORMAT = "yyyyMMdd_HHmmss";

	/**
	 * A trace file name: the stamp (group 1), then either the device's "_NNNN" counter or the
	 * fake debugger's time of day, then ".csv".
	 */
	public static final String TRACE_FILE_TIMESTAMP_PATTERN = "(\\d{8}_\\d{6})(?:_\\d{4}|\\d{2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?)\\.csv";

	/** A FQVN "device:IEC61131:resource.task.program.path"; group 5 is the path in the program. */
	public static final Pattern PATH_FROM_USER_PRG_NAMESPACE = Pattern.compile("([^:]+):IEC61131:([^.]+)\\.([^.]+)\\.([^.]+)\\.(.+)");

	public static final String ST_RESOURCE_PREFIX = "ST";
	public static final String FS_RESOURCE_PREFIX = "FS";

	/** The span of the fake debugger's trace log folders: 15 March, 10:00 to 12:00. */
	public static final int DATE_MONTH_FROM_LOGFILE_GENERATION = 3;
	public static final int DATE_DAY_FROM_LOGFILE_GENERATION = 15;
	public static final int DATE_HOUR_FROM_LOGFILE_GENERATION = 10;
	public static final int DATE_MIN_FROM_LOGFILE_GENERATION = 0;
	public static final int DATE_MONTH_TO_LOGFILE_GENERATION = 3;
	public static final int DATE_DAY_TO_LOGFILE_GENERATION = 15;
	public static final int DATE_HOUR_TO_LOGFILE_GENERATION = 12;
	public static final int DATE_MIN_TO_LOGFILE_GENERATION = 0;
	public static final int SECONDS_LOGFILE_GENERATION = 0;
	public static final int MILLISECONDS_LOGFILE_GENERATION = 0;
}
