package cyderix.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;

import com.cyderix.Activator;

/** Base of the Cyderix preference pages: a grid of field editors on the plug-in's preference store. */
public abstract class PreferencePage extends FieldEditorPreferencePage {

	public PreferencePage() {
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	public void init(IWorkbench workbench) {
	}
}
