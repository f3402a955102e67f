/*
 * Wraps messages as IStatus entries tagged with the given plug-in id and hands them to the
 * plug-in's log. When there is no plug-in, or it returns no log, the status and any exception's
 * stack trace go to standard error instead.
 */
package org.zendarex.develop.plugin.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zendarex.develop.plugin.Activator;

/**
 * Writes messages of a plug-in to its Eclipse log; without a running plug-in, to standard error.
 */
public class RuntimeLog {
	private final Activator plugin;
	private final String pluginId;

	public RuntimeLog(Activator plugin, String pluginId) {
		this.plugin = plugin;
		this.pluginId = pluginId;
	}

	public void logInfo(String message) {
		log(new Status(IStatus.INFO, pluginId, message));
	}

	public void logError(String message, Exception e) {
		log(new Status(IStatus.ERROR, pluginId, message, e));
	}

	private void log(IStatus status) {
		ILog log = plugin != null ? plugin.getLog() : null;
		if (log != null) {
			log.log(status);
		} else {
			System.err.println(status);
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}
		}
	}
}
