// Stand-in for the Comfort Client (service 18), the service that commands the device's tracing.
// It answers each request at once with p_Status and p_Step. Per device resource it keeps the
// rules of the last download and their switch state; the device's trace logs lie in a storage
// folder (setting comfortclient.storage) as <project>/<device>/<task>/<rule>/<yyyyMMdd_HHmmss>/.
package com.dravera.pas.comfortclient;

import com.dravera.pas.platform.communication.service.IListener;
import com.dravera.pas.platform.communication.service.IMessage;
import com.dravera.pas.platform.communication.service.IService;
import com.dravera.pas.platform.communication.service.Message;
import com.dravera.pas.tracing.control.TRConstants;
import com.dravera.pas.tracing.logic.online.TraceServiceMessage;
import com.dravera.pas.tracing.logic.online.TraceServiceMessage.STATUS;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ComfortClient implements IService {

	public static final int SERVICE_ID = TraceServiceMessage.ID_SERVICE;
	public static final String STORAGE_SETTING = "comfortclient.storage";

	private static final String PLC = "p_dstPlcName";
	private static final String PST = "p_dstPstName";
	private static final String IS_FS = "p_isFsResource";

	/** Resources by runtime entity name and by project server id with the resource kind. */
	private static final Map<String, DeviceResource> RESOURCES = new HashMap<>();
	private static int _cancellableRequestId = -1;

	private static class DeviceResource {
		private final Map<String, JSONObject> _rules = new TreeMap<>();
		private boolean _switchedOn;
	}

	public static File getStorage() {
		return new File(System.getProperty(STORAGE_SETTING, System.getProperty("java.io.tmpdir") + File.separator + "comfortclient"));
	}

	@Override
	public void sendMessage(IMessage request, IListener listener) {
		JSONArray items = new JSONArray();
		int status;
		synchronized (RESOURCES) {
			try {
				status = handle(request, new JSONObject(request.getContents()), items).ordinal();
			} catch (JSONException e) {
				status = STATUS.eRESULT_INVALID_PARAMETER.ordinal();
			} catch (IOException e) {
				status = STATUS.eRESULT_ERROR.ordinal();
			}
		}
		try {
			JSONStringer answer = new JSONStringer();
			answer.object().key("p_Status").value(status).key("p_Step").value(status == 0 ? 0 : 1);
			if (request.getID() == TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_RESPONSE) {
				answer.key("p_RuleStatusList").value(items);
			} else if (request.getID() == TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_RESPONSE) {
				answer.key("p_FileItemList").value(items);
			}
			answer.endObject();
			listener.receive(new Message(request.getID(), answer));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private STATUS handle(IMessage request, JSONObject p, JSONArray items) throws JSONException, IOException {
		if (request.getID() == TraceServiceMessage.MSG_TRACING_ABORT_COMMAND_REQUEST) {
			return p.getInt("p_RequestId") == _cancellableRequestId ? STATUS.eRESULT_OK : STATUS.eRESULT_NOT_FOUND;
		}
		if (request.getID() == TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST || request.getID() == TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_REQUEST) {
			_cancellableRequestId = request.getRequestID();
		}
		if (request.getID() == TraceServiceMessage.MSG_TRACING_DOWNLOAD_CONFIG_REQUEST) {
			return download(p);
		}
		DeviceResource resource = RESOURCES.get(p.has(PLC) ? p.getString(PLC) : projectServerKey(p));
		if (resource == null) {
			return STATUS.eRESULT_NOT_FOUND;
		}
		switch (request.getID()) {
		case TraceServiceMessage.MSG_TRACING_UPLOAD_CONFIG_REQUEST:
			for (JSONObject rule : resource._rules.values()) {
				File dst = new File(p.getString("p_dstPath"), rule.getString("RuleName") + ".json");
				Files.writeString(dst.toPath(), rule.toString(2));
			}
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_GET_STATUS_RULES_REQUEST:
			for (JSONObject rule : resource._rules.values()) {
				int ruleStatus = !rule.getBoolean("Activated") ? 0 : resource._switchedOn ? 2 : 1;
				items.put(new JSONObject().put("p_RuleName", rule.getString("RuleName")).put("p_RuleStatus", String.valueOf(ruleStatus)));
			}
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_SWITCH_OFF_CONFIG_REQUEST:
		case TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_REQUEST:
			resource._switchedOn = request.getID() == TraceServiceMessage.MSG_TRACING_SWITCH_ON_CONFIG_REQUEST;
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_DELETE_CONFIG_REQUEST:
			resource._rules.clear();
			resource._switchedOn = false;
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_LIST_FOLDER_CONTENTS_REQUEST:
			return listFolder(new File(getStorage(), p.getString("p_Path")), items);
		case TraceServiceMessage.MSG_TRACING_READ_FILE_REQUEST:
			File file = new File(new File(getStorage(), p.getString("p_filePath")), p.getString("p_fileName"));
			if (!file.isFile()) {
				return STATUS.eRESULT_NOT_FOUND;
			}
			FileUtils.copyFileToDirectory(file, new File(p.getString("p_dstPath")));
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_DELETE_ALL_TRACES_REQUEST:
			if (resource._switchedOn) {
				return STATUS.eRESULT_REQUEST_NOT_ALLOWED;
			}
			for (JSONObject rule : resource._rules.values()) {
				FileUtils.deleteDirectory(ruleFolder(rule));
			}
			return STATUS.eRESULT_OK;
		case TraceServiceMessage.MSG_TRACING_UPLOAD_TRACES_REQUEST:
			return uploadTraces(p, resource);
		default:
			return STATUS.eRESULT_INVALID_PARAMETER;
		}
	}

	private STATUS download(JSONObject p) throws JSONException, IOException {
		File[] configs = new File(p.getString("p_srcPath")).listFiles((dir, name) -> name.endsWith(".json"));
		if (configs == null) {
			return STATUS.eRESULT_NOT_FOUND;
		}
		DeviceResource resource = new DeviceResource();
		for (File config : configs) {
			JSONObject rule = new JSONObject(Files.readString(config.toPath()));
			resource._rules.put(rule.getString("RuleName"), rule);
		}
		RESOURCES.put(p.getString(PLC), resource);
		RESOURCES.put(projectServerKey(p), resource);
		return STATUS.eRESULT_OK;
	}

	/** The key of a resource by project server id and resource kind. */
	private static String projectServerKey(JSONObject p) throws JSONException {
		return p.getString(PST) + "/" + p.getBoolean(IS_FS);
	}

	private static File ruleFolder(JSONObject rule) throws JSONException {
		JSONObject location = rule.getJSONObject("Location");
		return new File(getStorage(), String.join(File.separator, location.getString("Project"), location.getString("Device"),
				location.getString("Task"), rule.getString("RuleName")));
	}

	private STATUS listFolder(File folder, JSONArray items) throws JSONException {
		File[] entries = folder.listFiles();
		if (entries == null) {
			return STATUS.eRESULT_NOT_FOUND;
		}
		for (File entry : entries) {
			items.put(new JSONObject().put("p_ItemName", entry.getName()).put("p_ItemType", entry.isDirectory() ? "1" : "0")
					.put("p_ItemAttr", String.valueOf(entry.length())));
		}
		return STATUS.eRESULT_OK;
	}

	/** Copies the listed rules' log folders stamped within the limits (empty: no limit). */
	private STATUS uploadTraces(JSONObject p, DeviceResource resource) throws JSONException, IOException {
		String from = p.getString("p_StartDateTimeLimit");
		String to = p.getString("p_StopDateTimeLimit");
		File projectFolder = new File(p.getString("p_dstPath"), p.getString("p_ProjectName") + "_" + p.getString("p_DateTimeStamp"));
		String prefix = p.getBoolean(IS_FS) ? TRConstants.FS_RESOURCE_PREFIX : TRConstants.ST_RESOURCE_PREFIX;
		JSONArray names = p.getJSONArray("p_TraceRuleNameList");
		for (int i = 0; i < names.length(); i++) {
			JSONObject rule = resource._rules.get(names.getString(i));
			File[] logFolders = rule == null ? null : ruleFolder(rule).listFiles(File::isDirectory);
			if (logFolders == null) {
				continue;
			}
			File dst = new File(projectFolder, p.getString("p_DeviceName") + "_" + prefix + "_" + names.getString(i));
			for (File logFolder : logFolders) {
				String stamp = logFolder.getName();
				if ((from.isEmpty() || stamp.compareTo(from) >= 0) && (to.isEmpty() || stamp.compareTo(to) <= 0)) {
					FileUtils.copyDirectory(logFolder, dst);
				}
			}
		}
		return STATUS.eRESULT_OK;
	}

	@Override
	public void release() {
		// Each request is answered at once; a connection holds nothing to free.
	}
}
