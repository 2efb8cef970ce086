/*
 * Checks the TraceLogUtils path helpers: reading project and rule names back from an uploaded
 * log's path, building a log's relative folder path, removing emptied folders on delete, and
 * extracting timestamps from file names. The names contain underscores, so each case also tests
 * where a name ends and its timestamp or resource prefix begins.
 */
package com.dravera.pas.tracing.logic.tracelog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.platform.deployment2.logic.Messages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceLogUtilsTest {

	private final TraceLogUtils _utils = new TraceLogUtils();

	@TempDir
	Path root;

	@Test
	void namesAreReadBackFromAnUploadedLogsPath() {
		// The project folder is "<project>_<yyyyMMdd_HHmmss>" and the rule folder is
		// "<device>_ST_<rule>". The underscores inside My_Proj and My_Rule must survive the split.
		File stLog = new File("root/My_Proj_20261216_100000/Dev_1_ST_My_Rule/20261216_100000_0001.csv");
		assertEquals("My_Proj", _utils.getProjectName(stLog));
		assertEquals("My_Rule", _utils.getRule(stLog));
		// With the FS prefix, "Dev_FS_Safe_Rule" should give Safe_Rule, with its underscore kept.
		File fsLog = new File("root/Proj_20261216_100000/Dev_FS_Safe_Rule/20261216_100000_0001.csv");
		assertEquals("Safe_Rule", _utils.getRule(fsLog));
		// Without a project-date folder, or without a resource prefix, nothing is found.
		assertEquals("", _utils.getProjectName(new File("Proj/log.csv")));
		assertEquals("", _utils.getRule(new File("root/Proj_20261216_100000/Device/log.csv")));
	}

	@Test
	void relativeLogPathIsReadBackByTheNameHelpers() {
		// GregorianCalendar months count from 0, so 11 is December. This date is 2026-12-16
		// 10:05:30, which gives "20261216_100530".
		Date date = new GregorianCalendar(2026, 11, 16, 10, 5, 30).getTime();
		assertEquals("20261216_100530", TraceLogUtils.GetFolderNameDateStr(date));
		String fsPath = _utils.getRelLocalTraceLogDirPath("Proj", date, "Dev", Messages.fsResourceDisplayName, "Rule");
		// The expected separator is a backslash on every platform, not File.separator. The display
		// name picks the FS or ST part.
		assertEquals("Proj_20261216_100530\\Dev_FS_Rule", fsPath);
		assertEquals("Proj_20261216_100530\\Dev_ST_Rule", _utils.getRelLocalTraceLogDirPath("Proj", date, "Dev", Messages.stResourceDisplayName, "Rule"));
		assertTrue(TraceLogUtils.isFSResource(Messages.fsResourceDisplayName));
		assertFalse(TraceLogUtils.isFSResource(Messages.stResourceDisplayName));
	}

	@Test
	void deletingTheLastLogRemovesItsEmptiedFolders() throws Exception {
		Path ruleA = Files.createDirectories(root.resolve("Proj_20261216_100000/Dev_ST_A"));
		Path ruleB = Files.createDirectories(root.resolve("Proj_20261216_100000/Dev_ST_B"));
		File a1 = Files.createFile(ruleA.resolve("1.csv")).toFile();
		File a2 = Files.createFile(ruleA.resolve("2.csv")).toFile();
		File b1 = Files.createFile(ruleB.resolve("1.csv")).toFile();
		_utils.deleteTraceLog(a1);
		// The rule folder survives because 2.csv is still in it.
		assertTrue(ruleA.toFile().isDirectory());
		_utils.deleteTraceLog(a2);
		// Deleting the folder's last file removes the folder itself.
		assertFalse(ruleA.toFile().exists());
		_utils.deleteTraceLog(b1);
		// Deleting b1 empties Dev_ST_B and then the project folder, so both should go. The removal
		// stops at the temporary root.
		assertFalse(root.resolve("Proj_20261216_100000").toFile().exists());
		assertTrue(root.toFile().isDirectory());
	}

	@Test
	void timestampsOfTraceFileNames() {
		assertEquals("20261216_100000", TraceLogUtils.extractDateTimeStamp("20261216_100000_0007.csv"));
		// Text appended straight after the stamp is ignored; only the leading date and time part
		// is returned.
		assertEquals("20210315_113000", TraceLogUtils.extractDateTimeStamp("20210315_11300010:05:23.123.csv"));
		assertEquals("", TraceLogUtils.extractDateTimeStamp("notes.txt"));
		// The seconds (42) are expected as 00.000, so the value is cut to the whole minute.
		assertEquals("DT#2026-12-16-10:05:00.000", TraceLogUtils.convertLocalDate(LocalDateTime.of(2026, 12, 16, 10, 5, 42)).toString());
	}
}
