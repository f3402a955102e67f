/*
 * Preference page with a single checkbox that stores, under P_SHOW_FULL_ERROR, whether the console
 * shows the full stack trace.
 */
package cyderix.preferences.page;

import cyderix.preferences.PreferenceConstants;
import cyderix.preferences.PreferencePage;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class Console extends PreferencePage implements IWorkbenchPreferencePage 
{

	@Override
	public void createFieldEditors() 
	{
	  addField(new BooleanFieldEditor(PreferenceConstants.P_SHOW_FULL_ERROR,	"&Show Stack Trace in console", getFieldEditorParent()));  
	}

}
