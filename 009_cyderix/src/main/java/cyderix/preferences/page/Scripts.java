package cyderix.preferences.page;

import cyderix.preferences.PreferenceConstants;
import cyderix.preferences.PreferencePage;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FileFieldEditor;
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

public class Scripts extends PreferencePage implements IWorkbenchPreferencePage 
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
	  // Used after a commit; defaults to false.
	  addField(new BooleanFieldEditor(PreferenceConstants.P_AUTO_CLEAR_CACHE,
		"&Auto clear Cache after commit", getFieldEditorParent()));
	  
	  addField(new BooleanFieldEditor(PreferenceConstants.P_AUTO_CLEAR_CONSOLE,
				"&Auto clear console before script test", getFieldEditorParent()));

	  // FileFieldEditor stores a file path; the empty default means no include file is set.
	  addField(new FileFieldEditor(PreferenceConstants.P_SCRIPT_TEST_HEADER, "&Script Test Include File",
				getFieldEditorParent()));
	  
	  addField(new BooleanFieldEditor(PreferenceConstants.P_SCRIPT_TEST_TRANSACTION_COMMIT,
				"&Script Test Transaction Commit",
				getFieldEditorParent()));
	  
	  // The start and end patterns are stored as free text and surround a script name; editing one
	  // without the other breaks the pair.
	  addField(new StringFieldEditor(PreferenceConstants.P_SCRIPT_INCULDE_START, "&Script Include Start Pattern",
				getFieldEditorParent()));
	  addField(new StringFieldEditor(PreferenceConstants.P_SCRIPT_INCULDE_END, "&Script Include End Pattern",
				getFieldEditorParent()));
	  
	  // Row count for the server log; the default is 500.
	  addField(new IntegerFieldEditor(PreferenceConstants.P_SERVER_LOG_LAST_ROWS_COUNT,
				"&Server Log Last Rows Count",
				getFieldEditorParent()));

	  addField(new StringFieldEditor(PreferenceConstants.P_LIB_URL, "&Knowledge Base URL", getFieldEditorParent()));
	  addField(new StringFieldEditor(PreferenceConstants.P_TRANSLATOR_URL, "&Translator URL", getFieldEditorParent()));
	  addField(new StringFieldEditor(PreferenceConstants.P_REGISTRATION_URL, "&License Server URL",
				getFieldEditorParent()));
	}
	
}
