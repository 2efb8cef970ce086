/*
 * Declares the message vocabulary of one tracing service: the service id, a numeric message id per
 * command, the string keys for each message's payload fields, and three enums that map command,
 * step and status codes to named values. A sender picks a message id and fills the payload under
 * the matching PARAM keys. A receiver can decode the p_Status and p_Step values of a response with
 * STATUS.getStatusByInt and ETCCSTEP.getStepByCodeNum. Each request and its response share the
 * same numeric id, so the id alone does not say which direction a message travels. The outer class
 * declares no instance fields or methods.
 */
package com.dravera.pas.tracing.logic.online;

/**
 * Only static constants and nested enums live here, so every use goes through the class name and
 * an instance would carry nothing.
 */
public class TraceServiceMessage {

	/**
	 * 0x12 is 18 decimal and is kept apart from the message ids, which start again at 0x01.
	 */
	public static final int ID_SERVICE = 0x12;
	
	//////////MSG_TRACING_DOWNLOAD_CONFIG_REQUEST
	public static final int MSG_TRACING_DOWNLOAD_CONFIG_REQUEST = 0x01;
	//parameter
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	/**
	 * Key literals are plain strings reused across messages: "p_dstPlcName" also keys the
	 * get-status, switch-off, switch-on, delete-config and delete-all-traces requests, so editing
	 * one constant changes the wire key for that message only and leaves the others on the old
	 * spelling.
	 */
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_REQUEST_SOURCE_PATH = "p_srcPath";
	/**
	 * The same "p_isFsResource" key appears in eight requests: download, local-device download,
	 * upload, delete config, list folder, read file, delete all traces and upload traces.
	 */
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_REQUEST_IS_FS_RESOURCE = "p_isFsResource";

	//////////MSG_TRACING_DOWNLOAD_CONFIG_RESPONSE
	public static final int MSG_TRACING_DOWNLOAD_CONFIG_RESPONSE = 0x01;
	//parameter
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_RESPONSE_STATUS = "p_Status";
	/**
	 * Besides p_Status, this response carries p_Step, whose integer values match the ETCCSTEP
	 * codes below, while the status values match STATUS, where 0 is eRESULT_OK.
	 */
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_RESPONSE_STEP = "p_Step";

	//////////MSG_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_REQUEST
	public static final int MSG_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_REQUEST = 0x02;
	//parameter
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_REQUEST_SOURCE_PATH = "p_srcPath";
	/**
	 * Unlike the plain download request, this one names a source and a destination path and has no
	 * PST or PLC target key.
	 */
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_REQUEST_DESTINATION_PATH = "p_dstPath";
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_REQUEST_IS_FS_RESOURCE = "p_isFsResource";

	//////////MSG_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_RESPONSE
	public static final int MSG_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_RESPONSE = 0x02;
	//parameter
	public static final String PARAM_TRACING_DOWNLOAD_CONFIG_LOCAL_DEVICE_RESPONSE_STATUS = "p_Status";

	//////////MSG_TRACING_UPLOAD_CONFIG_REQUEST
	public static final int MSG_TRACING_UPLOAD_CONFIG_REQUEST = 0x03;
	//parameter
	public static final String PARAM_TRACING_UPLOAD_CONFIG_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	/**
	 * The upload request targets a PST and a destination path but, unlike download, has no PLC
	 * key.
	 */
	public static final String PARAM_TRACING_UPLOAD_CONFIG_REQUEST_DESTINATION_PATH = "p_dstPath";
	public static final String PARAM_TRACING_UPLOAD_CONFIG_REQUEST_IS_FS_RESOURCE = "p_isFsResource";
	
	//////////MSG_TRACING_UPLOAD_CONFIG_RESPONSE
	public static final int MSG_TRACING_UPLOAD_CONFIG_RESPONSE = 0x03;
	//parameter
	public static final String PARAM_TRACING_UPLOAD_CONFIG_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_UPLOAD_CONFIG_RESPONSE_STEP = "p_Step";

	
	//////////MSG_TRACING_GET_STATUS_RULES_REQUEST
	public static final int MSG_TRACING_GET_STATUS_RULES_REQUEST = 0x04;
	//parameter
	public static final String PARAM_TRACING_GET_STATUS_RULES_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";

