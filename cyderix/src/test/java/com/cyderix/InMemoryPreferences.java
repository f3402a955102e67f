package com.cyderix;

import java.lang.reflect.Field;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

import cyderix.preferences.PreferenceInitializer;

/** For tests outside the OSGi framework: a shared plug-in instance whose preferences live in memory. */
public class InMemoryPreferences {

	/** Installs the plug-in instance with the preferences' defaults and returns its store. */
	public static IPreferenceStore install() throws Exception {
		final PreferenceStore store = new PreferenceStore();
		Activator plugin = new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		// Sets Activator's private static field plugin by reflection, replacing any instance set
		// before.
		Field f = Activator.class.getDeclaredField("plugin");
		f.setAccessible(true);
		f.set(null, plugin);
		// Runs after the instance is in place, so defaults written through it go to the in-memory
		// store.
		new PreferenceInitializer().initializeDefaultPreferences();
		return store;
	}
}
