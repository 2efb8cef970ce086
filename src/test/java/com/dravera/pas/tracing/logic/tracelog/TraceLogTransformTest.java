/*
 * Runs the scope transformer from TraceLogTransformerFactory over CSV trace logs written into a
 * JUnit temporary folder, then checks the JSON .srf file it writes. Most cases start from the
 * template log under src/main/resources/dummydata, either unchanged or edited line by line, so
 * every expected value is tied to that file's contents. The last case also starts the host and
 * checks the line recorded in stubs/PASscope/PASscope.log after the scope program is launched on
 * the result.
 */
package com.dravera.pas.tracing.logic.tracelog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.core.utils.MD5Calculator;
import com.dravera.pas.tracing.logic.tracelog.ITraceLogTransformer.TransformException;
import com.dravera.pas.tracing.logic.tracelog.TraceLogTransformerFactory.TransformerType;
import com.dravera.pas.tracing.logic.tracelog.scope.PasScopeTransformer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceLogTransformTest {

	/**
	 * This relative path resolves against the working directory, so the tests only find the
	 * template when run from the project root.
	 */
	private static final Path TEMPLATE = Path.of("src/main/resources/dummydata/TraceLogTemplate.csv");

	/**
	 * JUnit gives each test a fresh folder for this field and deletes it afterwards, so output
	 * files never carry over between tests.
	 */
	@TempDir
	Path dir;

	/**
	 * The file name matters because the expected output name is derived from it. The returned file
	 * is whatever the transformer reports, not a path computed here.
	 */
	private File transform(String name, String content) throws Exception {
		File log = dir.resolve(name).toFile();
		Files.writeString(log.toPath(), content);
		return TraceLogTransformerFactory.getTransformer(TransformerType.Scope).transform(log);
	}

	@Test
	void deviceTraceLogBecomesScopeFile() throws Exception {
		String template = Files.readString(TEMPLATE);
		File srf = transform("20261216_100000_0001.csv", template);
		// The output should lie beside the input, with the .csv ending replaced by .srf.
		assertEquals(dir.resolve("20261216_100000_0001.srf").toFile(), srf);
		JSONObject scope = new JSONObject(Files.readString(srf.toPath()));

		assertEquals("0.6", scope.getJSONObject("meta").get("version").toString());
		assertEquals("ISO8601", scope.getJSONObject("settings").getString("timeFormat"));
		JSONObject config = scope.getJSONObject("config");
		assertEquals("PAS", config.getString("source"));
		String comment = template.lines().filter(l -> l.startsWith("#")).findFirst().get();
		// substring(2, length - 1) cuts the first two characters and the last one from the first
		// line starting with "#". The MD5 hex of what remains must equal configId.
		String json = comment.substring(2, comment.length() - 1);
		assertEquals(MD5Calculator.toHexString(MD5Calculator.calculateMD5(json)), config.getString("configId"));
		assertEquals("2", config.getJSONObject("preTrigger").getString("value"));
		assertEquals("cycles", config.getJSONObject("recordingInterval").getString("unit"));
		JSONObject device = config.getJSONObject("device");
		assertEquals("Device1/ST/MainTask", device.getString("uid"));
		assertEquals("PSS400 Device", device.getString("type"));
		JSONArray variables = config.getJSONArray("variables");
		assertEquals(5, variables.length());
		// ConveyorBeltMotorTemperature has 28 characters: first 3, "...", last 20.
		assertEquals("ConveyorBeltMotorTemperature", variables.getJSONObject(3).getString("name"));
		assertEquals("Con...BeltMotorTemperature", variables.getJSONObject(3).getString("displayName"));
		JSONArray triggers = config.getJSONArray("triggers");
		assertEquals("Start Trigger", triggers.getJSONObject(0).getString("name"));
		// Within the first condition group, index 0 holds the variable object and index 2 the
		// compared value as a string. Index 1 is not checked.
		JSONArray startCondition = triggers.getJSONObject(0).getJSONArray("triggerCondition").getJSONArray(0);
		assertEquals("Running", startCondition.getJSONObject(0).getString("name"));
		assertEquals("TRUE", startCondition.getString(2));

		JSONArray data = scope.getJSONArray("data");
		JSONObject speed = data.getJSONObject(0);
		// For the first variable, the rows should split into 2 pre-trigger points, 2 trace points
		// and 1 post-trigger point.
		assertEquals(2, speed.getJSONArray("preTrigger").length());
		assertEquals(2, speed.getJSONArray("traceData").length());
		assertEquals(1, speed.getJSONArray("postTrigger").length());
		JSONObject point = speed.getJSONArray("traceData").getJSONObject(0);
		// Each y keeps its variable's type: an int here, then a boolean, a date string, a double
		// and a string. The data entries follow the order of the variables array, so entry 3
		// belongs to ConveyorBeltMotorTemperature.
		assertEquals(250, point.getInt("y"));
		// x is an ISO 8601 timestamp with milliseconds.
		assertEquals("2026-12-16T10:00:00.020", point.getString("x"));
		assertEquals(true, data.getJSONObject(1).getJSONArray("traceData").getJSONObject(0).get("y"));
		assertEquals("2026-12-16T10:00:00", data.getJSONObject(2).getJSONArray("traceData").getJSONObject(0).get("y"));
		assertEquals(22.0, data.getJSONObject(3).getJSONArray("traceData").getJSONObject(0).getDouble("y"));
		assertEquals("run", data.getJSONObject(4).getJSONArray("traceData").getJSONObject(0).get("y"));
	}

	@Test
	void valueColumnWithoutConfiguredVariableIsSkipped() throws Exception {
		List<String> lines = new ArrayList<>(Files.readAllLines(TEMPLATE));
		String[] extra = { "Device1:IEC61131:Resource.MainTask.Main.Unknown", "INT", "7" };
		for (int i = 2; i < lines.size(); i++) {
			List<String> fields = new ArrayList<>(List.of(lines.get(i).split(",", -1)));
			fields.add(5, extra[Math.min(i - 2, 2)]);
			lines.set(i, String.join(",", fields));
		}
		JSONArray data = new JSONObject(Files.readString(transform("extra.csv", String.join("\n", lines)).toPath())).getJSONArray("data");
		// Entries 1 and 3 still hold their template values, so the unknown column shifted no data.
		assertEquals(true, data.getJSONObject(1).getJSONArray("traceData").getJSONObject(0).get("y"));
		assertEquals(22.0, data.getJSONObject(3).getJSONArray("traceData").getJSONObject(0).getDouble("y"));
	}

	@Test
	void partialLogDropsPartSuffix() throws Exception {
		// For a ".csv.part" input, the test expects both endings dropped and the name to end in
		// .srf.
		File srf = transform("20261216_100000_0002.csv.part", Files.readString(TEMPLATE));
		assertEquals("20261216_100000_0002.srf", srf.getName());
		assertTrue(srf.isFile());
	}

	@Test
	void logWithoutHeaderOrConfigurationFails() throws Exception {
		List<String> lines = Files.readAllLines(TEMPLATE);
		// A log made of only the template's first two lines must be rejected.
		assertThrows(TransformException.class, () -> transform("noheader.csv", lines.get(0) + "\n" + lines.get(1) + "\n"));
		// Drops the template's second line and keeps all the others.
		String withoutComment = String.join("\n", lines.subList(0, 1)) + "\n" + String.join("\n", lines.subList(2, lines.size()));
		assertThrows(TransformException.class, () -> transform("nocomment.csv", withoutComment));
		// A failed transform must leave no .srf file behind.
		assertFalse(dir.resolve("nocomment.srf").toFile().exists());
	}

	@Test
	void pasScopeOpensTheFileInTheUsersLanguage() throws Exception {
		HostStart.start();
		File recorded = new File("stubs/PASscope/PASscope.log");
		// The old recording is deleted first so that a leftover from an earlier run cannot end the
		// wait below.
		recorded.delete();
		File srf = transform("20261216_100000_0003.csv", Files.readString(TEMPLATE));
		PasScopeTransformer.launchPasScope(srf);
		// Polls up to 100 times at 100 ms, so it waits about 10 seconds at most. If the file never
		// appears, readString below throws instead of the assertion failing.
		for (int i = 0; i < 100 && !recorded.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals("file=" + srf.getAbsolutePath() + " language=" + java.util.Locale.getDefault().getLanguage(),
				Files.readString(recorded.toPath()).trim());
	}
}
