/*
 * Starts the host with the fake-debugger and create-errors arguments and calls switchOn 13 times.
 * The joined internal errors show error 7 on the 6th and 12th calls and 0 on all others, so the
 * fake fails every sixth operation.
 */
package com.dravera.pas.tracing.logic.online;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravera.pas.host.HostStart;
import com.dravera.pas.platform.logic.resources.IPasProject;

import org.junit.jupiter.api.Test;

class FakeDebuggerErrorCadenceTest {

	@Test
	void generateErrorsInTheLaunchCommandsFailsEverySixthOperation() throws Exception {
		HostStart.start(FakeDebugger.FAKE_DEBUGGER_ARG, FakeDebugger.CREATE_ERRORS_ARG);
		IPasProject project = HostStart.openProject("Line1");
		TraceOnlineOperationController controller = new TraceOnlineOperationController();
		StringBuilder errors = new StringBuilder();
		for (int i = 0; i < 13; i++) {
			errors.append(controller.switchOn(project, "Dev", false).getInternalError());
		}
		assertEquals("0000070000070", errors.toString());
	}
}
