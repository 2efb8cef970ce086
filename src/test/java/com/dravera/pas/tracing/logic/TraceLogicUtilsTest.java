/*
 * Tests the TraceLogicUtils helpers and two online data holders: online privilege, the choice of
 * error icon, the earliest and newest log dates across collectors, the temporary project folder
 * under the app-data setting, pre-recorded value counts, and log counts between two times. The
 * tests share an unsaved project named Line1 and a temporary app-data directory.
 */
package com.dravera.pas.tracing.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.platform.core.jna.Windows;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.logic.resources.PasProject;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.services.core.logic.AuthenticationService;
import com.dravera.pas.services.core.logic.PASServicePlugin;
import com.dravera.pas.services.core.logic.interfaces.IAuthenticationService;
import com.dravera.pas.tracing.logic.online.TraceLogCollector;
import com.dravera.pas.tracing.logic.online.TraceRuleData;
import com.dravera.pas.tracing.logic.tracelog.TraceLogUtils;
import com.dravera.pas.tracing.model.TRVariable;
import com.dravera.pas.tracing.model.TraceRule;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceLogicUtilsTest {

	/**
	 * JUnit builds a new test instance for each method, so every test gets a fresh project; the
	 * privilege test changes its active flag.
	 */
	private final PasProject _project = new PasProject(new Project("Line1"));

	@TempDir
	Path appData;

	@Test
	void onlinePrivilegeNeedsAnActiveProjectAndASignedInUser() {
		// No user has signed in yet, so even this project is refused.
		assertFalse(TraceLogicUtils.userHasOnlinePrivileges(_project));
		((AuthenticationService) PASServicePlugin.getPASService(IAuthenticationService.class)).signIn(Set.of(1002));
		assertTrue(TraceLogicUtils.userHasOnlinePrivileges(_project));
		_project.setActive(false);
		// A signed-in user is not enough once the project is inactive.
		assertFalse(TraceLogicUtils.userHasOnlinePrivileges(_project));
	}

	@Test
	void errorIconFallsThroughFromEmptyToNotFound() {
		// With 7 as the second argument, only 5 among 10, 4, 7 and 5 gives the icon. With 13, the
		// value 4 gives it and 7 does not. With 1, even 7 gives it.
		assertFalse(TraceLogicUtils.useErrorIcon(10, 7));
		assertFalse(TraceLogicUtils.useErrorIcon(4, 7));
		assertFalse(TraceLogicUtils.useErrorIcon(7, 7));
		assertTrue(TraceLogicUtils.useErrorIcon(5, 7));
		assertFalse(TraceLogicUtils.useErrorIcon(7, 13));
		assertTrue(TraceLogicUtils.useErrorIcon(4, 13));
		assertTrue(TraceLogicUtils.useErrorIcon(7, 1));
	}

	/**
	 * Builds a collector for a rule named Rule with two log folders, 40 files at oldestFolder and
	 * 3 an hour later; newestFile may be null.
	 */
	private static TraceLogCollector collector(LocalDateTime oldestFolder, LocalDateTime newestFile) {
		TreeMap<LocalDateTime, Integer> folders = new TreeMap<>();
		folders.put(oldestFolder, 40);
		folders.put(oldestFolder.plusHours(1), 3);
		return new TraceLogCollector("Rule", folders, newestFile);
	}

	@Test
	void earliestAndNewestLogDatesOverAllRules() {
		// The second collector holds the oldest folder (1 February) and no newest file, and the
		// first holds the only newest file (9:30 on 1 March). So the earliest date comes from one
		// collector and the newest from the other.
		List<TraceLogCollector> logs = List.of(collector(LocalDateTime.of(2026, 3, 1, 8, 0), LocalDateTime.of(2026, 3, 1, 9, 30)),
				collector(LocalDateTime.of(2026, 2, 1, 8, 0), null));
		assertEquals("DT#2026-02-01-08:00:00.000", TraceLogicUtils.getEarliestTraceLogName(logs).toString());
		assertEquals("DT#2026-03-01-09:30:00.000", TraceLogicUtils.getNewestTraceLogName(logs).toString());
	}

	@Test
	void withoutDatesTheLogSpanIsTheLastTwelveMonths() {
		LocalDateTime now = LocalDateTime.now();
		// Null and an empty list both fall back to a span of twelve months ending now. Each
		// expected set also allows the clock to have moved into the next minute between now and
		// the call.
		String earliest = TraceLogicUtils.getEarliestTraceLogName(null).toString();
		String newest = TraceLogicUtils.getNewestTraceLogName(List.of()).toString();
		assertTrue(Set.of(TraceLogUtils.convertLocalDate(now.minusMonths(12)).toString(),
				TraceLogUtils.convertLocalDate(now.plusMinutes(1).minusMonths(12)).toString()).contains(earliest));
		assertTrue(Set.of(TraceLogUtils.convertLocalDate(now).toString(), TraceLogUtils.convertLocalDate(now.plusMinutes(1)).toString()).contains(newest));
	}

	@Test
	void configLocationLivesInTheTempProjectFolder() {
		// The project folder becomes appData/Temp/PAS Projects/Line1. The config location appends
		// the device and resource names and is created on disk.
		System.setProperty(Windows.APP_DATA_SETTING, appData.toString());
		Optional<String> location = TraceLogicUtils.createDefaultConfigLocation(_project, "Dev", "ST Resource");
		String tempProjDir = String.join(File.separator, appData.toString(), "Temp", "PAS Projects", "Line1");
		assertEquals(tempProjDir, TraceLogicUtils.getTempProjDir(_project));
		assertEquals(tempProjDir + File.separator + "Dev" + File.separator + "ST Resource", location.get());
		assertTrue(new File(location.get()).isDirectory());
		// Clean-up removes the whole project folder, including the device and resource subfolders.
		TraceLogicUtils.cleanUpTempProjDir(_project);
		assertFalse(new File(tempProjDir).exists());

		// With an empty app-data setting no folder can be derived: the getter gives null, creation
		// gives an empty Optional, and clean-up runs without error.
		System.setProperty(Windows.APP_DATA_SETTING, "");
		assertNull(TraceLogicUtils.getTempProjDir(_project));
		assertEquals(Optional.empty(), TraceLogicUtils.createDefaultConfigLocation(_project, "Dev", "ST Resource"));
		TraceLogicUtils.cleanUpTempProjDir(_project);
		// Cleared so that later tests do not inherit the empty setting.
		System.clearProperty(Windows.APP_DATA_SETTING);
	}

	@Test
	void preRecordedValuesOfARuleSelectedForDownload() {
		TraceRule rule = new TraceRule(_project.getModel(), "Rule", "Dev", false, "Task");
		rule.setPreTracingTime(1000);
		rule.setRecordingInterval(300);
		rule.getTrVariables().addAll(List.of(new TRVariable("a", "INT"), new TRVariable("b", "INT"), new TRVariable("c", "INT")));
		// With 3 variables, a pre-tracing time of 1000 and an interval of 300, the result is 9,
		// which agrees with 1000 / 300 truncated to 3 values for each variable.
		assertEquals(9, new TraceRuleData("Dev", false, "Task", rule).getNumPreRecordedValues());
		rule.setActivated(false);
		// A rule that is not activated pre-records nothing.
		assertEquals(0, new TraceRuleData("Dev", false, "Task", rule).getNumPreRecordedValues());
	}

	@Test
	void logCountIncludesFoldersWithinTheMinuteOfTheEnd() {
		TraceLogCollector logs = collector(LocalDateTime.of(2026, 3, 1, 8, 0), null);
		// Folders are at 8:00 (40 files) and 9:00 (3 files). An end of 9:00 or 8:59:01 still
		// counts both, giving 43, while an end of 8:59 counts only the 8:00 folder. A start one
		// second after 8:00 leaves just the 3.
		assertEquals(43, logs.getLogCountBetween(LocalDateTime.of(2026, 3, 1, 8, 0), LocalDateTime.of(2026, 3, 1, 9, 0)));
		assertEquals(43, logs.getLogCountBetween(LocalDateTime.of(2026, 3, 1, 8, 0), LocalDateTime.of(2026, 3, 1, 8, 59, 1)));
		assertEquals(40, logs.getLogCountBetween(LocalDateTime.of(2026, 3, 1, 7, 0), LocalDateTime.of(2026, 3, 1, 8, 59)));
		assertEquals(3, logs.getLogCountBetween(LocalDateTime.of(2026, 3, 1, 8, 0, 1), LocalDateTime.of(2026, 3, 1, 10, 0)));
	}
}
