// Stands in for the onpositive rich-text editor's RichTextViewerControlConfiguration (no registry
// serves that editor): whether the viewer builds its tool bar, and the preference store it reads.
package com.onpositive.richtexteditor.viewer;

import org.eclipse.jface.preference.IPreferenceStore;

public class RichTextViewerControlConfiguration {

	private boolean createToolbar = true;
	private IPreferenceStore preferenceStore;

	public boolean isCreateToolbar() {
		return createToolbar;
	}

	public void setCreateToolbar(boolean createToolbar) {
		this.createToolbar = createToolbar;
	}

	public void setPreferenceStore(IPreferenceStore preferenceStore) {
		this.preferenceStore = preferenceStore;
	}
}
