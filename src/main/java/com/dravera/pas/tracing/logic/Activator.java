package com.dravera.pas.tracing.logic;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the tracing logic plug-in.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.dravera.pas.tracing.logic"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, or null while the plug-in is not started
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
