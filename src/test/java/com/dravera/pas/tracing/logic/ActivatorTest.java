/*
 * Checks that starting the host starts this plug-in, so getDefault returns an instance whose
 * bundle has the PLUGIN_ID symbolic name.
 */
package com.dravera.pas.tracing.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravera.pas.host.HostStart;

import org.junit.jupiter.api.Test;

class ActivatorTest {

	@Test
	void hostStartStartsThisPlugin() throws Exception {
		HostStart.start();
		assertEquals(Activator.PLUGIN_ID, Activator.getDefault().getBundle().getSymbolicName());
	}
}
