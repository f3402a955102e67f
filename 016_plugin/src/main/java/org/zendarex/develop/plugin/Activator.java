package org.zendarex.develop.plugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin's activator.
 */
public class Activator extends AbstractUIPlugin {


	/** Plug-In Identifier */
	public static final String PLUGIN_ID = "org.zendarex.develop.plugin"; //$NON-NLS-1$

	/** instance of this plugin */
	private static Activator defaultPlugin = null;


	public Activator() {
		super();

		// The shared instance is set in the constructor, so getDefault() returns it even before
		// start() has run.
		defaultPlugin = this;

	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Creating the singleton here loads the saved column filters when the plugin starts, not
		// when they are first used.
		PluginInstance.getInstance();

	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {

		// State is saved before getDefault() is cleared. The save path does not need the
		// activator, but the fallback load path does.
		PluginInstance.getInstance().dispose();
		defaultPlugin = null;

		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// This returns null before the plugin is constructed and after stop().
		return defaultPlugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {

		return imageDescriptorFromPlugin(PLUGIN_ID, path);

	}

}
