/*
 * Publishes two session flags as workbench source variables so that expressions can test them.
 * Each setter stores its value and fires a change, and getCurrentState reports both values under
 * the same names.
 */
package com.lormebex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * The session's state for the workbench's expressions: whether the application runs as the free
 * version, and whether mobile sync is enabled.
 */
public class SessionStateProvider extends AbstractSourceProvider {

	public static final String FREE_VERSION = "com.lormebex.isFreeVersion"; //$NON-NLS-1$
	public static final String MOBILE_SYNC_ENABLED = "com.lormebex.mobileSyncEnabled"; //$NON-NLS-1$

	/**
	 * Starts true, so the session counts as free until postStartup sets the licence state.
	 */
	private boolean freeVersion = true;
	private boolean mobileSyncEnabled;

	@Override
	public Map<String, Object> getCurrentState() {
		Map<String, Object> state = new HashMap<String, Object>();
		// Boolean objects go under the same names listed by getProvidedSourceNames; a name missing
		// from either list would leave expressions without the value.
		state.put(FREE_VERSION, Boolean.valueOf(freeVersion));
		state.put(MOBILE_SYNC_ENABLED, Boolean.valueOf(mobileSyncEnabled));
		return state;
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] { FREE_VERSION, MOBILE_SYNC_ENABLED };
	}

	public void setFreeVersion(boolean freeVersion) {
		this.freeVersion = freeVersion;
		// Without this event, expressions already evaluated would keep the old value until
		// something else makes them evaluate again.
		fireSourceChanged(ISources.WORKBENCH, FREE_VERSION, Boolean.valueOf(freeVersion));
	}

	public void setMobileSyncEnabled(boolean mobileSyncEnabled) {
		this.mobileSyncEnabled = mobileSyncEnabled;
		fireSourceChanged(ISources.WORKBENCH, MOBILE_SYNC_ENABLED, Boolean.valueOf(mobileSyncEnabled));
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	@Override
	public void dispose() {
	}
}
