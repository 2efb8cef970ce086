// Stand-in for the tracing control's message bundle.
package com.dravera.pas.tracing.control.internal.resources;

public class Messages {
	public static String TRANSFORMATION_CYCLE_TEXT = "cycles";
	public static String TRANSFORMATION_PAS_SOURCE_TEXT = "PAS";
}