	//////////MSG_TRACING_GET_STATUS_RULES_RESPONSE
	public static final int MSG_TRACING_GET_STATUS_RULES_RESPONSE = 0x04;
	//parameter
	public static final String PARAM_TRACING_GET_STATUS_RULES_RESPONSE_STATUS = "p_Status";
	/**
	 * Every response below except abort and local-device download carries the same "p_Step" key
	 * next to "p_Status".
	 */
	public static final String PARAM_TRACING_GET_STATUS_RULES_RESPONSE_STEP = "p_Step";
	//Nel caso in cui lo STATUS di questa RESPONSE sia RESULT_OK (0), il payload contiene i seguenti campi: 
	public static final String PARAM_TRACING_GET_STATUS_RULES_RESPONSE_RULE_STATUS_LIST = "p_RuleStatusList";
	public static final String PARAM_TRACING_GET_STATUS_RULES_RESPONSE_RULE_NAME = "p_RuleName";
	public static final String PARAM_TRACING_GET_STATUS_RULES_RESPONSE_RULE_STATUS = "p_RuleStatus";
		
	//////////MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST
	public static final int MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST = 0x05;
	//parameter
	public static final String PARAM_TRACING_SWITCH_OFF_CONFIG_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";
	
	//////////MSG_TRACING_SWITCH_OFF_CONFIG_RESPONSE
	public static final int MSG_TRACING_SWITCH_OFF_CONFIG_RESPONSE = 0x05;
	//parameter
	public static final String PARAM_TRACING_SWITCH_OFF_CONFIG_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_SWITCH_OFF_CONFIG_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_SWITCH_ON_CONFIG_REQUEST
	public static final int MSG_TRACING_SWITCH_ON_CONFIG_REQUEST = 0x06;
	//parameter
	public static final String PARAM_TRACING_SWITCH_ON_CONFIG_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";
	
	//////////MSG_TRACING_SWITCH_ON_CONFIG_RESPONSE
	public static final int MSG_TRACING_SWITCH_ON_CONFIG_RESPONSE = 0x06;
	//parameter
	public static final String PARAM_TRACING_SWITCH_ON_CONFIG_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_SWITCH_ON_CONFIG_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_DELETE_CONFIG_REQUEST
	public static final int MSG_TRACING_DELETE_CONFIG_REQUEST = 0x07;
	//parameter
	public static final String PARAM_TRACING_DELETE_CONFIG_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	public static final String PARAM_TRACING_DELETE_CONFIG_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";
	public static final String PARAM_TRACING_DELETE_CONFIG_REQUEST_IS_FS_RESOURCE = "p_isFsResource";	
	
	//////////MSG_TRACING_DELETE_CONFIG_RESPONSE
	public static final int MSG_TRACING_DELETE_CONFIG_RESPONSE = 0x07;
	//parameter
	public static final String PARAM_TRACING_DELETE_CONFIG_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_DELETE_CONFIG_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST
	public static final int MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST = 0x08;
	//parameter
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	/**
	 * Listing uses the single key "p_Path" rather than the source and destination keys of the copy
	 * requests.
	 */
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_REQUEST_PATH = "p_Path";
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_REQUEST_IS_FS_RESOURCE = "p_isFsResource";	
	
	//////////MSG_TRACING_LIST_FOLDER_CONTENTS_RESPONSE
	public static final int MSG_TRACING_LIST_FOLDER_CONTENTS_RESPONSE = 0x08;
	//parameter
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_STEP = "p_Step";
	//Nel caso in cui lo STATUS di questa RESPONSE sia RESULT_OK (0), il payload contiene i seguenti campi:
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_FILE_ITEM_LIST = "p_FileItemList";
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_ITEM_NAME = "p_ItemName";
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_ITEM_TYPE = "p_ItemType";
	public static final String PARAM_TRACING_LIST_FOLDER_CONTENTS_RESPONSE_ITEM_ATTR = "p_ItemAttr";
	
	//////////MSG_TRACING_READ_FILE_REQUEST
	public static final int MSG_TRACING_READ_FILE_REQUEST = 0x09;
	//parameter
	public static final String PARAM_TRACING_READ_FILE_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	/**
	 * The file to read is located by two keys, folder and name, while "p_dstPath" says where the
	 * copy goes.
	 */
	public static final String PARAM_TRACING_READ_FILE_REQUEST_FILE_PATH = "p_filePath";
	public static final String PARAM_TRACING_READ_FILE_REQUEST_FILE_NAME = "p_fileName";
	public static final String PARAM_TRACING_READ_FILE_REQUEST_DESTINATION_PATH = "p_dstPath";
	public static final String PARAM_TRACING_READ_FILE_REQUEST_IS_FS_RESOURCE = "p_isFsResource";	
	
