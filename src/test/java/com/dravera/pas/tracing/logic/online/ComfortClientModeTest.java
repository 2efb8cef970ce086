/*
 * Runs the online trace operations of TraceOnlineOperationController with the ComfortClient
 * storage setting, with app data and device storage redirected to class-wide temporary
 * directories. One host start and project Line1, holding deployment target Dev1 with task
 * MainTask, are shared by all tests. Each test uses its own device name, so rule states do not
 * mix. Covered are download, status and switching, delete, upload and import of configurations,
 * listing and fetching trace logs placed under storage, log selection by time, abort, log
 * deletion, and reading rule lists for tree items.
 */
package com.dravera.pas.tracing.logic.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.comfortclient.ComfortClient;
import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.core.jna.Windows;
import com.dravera.pas.platform.deployment2.deploymentModel.Task;
import com.dravera.pas.platform.deployment2.logic.AbstractDeploymentTarget;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.logic.TraceLogicUtils;
import com.dravera.pas.tracing.logic.online.TraceRuleStatus.TRACE_RULE_STATUS;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;
import com.dravera.pas.tracing.model.TRModelPlugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComfortClientModeTest {

	/**
	 * Resource name used when the FS flag is false, as in every call here.
	 */
	private static final String ST = "ST Resource";

	@TempDir
	static Path appData;

	/**
	 * Trace logs are placed under this directory as Line1/<device>/<task>/<rule>/<folder>, and
	 * listing and deletion act on it.
	 */
	@TempDir
	static Path storage;

	@TempDir
	Path dir;

	private static IPasProject _project;
	/**
	 * A new controller for each test, since JUnit creates one instance per test method.
	 */
	private final TraceOnlineOperationController _controller = new TraceOnlineOperationController();

	@BeforeAll
	static void startHost() throws Exception {
		HostStart.start("-product", "pas");
		System.setProperty(Windows.APP_DATA_SETTING, appData.toString());
		System.setProperty(ComfortClient.STORAGE_SETTING, storage.toString());
		_project = HostStart.openProject("Line1");
		// Anonymous deployment target Dev1 with task MainTask; the log tests lay their files out
		// under that device and task.
		_project.getModel().getChildren().add(new AbstractDeploymentTarget("Dev1", true, List.of(new Task("MainTask"))) {});
	}

	/**
	 * Adds the rules for a device without the FS flag and downloads them, failing the test if any
	 * resource reports an error.
	 */
	private void download(String device, String... rules) {
		List<TraceRuleData> data = TestRules.add(_project, device, false, rules);
		for (GenericTraceOperationResult result : _controller.downloadConfigToResource(_project, data)) {
			assertFalse(result.hasError());
		}
	}

	@Test
	void downloadedRulesAreSwitchedListedAndDeleted() {
		// Off is deactivated before the download, while A and B are activated and arrive switched
		// off.
		List<TraceRuleData> data = TestRules.add(_project, "Sw", false, "B", "A", "Off");
		TRModelPlugin.getDefault().getTRController(_project).setTRActivateValue(data.get(2).getTraceRule(), false);
		assertFalse(_controller.downloadConfigToResource(_project, data).iterator().next().hasError());
		// The temporary configuration is removed once it is sent.
		assertFalse(new File(TraceLogicUtils.getTempProjDir(_project)).exists());
		// The raw status map is keyed by rule name.
		Map<String, TRACE_RULE_STATUS> raw = _controller.getStatusOfTraceRules(_project, "Sw", false).getTracingRulesStatus();
		assertEquals(TRACE_RULE_STATUS.DEACTIVATED, raw.get("Off"));
		// The rows list A before B, although B was added first.
		assertEquals(List.of("A=ACTIVATED_SWITCHED_OFF", "B=ACTIVATED_SWITCHED_OFF", "Off=DEACTIVATED"), TestRules.rows(_controller, _project, "Sw"));
		// Logs may be deleted while every rule is off, but not once the rules are switched on.
		assertTrue(_controller.canDeleteLogs(_project, "Sw", false));
		assertFalse(_controller.switchOn(_project, "Sw", false).hasError());
		assertEquals(List.of("A=ACTIVATED_SWITCHED_ON", "B=ACTIVATED_SWITCHED_ON", "Off=DEACTIVATED"), TestRules.rows(_controller, _project, "Sw"));
		assertFalse(_controller.canDeleteLogs(_project, "Sw", false));
		_controller.switchOff(_project, "Sw", false);
		assertEquals("A=ACTIVATED_SWITCHED_OFF", TestRules.rows(_controller, _project, "Sw").get(0));
		// After delete the device reports no rules at all, so the rows list is empty.
		assertFalse(_controller.delete(_project, "Sw", false).hasError());
		assertEquals(List.of(), TestRules.rows(_controller, _project, "Sw"));
	}

	@Test
	void unknownDeviceGivesOneErrorRow() {
		// An unknown device gives a single row carrying eRESULT_NOT_FOUND instead of rule rows,
		// and switching it on reports trace status 13.
		List<TraceRuleStatus> rows = _controller.getTraceRuleStatus(_project, "Ghost", false);
		assertEquals(1, rows.size());
		assertEquals("eRESULT_NOT_FOUND", rows.get(0).getError());
		assertTrue(rows.get(0).useErrorIcon());
		assertEquals(13, _controller.switchOn(_project, "Ghost", false).getTraceStatus());
	}

	@Test
	void emptyRuleListIsNotDownloaded() {
		// Downloading an empty rule list is refused with internal error 6.
		assertEquals(6, new TraceOnlineOperations().downloadConfigToResource(_project, "Empty", false, List.of()).getInternalError());
	}

	@Test
	void uploadedConfigurationIsImportedIntoAnotherProject() {
		// Uploads the Up configuration to a folder, then imports only Up2 into a second project,
		// where it is listed as a rule of device Up.
		download("Up", "Up1", "Up2");
		String configDir = dir.resolve("config").toString();
		assertFalse(_controller.uploadConfigFromResource(_project, "Up", false, configDir).hasError());
		IPasProject other = HostStart.openProject("Line2");
		assertTrue(_controller.importTraceConfiguration(other, configDir, List.of("Up2")).get(0).isOK());
		assertEquals("Up2", _controller.getTraceRulesForResource(other, "Up", false).get(0).getName());
	}

	/**
	 * Writes each file as the text log followed by its name, so a fetched copy can be checked by
	 * content.
	 */
	private static void placeLog(String rule, String folder, String... files) throws Exception {
		Path logFolder = Files.createDirectories(storage.resolve("Line1/Dev1/MainTask/" + rule + "/" + folder));
		for (String file : files) {
			Files.writeString(logFolder.resolve(file), "log " + file);
		}
	}

	@Test
	void traceLogsOnTheDeviceAreListedReadAndUploaded() throws Exception {
		download("Dev1", "Log");
		// Two log folders at 8:00 and 9:00 on 1 December; the 9:00 folder also holds notes.txt,
		// which is not a csv file.
		placeLog("Log", "20261201_080000", "20261201_080000_0001.csv", "20261201_080000_0002.csv");
		placeLog("Log", "20261201_090000", "20261201_090000_0001.csv", "notes.txt");

		// Listing the rule folder returns the two timestamp folders; the first entry reports file
		// type 1.
		ListFolderContentsResult listing = _controller.getRemoteListFolderContents(_project, "Dev1", "Line1/Dev1/MainTask/Log", false);
		assertEquals(List.of("20261201_080000", "20261201_090000"),
				listing.getListFileInfoObjects().stream().map(FileInfoObject::getFileName).sorted().collect(Collectors.toList()));
		assertEquals("1", listing.getListFileInfoObjects().get(0).getFileType());
		// A missing path is not an error but gives warning status 13.
		ListFolderContentsResult missing = _controller.getRemoteListFolderContents(_project, "Dev1", "Line1/Dev1/Nope", false);
		assertFalse(missing.hasError());
		assertEquals(13, missing.getWarningStatus());

		// Fetching one file copies it, contents included, into dir.
		assertFalse(_controller.getFileFromResource(_project, "Dev1", "Line1/Dev1/MainTask/Log/20261201_080000", "20261201_080000_0002.csv",
				dir.toString(), false).hasError());
		assertEquals("log 20261201_080000_0002.csv", Files.readString(dir.resolve("20261201_080000_0002.csv")));

		List<TraceLogCollector> collectors = new ArrayList<>();
		assertFalse(_controller.getTraceLogDataForOnlineTraceRules(_project, "Dev1", false, List.of("Log"), collectors).hasError());
		// 41 is 40 for the older 8:00 folder plus one for the newest 9:00 folder, whose notes.txt
		// is not counted.
		assertEquals(41, collectors.get(0).getLogCountBetween(LocalDateTime.of(2026, 12, 1, 8, 0), LocalDateTime.of(2026, 12, 1, 9, 0)));
		assertEquals("DT#2026-12-01-09:00:00.000", TraceLogicUtils.getNewestTraceLogName(collectors).toString());

		Date date = new Date();
		String root = TraceOnlineOperationController.getRootTraceLogDirPath(_project, date, dir.resolve("up").toString());
		// With a start of 08:59:59 and an empty end, only the 9:00 csv file is uploaded, into
		// Line1_<date folder>/Dev1_ST_Log below the root.
		assertFalse(_controller.getSelectedTraceLogs(_project, "Dev1", ST, date, root, List.of("Log"), "20261201_085959", "").hasError());
		File uploaded = new File(root, "Line1_" + TraceLogUtils.GetFolderNameDateStr(date) + "/Dev1_ST_Log/20261201_090000_0001.csv");
		assertTrue(uploaded.isFile());
		assertFalse(new File(uploaded.getParentFile(), "20261201_080000_0001.csv").exists());
		// The project and rule names are read back from the uploaded file's path.
		assertEquals("Line1", new TraceLogUtils().getProjectName(uploaded));
		assertEquals("Log", new TraceLogUtils().getRule(uploaded));
		// The abort names the upload just sent.
		GenericTraceOperationResult abort = _controller.AbortTraceOperation(_project, "Dev1", false, 11);
		assertEquals(12, (int) abort.getOperationIndex());
		assertFalse(abort.hasError());

		_controller.switchOn(_project, "Dev1", false);
		// Deleting logs while the rules are switched on gives trace status 17. After switching off
		// it succeeds and removes the rule's folder from storage.
		assertEquals(17, _controller.deleteAllTraceLogs(_project, "Dev1", false).getTraceStatus());
		_controller.switchOff(_project, "Dev1", false);
		assertFalse(_controller.deleteAllTraceLogs(_project, "Dev1", false).hasError());
		assertFalse(storage.resolve("Line1/Dev1/MainTask/Log").toFile().exists());
		assertFalse(_controller.loggerTest("Dev1", false).hasError());
	}

	@Test
	void resourceTraceRulesOfTheTreesResourceItems() {
		// Builds tree items for devices Tree and Ghost. Each resource item's parent is its device
		// item, and Tree has an ST and an FS resource item.
		download("Tree", "T1", "T2");
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Tree tree = new Tree(shell, SWT.NONE);
		List<TreeItem> resourceItems = new ArrayList<>();
		for (String device : List.of("Tree", "Ghost")) {
			TreeItem deviceItem = new TreeItem(tree, SWT.NONE);
			deviceItem.setText(device);
			new TreeItem(deviceItem, SWT.NONE).setText(ST);
			resourceItems.add(deviceItem.getItem(0));
		}
		new TreeItem(tree.getItem(0), SWT.NONE).setText("FS Resource");
		resourceItems.add(tree.getItem(0).getItem(1));
		// Filled by the controller with one entry for each device that returned rules.
		Map<String, DeviceInfoObj> devices = new HashMap<>();
		List<ListTraceRulesStatusResult> failures = _controller.getResourceTraceRules(_project, devices, resourceItems);
		shell.dispose();
		// Tree appears twice, among the failures and in the map holding only its ST rules, while
		// Ghost appears only among the failures.
		assertEquals(List.of("Ghost", "Tree"), failures.stream().map(GenericTraceOperationResult::getDeviceName).sorted().collect(Collectors.toList()));
		assertEquals(Map.of(ST, List.of("T1", "T2")), devices.get("Tree").getResInfoMap());
		assertFalse(devices.containsKey("Ghost"));
	}
}
