/*
 * Preference page where the user sets how often notifications are checked and which ones appear.
 * It offers an integer interval, a switch that limits notifications to changes other people make
 * to the user's own items, and six checkboxes for added, deleted and updated expressions and
 * scripts. Each editor is tied to a PreferenceConstants key whose default PreferenceInitializer
 * sets.
 */
package cyderix.preferences.page;

import cyderix.preferences.PreferenceConstants;
import cyderix.preferences.PreferencePage;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Class Notification.
 */
public class Notification extends PreferencePage implements IWorkbenchPreferencePage
{

	/* (non-Javadoc)
	 * @see cyderix.preferences.PreferencePage#createFieldEditors()
	 */
	@Override
	public void createFieldEditors() 
	{

	    // The label gives the unit as minutes, and the default is 5.
	    addField(new IntegerFieldEditor(PreferenceConstants.P_NOTIFICATION_CHECK_INTERVAL,"&Notification Check Interval(minutes)", getFieldEditorParent()));
	    
	    // Checked by default, so only other people's changes are shown until the user clears it.
	    addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_MY_USER_ONLY,"&Show Notifications only if someone else change my Scripts or Expressions", getFieldEditorParent()));
	    		
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_ADD,"&Show Notifications if Expressions were added", getFieldEditorParent()));
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_DELETE,"&Show Notifications if Expressions were deleted", getFieldEditorParent()));
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_EXP_MODIFY,"&Show Notifications if Expressions were updated", getFieldEditorParent()));
		
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_ADD,"&Show Notifications if Scripts were added", getFieldEditorParent()));
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_DELETE,"&Show Notifications if Scripts were deleted", getFieldEditorParent()));
		addField(new BooleanFieldEditor(PreferenceConstants.P_NOTIFICATION_SHOW_SCRIPT_MODIFY,"&Show Notifications if Scripts were modified", getFieldEditorParent()));
	}

}