	//////////MSG_TRACING_READ_FILE_RESPONSE
	public static final int MSG_TRACING_READ_FILE_RESPONSE = 0x09;
	//parameter
	public static final String PARAM_TRACING_READ_FILE_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_READ_FILE_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_DELETE_ALL_TRACES_REQUEST
	public static final int MSG_TRACING_DELETE_ALL_TRACES_REQUEST = 0x0A;
	//parameter
	public static final String PARAM_TRACING_DELETE_ALL_TRACES_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	public static final String PARAM_TRACING_DELETE_ALL_TRACES_REQUEST_PLC_DESTINATION_ID = "p_dstPlcName";
	public static final String PARAM_TRACING_DELETE_ALL_TRACES_REQUEST_IS_FS_RESOURCE = "p_isFsResource";	
	
	//////////MSG_TRACING_DELETE_ALL_TRACES_RESPONSE
	public static final int MSG_TRACING_DELETE_ALL_TRACES_RESPONSE = 0x0A;
	//parameter
	public static final String PARAM_TRACING_DELETE_ALL_TRACES_RESPONSE_STATUS = "p_Status";
	public static final String PARAM_TRACING_DELETE_ALL_TRACES_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_UPLOAD_TRACES_REQUEST
	public static final int MSG_TRACING_UPLOAD_TRACES_REQUEST = 0x0B;
	//parameter
	public static final String PARAM_MSG_UPLOAD_RES_TRACES_REQUEST_PST_DESTINATION_ID = "p_dstPstName";
	public static final String PARAM_MSG_UPLOAD_TRACES_REQUEST_IS_FS_RESOURCE = "p_isFsResource";	
	//Parametri relativi al campo filter_rule
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_PROJECT_NAME = "p_ProjectName";
	/**
	 * Filter fields of the upload-traces request: project, device, a list of rule names, a start
	 * and stop time window and a timestamp, followed by the destination path.
	 */
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_DEVICE_NAME = "p_DeviceName";
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_TRACE_RULE_NAME_LIST = "p_TraceRuleNameList";
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_START_DATE_TIME_LIMIT = "p_StartDateTimeLimit";
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_STOP_DATE_TIME_LIMIT = "p_StopDateTimeLimit";
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_DATE_TIME_STAMP = "p_DateTimeStamp";	
	public static final String PARAM_TRACING_UPLOAD_TRACES_REQUEST_DESTINATION_PATH = "p_dstPath";
	
	//////////MSG_TRACING_UPLOAD_TRACES_RESPONSE
	public static final int MSG_TRACING_UPLOAD_TRACES_RESPONSE = 0x0B;
	//parameter
	public static final String PARAM_TRACING_UPLOAD_TRACES_RESPONSE_STATUS = "p_Status";
	/**
	 * The abort response that follows carries only "p_Status", with no step key.
	 */
	public static final String PARAM_TRACING_UPLOAD_TRACES_RESPONSE_STEP = "p_Step";
	
	//////////MSG_TRACING_ABORT_COMMAND_REQUEST
	public static final int MSG_TRACING_ABORT_COMMAND_REQUEST = 0x0C;
	//parameter
	public static final String PARAM_TRACING_ABORT_COMMAND_REQUEST_ID = "p_RequestId"; // id_request/id_table da abortire (uguale al valore del request/table field)
	public static final String PARAM_TRACING_ABORT_COMMAND_REQUEST_COMMAND = "p_Command"; // comando da abortire (uguale al valore del request/eop field)
	
	//////////MSG_TRACING_ABORT_COMMAND_RESPONSE
	public static final int MSG_TRACING_ABORT_COMMAND_RESPONSE = 0x0C;
	//parameter
	public static final String PARAM_TRACING_ABORT_COMMAND_RESPONSE_STATUS = "p_Status";	
	
	
	
	//////////BASIC TYPES
	public enum EOPTYPE
	{
		/**
		 * Each code equals the message id of its command, for example eTCCCommand_ReadFile(9) and
		 * MSG_TRACING_READ_FILE_REQUEST 0x09; code 0 has no message.
		 */
		eTCCCommand_undefined(0),
		eTCCCommand_DownloadConfig(1),
		eTCCCommand_DownloadConfigLocalDevice(2),
		eTCCCommand_UploadConfig(3),
		eTCCCommand_GetStatusRules(4),
		eTCCCommand_SwitchOffConfig(5),
		eTCCCommand_SwitchOnConfig(6),
		eTCCCommand_DeleteConfig(7),
		eTCCCommand_ListFolderContents(8),
		eTCCCommand_ReadFile(9),
		eTCCCommand_DeleteAllTraces(10),
		eTCCCommand_UploadTraces(11),
		eTCCCommand_AbortCommand(12),
		/**
		 * The trailing comma before the semicolon is legal Java, and a new constant goes just
		 * before the semicolon.
		 */
		;
		
