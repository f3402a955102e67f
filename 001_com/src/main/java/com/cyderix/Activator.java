package com.cyderix;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import cyderix.notification.NotificationEngine;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "Cyderix";

	// The shared instance
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before the engine thread starts, so getDefault is not null once that thread runs.
		plugin = this;
		// polls the server for changed scripts and expressions; the engine reads the check interval and
		// the notification preferences itself, and stops when the interval is zero or less. It writes to
		// the workbench's consoles, so it begins once the workbench runs: it is made (with its console) on
		// the workbench's display, then polls on this thread.
		Thread engine = new Thread(() -> {
			// Checks once a second until the workbench runs. An interrupt during the wait ends the
			// thread without creating the engine.
			while (!PlatformUI.isWorkbenchRunning()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
			// syncCall runs the constructor on the UI thread and hands the engine back to this
			// thread.
			PlatformUI.getWorkbench().getDisplay().syncCall(NotificationEngine::new).run();
		}, "Cyderix Notifications");
		// A daemon thread does not keep the JVM alive, and stop leaves this thread running.
		engine.setDaemon(true);
		engine.start();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
