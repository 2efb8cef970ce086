/*
 * Tests TraceOnlineOperationController against the fake debugger. Project Line1 gets a target
 * Tracer with task MainTask and a target Legacy with no tasks; each test uses its own device name.
 * Covered are downloads for each resource, status derived or recorded through switching and
 * delete, import of uploaded configurations, log dates for each rule, stopping at a failed listing
 * through a performer injected by reflection, selected logs copied from a template until deleted,
 * generated errors and cache reset, and the fake answers of the remaining operations.
 */
package com.dravera.pas.tracing.logic.online;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.core.jna.Windows;
import com.dravera.pas.platform.deployment2.deploymentModel.Task;
import com.dravera.pas.platform.deployment2.logic.AbstractDeploymentTarget;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.control.TraceRuleDAO;
import com.dravera.pas.tracing.control.errorhandling.TRControlResult;
import com.dravera.pas.tracing.logic.TraceLogicUtils;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FakeDebuggerModeTest {

	private static final String ST = "ST Resource";

	@TempDir
	static Path appData;

	@TempDir
	Path dir;

	private static IPasProject _project;
	/**
	 * A new controller for each test, so the performer swapped in by reflection never leaks into
	 * another test.
	 */
	private final TraceOnlineOperationController _controller = new TraceOnlineOperationController();

	@BeforeAll
	static void startHost() throws Exception {
		// FAKE_DEBUGGER_ARG routes the online calls to the fake debugger.
		HostStart.start("-product", "pas", FakeDebugger.FAKE_DEBUGGER_ARG);
		System.setProperty(Windows.APP_DATA_SETTING, appData.toString());
		_project = HostStart.openProject("Line1");
		// Tracer has its flag set and one task, Legacy has the flag unset and no tasks; the last
		// test shows that only Tracer supports tracing.
		_project.getModel().getChildren().add(new AbstractDeploymentTarget("Tracer", true, List.of(new Task("MainTask"))) {});
		_project.getModel().getChildren().add(new AbstractDeploymentTarget("Legacy", false, List.of()) {});
	}

	@Test
	void downloadWritesOneConfigurationPerDeviceResource() {
		// Two rules for the ST resource and one for the FS resource on the same device give two
		// results, one for each resource.
		List<TraceRuleData> rules = TestRules.add(_project, "Down", false, "B", "A");
		rules.addAll(TestRules.add(_project, "Down", true, "C"));
		List<GenericTraceOperationResult> results = new ArrayList<>(_controller.downloadConfigToResource(_project, rules));
		assertEquals(2, results.size());
		assertFalse(results.get(0).hasError() || results.get(1).hasError());
		// Each rule is written as <name>.json in a device/resource folder below the temporary
		// project folder; the listing order is not fixed, hence the sort.
		String[] stConfigs = new File(TraceLogicUtils.getTempProjDir(_project), "Down/" + ST).list();
		Arrays.sort(stConfigs);
		assertArrayEquals(new String[] { "A.json", "B.json" }, stConfigs);
		assertArrayEquals(new String[] { "C.json" }, new File(TraceLogicUtils.getTempProjDir(_project), "Down/FS Resource").list());
	}

	@Test
	void statusFollowsSwitchingAndDelete() {
		TestRules.add(_project, "Sw", false, "B", "A");
		// Without a recorded state, the state is derived from the position: 2 rules -> switched on.
		assertEquals(List.of("A=ACTIVATED_SWITCHED_ON", "B=ACTIVATED_SWITCHED_ON"), TestRules.rows(_controller, _project, "Sw"));
		// Both rules are on, so logs may not be deleted yet.
		assertFalse(_controller.canDeleteLogs(_project, "Sw", false));
		assertFalse(_controller.switchOff(_project, "Sw", false).hasError());
		assertEquals(List.of("A=ACTIVATED_SWITCHED_OFF", "B=ACTIVATED_SWITCHED_OFF"), TestRules.rows(_controller, _project, "Sw"));
		assertTrue(_controller.canDeleteLogs(_project, "Sw", false));
		_controller.switchOn(_project, "Sw", false);
		assertEquals(List.of("A=ACTIVATED_SWITCHED_ON", "B=ACTIVATED_SWITCHED_ON"), TestRules.rows(_controller, _project, "Sw"));
		// After delete no status is recorded, yet the rows still number two.
		assertFalse(_controller.delete(_project, "Sw", false).hasError());
		assertTrue(_controller.getStatusOfTraceRules(_project, "Sw", false).getTracingRulesStatus().isEmpty());
		assertEquals(2, TestRules.rows(_controller, _project, "Sw").size());
	}

	@Test
	void derivedStateZeroDeactivatesTheRule() {
		TestRules.add(_project, "Derive", false, "DA", "DB", "DC");
		// The first of 3 rules derives state 0, which deactivates it; the others follow its record.
		assertEquals(List.of("DA=DEACTIVATED", "DB=ACTIVATED_SWITCHED_OFF", "DC=ACTIVATED_SWITCHED_OFF"), TestRules.rows(_controller, _project, "Derive"));
		// The derived deactivation is also written back to the project's rule DA.
		assertFalse(TRModelPlugin.getDefault().getTRController(_project).getTraceRuleByName("DA").get().isActivated());
	}

	@Test
	void uploadedConfigurationIsImportedIntoAnotherProject() {
		TestRules.add(_project, "Up", false, "Up1");
		// Uploads the Up configuration into dir. Importing Up1 succeeds, but Missing has no
		// configuration and fails, and the imported rule keeps device name Up.
		assertFalse(_controller.uploadConfigFromResource(_project, "Up", false, dir.toString()).hasError());
		IPasProject other = HostStart.openProject("Line2");
		List<TRControlResult> results = _controller.importTraceConfiguration(other, dir.toString(), List.of("Up1", "Missing"));
		assertTrue(results.get(0).isOK());
		assertFalse(results.get(1).isOK());
		TRController otherController = TRModelPlugin.getDefault().getTRController(other);
		assertEquals("Up", otherController.getTraceRuleByName("Up1").get().getDeviceName());
		assertEquals(1, _controller.getTraceRulesForResource(other, "Up", false).size());
	}

	@Test
	void traceLogDataOfTheSelectedOnlineRules() {
		TestRules.add(_project, "Logs", false, "Log");
		// A rule of a task that no deployment target runs is not listed under MainTask.
		new TraceRuleDAO(_project).getTRRootContainer().getTraceRules().add(new TraceRule(_project.getModel(), "Other", "Logs", false, "OtherTask"));
		List<TraceLogCollector> collectors = new ArrayList<>();
		// Nope matches no rule and Other belongs to OtherTask, so only Log yields a collector. The
		// result lists MainTask as its only entry.
		ListFolderContentsResult result = _controller.getTraceLogDataForOnlineTraceRules(_project, "Logs", false, List.of("Log", "Other", "Nope"), collectors);
		assertEquals(List.of("MainTask"), result.getListFileInfoObjects().stream().map(FileInfoObject::getFileName).collect(Collectors.toList()));
		assertEquals(1, collectors.size());
		assertEquals("Log", collectors.get(0).getRuleName());
		// Folders 10:00, 10:30 and 11:00 count 40 each, the newest (11:30) its 30 files.
		assertEquals(150, (int) collectors.get(0).getNumTraceFiles(java.time.LocalDateTime.of(2021, 3, 15, 10, 0), java.time.LocalDateTime.of(2021, 3, 15, 11, 30)));
		assertEquals("DT#2021-03-15-10:00:00.000", TraceLogicUtils.getEarliestTraceLogName(collectors).toString());
		assertEquals("DT#2021-03-15-11:30:00.000", TraceLogicUtils.getNewestTraceLogName(collectors).toString());
	}

	/**
	 * Builds a listing result for device Fail with the given internal error and trace status.
	 */
	private static ListFolderContentsResult failedListing(int internalError, int traceStatus) {
		ListFolderContentsResult failed = new ListFolderContentsResult("Fail", ST);
		failed.setInternalError(internalError);
		failed.setTraceStatus(traceStatus);
		return failed;
	}

	/**
	 * Swaps the controller's private performer by reflection, then asks for log data of rule F on
	 * device Fail.
	 */
	private ListFolderContentsResult traceLogDataThrough(FakeDebugger performer, List<TraceLogCollector> collectors) throws Exception {
		Field field = TraceOnlineOperationController.class.getDeclaredField("_operationPerformer");
		field.setAccessible(true);
		field.set(_controller, performer);
		return _controller.getTraceLogDataForOnlineTraceRules(_project, "Fail", false, List.of("F"), collectors);
	}

	@Test
	void traceLogDataStopsAtAListingWithEitherError() throws Exception {
		TestRules.add(_project, "Fail", false, "F");
		List<TraceLogCollector> collectors = new ArrayList<>();
		ListFolderContentsResult ruleNames = failedListing(0, 2);
		// Failures in turn at the rule-name listing (trace status 2), the directory listing
		// (internal error 1) and the file listing (trace status 2). Each time the controller
		// returns that very listing object and adds no collector.
		assertSame(ruleNames, traceLogDataThrough(new FakeDebugger() {
			@Override
			public ListFolderContentsResult getTraceRuleNamesForTask(IPasProject project, String device, Boolean isFs, String task) {
				return ruleNames;
			}
		}, collectors));
		ListFolderContentsResult directories = failedListing(1, 0);
		assertSame(directories, traceLogDataThrough(new FakeDebugger() {
			@Override
			public ListFolderContentsResult getTraceLogDirectoriesForTraceRule(IPasProject project, String device, Boolean isFs, String task, String rule) {
				return directories;
			}
		}, collectors));
		ListFolderContentsResult files = failedListing(0, 2);
		assertSame(files, traceLogDataThrough(new FakeDebugger() {
			@Override
			public ListFolderContentsResult getTraceLogFilesForTraceDirectory(IPasProject project, String device, Boolean isFs, String task, String rule,
					java.time.LocalDateTime folder) {
				return files;
			}
		}, collectors));
		assertTrue(collectors.isEmpty());
	}

	/**
	 * Expected path of the first uploaded csv: the root, the relative directory for Line1, the
	 * date, device Sel, the resource and the rule, then the date folder name plus _0001.csv,
	 * joined with backslashes.
	 */
	private File uploadedLog(String root, Date date, String resource, String rule) {
		String relDir = new com.dravera.pas.tracing.logic.tracelog.TraceLogUtils().getRelLocalTraceLogDirPath("Line1", date, "Sel", resource, rule);
		return new File(root + "\\" + relDir + "\\" + com.dravera.pas.tracing.logic.tracelog.TraceLogUtils.GetFolderNameDateStr(date) + "_0001.csv");
	}

	@Test
	void selectedTraceLogsAreCopiesOfTheTemplateUntilDeleted() throws Exception {
		List<TraceRuleData> rules = TestRules.add(_project, "Sel", false, "B", "A");
		rules.addAll(TestRules.add(_project, "Sel", true, "F"));
		_controller.downloadConfigToResource(_project, rules);
		_controller.switchOff(_project, "Sel", false);
		Date date = new Date();
		String root = dir.resolve("first").toString();
		// Selected logs for A and B come out as byte copies of the template csv in the resources.
		assertFalse(_controller.getSelectedTraceLogs(_project, "Sel", ST, date, root, new ArrayList<>(List.of("B", "A")), "", "").hasError());
		byte[] template = Files.readAllBytes(Path.of("src/main/resources/dummydata/TraceLogTemplate.csv"));
		assertArrayEquals(template, Files.readAllBytes(uploadedLog(root, date, ST, "A").toPath()));
		assertTrue(uploadedLog(root, date, ST, "B").isFile());

		// After deleting the logs, a second upload yields no file for A.
		assertFalse(_controller.deleteAllTraceLogs(_project, "Sel", false).hasError());
		String second = dir.resolve("second").toString();
		assertFalse(_controller.getSelectedTraceLogs(_project, "Sel", ST, date, second, new ArrayList<>(List.of("A")), "", "").hasError());
		assertFalse(uploadedLog(second, date, ST, "A").exists());
		// Only the ST logs were deleted: the FS resource, which has no delete marker, still has its logs.
		String fs = TraceOnlineOperationController.getResourceName(true);
		assertFalse(_controller.getSelectedTraceLogs(_project, "Sel", fs, date, second, new ArrayList<>(List.of("F")), "", "").hasError());
		assertArrayEquals(template, Files.readAllBytes(uploadedLog(second, date, fs, "F").toPath()));

		// Downloading the configuration again brings A's log back.
		_controller.downloadConfigToResource(_project, rules);
		_controller.getSelectedTraceLogs(_project, "Sel", ST, date, second, new ArrayList<>(List.of("A")), "", "");
		assertTrue(uploadedLog(second, date, ST, "A").isFile());
	}

	@Test
	void deletingLogsWhileARuleIsSwitchedOnIsAnError() {
		TestRules.add(_project, "Del", false, "A", "B");
		_controller.switchOn(_project, "Del", false);
		// Deleting logs while rules are switched on gives internal error 17 here.
		assertEquals(17, _controller.deleteAllTraceLogs(_project, "Del", false).getInternalError());
	}

	@Test
	void generatedErrorsAndCacheReset() {
		TestRules.add(_project, "Err", false, "A", "B");
		// While test errors are enabled, the status gives one UNKNOWN_ERROR row and switchOff
		// gives internal error 7. Once errors stop, switching works again.
		FakeDebugger.enableTestErrors(true);
		List<TraceRuleStatus> errorRows = _controller.getTraceRuleStatus(_project, "Err", false);
		assertEquals(1, errorRows.size());
		assertEquals("UNKNOWN_ERROR", errorRows.get(0).getError());
		assertTrue(errorRows.get(0).useErrorIcon());
		assertEquals(7, _controller.switchOff(_project, "Err", false).getInternalError());
		FakeDebugger.stopGeneratingErrors();
		assertFalse(_controller.switchOff(_project, "Err", false).hasError());
		assertEquals(List.of("A=ACTIVATED_SWITCHED_OFF", "B=ACTIVATED_SWITCHED_OFF"), TestRules.rows(_controller, _project, "Err"));
		// Resetting the caches drops the recorded off state, so the state derived for two rules
		// (switched on) returns.
		FakeDebugger.resetFakeDebbugerCaches();
		assertEquals(List.of("A=ACTIVATED_SWITCHED_ON", "B=ACTIVATED_SWITCHED_ON"), TestRules.rows(_controller, _project, "Err"));
	}

	@Test
	void fakeAnswersOfTheOtherOperations() {
		TestRules.add(_project, "Fake", false, "A");
		// The fake answers file fetch and folder listing with trace status 1, abort with null, and
		// the logger test with the ST resource name.
		assertEquals(1, _controller.getFileFromResource(_project, "Fake", "dir", "file.csv", dir.toString(), false).getTraceStatus());
		assertEquals(1, _controller.getRemoteListFolderContents(_project, "Fake", "Line1/Fake", false).getTraceStatus());
		assertNull(_controller.AbortTraceOperation(_project, "Fake", false, 11));
		assertEquals(ST, _controller.loggerTest("Fake", false).getResourceName());
		assertEquals("A", _controller.getTraceRulesForResource(_project, "Fake", false).get(0).getName());
		// Support holds for Tracer only; Legacy and an unknown device name are both refused.
		assertTrue(TraceOnlineOperationController.doesDeviceSupportsTracing(_project, "Tracer"));
		assertFalse(TraceOnlineOperationController.doesDeviceSupportsTracing(_project, "Legacy"));
		assertFalse(TraceOnlineOperationController.doesDeviceSupportsTracing(_project, "Unknown"));
	}
}
