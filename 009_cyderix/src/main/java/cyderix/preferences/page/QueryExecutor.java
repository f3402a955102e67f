package cyderix.preferences.page;

import cyderix.preferences.PreferenceConstants;
import cyderix.preferences.PreferencePage;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed
 * to the Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>, we
 * can use the field support built into JFace that allows us to create a page 
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */

public class QueryExecutor extends PreferencePage implements IWorkbenchPreferencePage 
{

	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	@Override
	public void createFieldEditors() 
	{
	  // IntegerFieldEditor rejects non-numeric input before it is stored; the default is 10.
	  addField(new IntegerFieldEditor(PreferenceConstants.P_SQL_HISTORY_SIZE,
			"&Sql History size", getFieldEditorParent()));
	  
	  // Free text with no validation; the default "ROWNUM<=500" limits rows.
	  addField(new StringFieldEditor(PreferenceConstants.P_SQL_OPTIONAL_WHERE, "&Sql Where Filter",
				getFieldEditorParent()));
	}

}
