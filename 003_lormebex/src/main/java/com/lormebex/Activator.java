/*
 * Keeps the plug-in's shared instance from start to stop and hands out its images. It also holds
 * the navigator of thoughts once one is set, and the single ContextService that tracks whether a
 * navigator viewer has focus.
 */
package com.lormebex;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import com.lormebex.ui.navigator.ThoughtsNavigator;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.lormebex";

	// The shared instance
	private static Activator plugin;

	/**
	 * Null until some caller sets it, so users of the getter must expect null.
	 */
	private ThoughtsNavigator thoughtsNavigator;

	/**
	 * Created with the plug-in object, so every caller reaching it through getDefault() shares the
	 * same focus state.
	 */
	private final ContextService contextService = new ContextService();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Until this runs, and again after stop, getDefault() returns null.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public ThoughtsNavigator getThoughtsNavigator() {
		return thoughtsNavigator;
	}

	public void setThoughtsNavigator(ThoughtsNavigator thoughtsNavigator) {
		this.thoughtsNavigator = thoughtsNavigator;
	}

	public ContextService getContextService() {
		return contextService;
	}
}