		/**
		 * Set once by the constructor, with no access modifier, so it is visible within this
		 * package.
		 */
		int _value;
		
		EOPTYPE(int value)
		{
			this._value = value;
		}		
		
		/**
		 * Static method taking the constant as an argument: getValue(eTCCCommand_AbortCommand)
		 * returns 12, while a null argument throws NullPointerException when _value is read.
		 */
		public static int getValue(EOPTYPE myVal)
		{
			return myVal._value;
		}
	}
	
	public enum ETCCSTEP
	{
		/**
		 * Step codes run without gaps from 0 to 12, and 0 means every step succeeded.
		 */
		ETCCSTEP_ALLOK(0),
		ETCCSTEP_UNKNOWNSTEPERROR(1),
		ETCCSTEP_READFILE(2),
		ETCCSTEP_WRITEFILE(3),
		ETCCSTEP_DELETEFILE(4),
		ETCCSTEP_CREATEFOLDER(5),
		ETCCSTEP_DELETEFOLDER(6),
		ETCCSTEP_LISTFOLDERCONTENTS(7),
		ETCCSTEP_DEACTIVATETRACINGCONFIG(8),
		ETCCSTEP_ACTIVATETRACINGCONFIG(9),
		ETCCSTEP_GETSTATUSTRACINGRULES(10),
		ETCCSTEP_RELOADTRACINGCONFIG(11),
		ETCCSTEP_ABORTED(12),
		;
		
		int _value;
		
		ETCCSTEP(int value)
		{
			this._value = value;
		}		
		
		public static int getValue(ETCCSTEP myVal)
		{
			return myVal._value;
		}
		
		/**
		 * Scans every constant in declaration order and returns the first whose code matches;
		 * codes are unique, so at most one can match. For example, 12 gives ETCCSTEP_ABORTED, and
		 * 13 or -1 gives null, which callers must check. values() returns a fresh array copy on
		 * each call.
		 */
		public static ETCCSTEP getStepByCodeNum(int stepCode)
		{
			for (ETCCSTEP s : values())
			{				
				if (s._value == stepCode)
					return s;
			}
			return null;
		}
		/**
		 * Returns null for an unknown code instead of throwing, and otherwise the constant's name,
		 * since toString is not overridden: 2 gives "ETCCSTEP_READFILE". Renaming a constant
		 * therefore changes this text.
		 */
		public static String getStepStr(int stepCode)
		{
			ETCCSTEP step;
			// Assigns and tests in one step, so the lookup runs once.
			if ((step = getStepByCodeNum(stepCode)) == null)
				return null;
			return step.toString();
		}
	}
	
	/**
	 * Status codes run from 0 to 17 and then jump to 1024, so any code from 18 to 1023 has no
	 * constant.
	 */
	public enum STATUS
	{
		eRESULT_OK(0),
		eRESULT_ERROR(1),
		eRESULT_TIMEOUT(2),
		eRESULT_OUT_OF_MEMORY(3),
		eRESULT_INVALID_HANDLE(4),
		eRESULT_OUT_OF_HANDLES(5),
		eRESULT_INVALID_PARAMETER(6),
		eRESULT_EMPTY(7),
		eRESULT_OVERFLOW(8),
		eRESULT_NOT_INITIALIZED(9),
		eRESULT_INVALID_DATA(10),
		eRESULT_NULLPOINTER(11),
		eRESULT_INCOMPATIBLE_TYPES(12),
		eRESULT_NOT_FOUND(13),
		eRESULT_IN_USE(14),
		eRESULT_SYNCHRONIZE_ERROR(15),
		eRESULT_DATASIZE_OUT_OF_RANGE(16),
		eRESULT_REQUEST_NOT_ALLOWED(17),
		/**
		 * 1024 sits apart from the contiguous range, and lookups of values between 17 and 1024
		 * fall through to null.
		 */
		eRESULT_USER_DEFINED(1024),
		;
		
		/**
		 * Unlike the other two enums, STATUS has no static getValue, so this package-private field
		 * is the only way to reach the code.
		 */
		int _value;
		
		STATUS(int value)
		{
			this._value = value;
		}
		
		/**
		 * Linear scan like ETCCSTEP.getStepByCodeNum: 13 gives eRESULT_NOT_FOUND, 1024 gives
		 * eRESULT_USER_DEFINED, and 18 gives null, so an unknown code from the wire becomes null
		 * rather than an exception.
		 */
		public static STATUS getStatusByInt(int intVal)
		{
			for (STATUS stat : values() )
			{
				if (stat._value == intVal)
					return stat;
			}
			return null;
		}	
	}
		
}
