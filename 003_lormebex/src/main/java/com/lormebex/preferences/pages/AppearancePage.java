/*
 * Preference page for the look of the application: a Light or Dark theme, a font family from a
 * fixed list, a primary and a secondary font size, and one check box. init must run before
 * createContents, because it sets the preference accessor that the widgets are filled from and
 * records the theme in effect. performOk copies the widget values into the preferences. It
 * switches the theme through the e4 theme engine and offers a restart only when the theme changed,
 * then refreshes the thoughts navigator. performDefaults writes the defaults into the preferences
 * at once, as well as into the widgets.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.dialog.MessageDialog2;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class AppearancePage extends PreferencePage implements
        IWorkbenchPreferencePage {

	/**
	 * Order matters: performDefaults selects index 5 for "Verdana", the sixth entry, so inserting
	 * or reordering names shifts that default.
	 */
	private static List<String> fontFamilies = new ArrayList<String>();

	static {
        fontFamilies.add("Arial"); //$NON-NLS-1$
        fontFamilies.add("Courier New"); //$NON-NLS-1$
        fontFamilies.add("Georgia"); //$NON-NLS-1$
        fontFamilies.add("Lucida Grande"); //$NON-NLS-1$
        fontFamilies.add("Times New Roman"); //$NON-NLS-1$
        fontFamilies.add("Verdana"); //$NON-NLS-1$
	}
	
	/**
	 * Entry 0, "Light", is the default theme, and applyTheme treats every name other than "Light"
	 * as dark.
	 */
	private static List<String> themeNames = new ArrayList<String>();
	
    static {
    	themeNames.add("Light");
    	themeNames.add("Dark");
    }

    private PreferenceAccessor preferences;

    private Combo themeCombo;
    
    private Combo fontFamilyCombo;

    private Spinner fontSizeSpinner;

    private Spinner secondaryFontSizeSpinner;
    
    private Button toggleButton;

    private Label titleLabel;

    /**
     * Theme in effect as of init or the last save; saveSettings hands it to applyTheme as the old
     * theme and then replaces it.
     */
    private String appliedTheme;

    @Override
    public void init(final IWorkbench workbench) {
        preferences = PreferenceAccessor.getInstance();
        appliedTheme = preferences.getTheme();
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Font font = parent.getFont();

        final Composite globalContainer = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        globalContainer.setLayout(gl);

        final GridData gd = new GridData();
        gd.verticalAlignment = SWT.FILL;
        gd.horizontalAlignment = SWT.FILL;
        globalContainer.setLayoutData(gd);
        globalContainer.setFont(font);

        titleLabel = new Label(globalContainer, SWT.NONE);
        titleLabel.setText(Messages.APPEARANCE_PREF_PAGE_1);

        final GridData titleLabelGridData = new GridData();
        titleLabelGridData.verticalAlignment = SWT.FILL;
        titleLabelGridData.horizontalAlignment = SWT.FILL;
        titleLabel.setLayoutData(titleLabelGridData);
        titleLabel.setFont(font);

        Composite fontOptions = new Composite(globalContainer, SWT.NONE);
        fontOptions.setLayout(new GridLayout(2, false));

        Label themeLabel = new Label(fontOptions, SWT.NONE);
        themeLabel.setText(Messages.APPEARANCE_PREF_PAGE_8);

        themeCombo = new Combo(fontOptions, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        
        for (String name : themeNames) {
        	themeCombo.add(name);
        }
        // A stored theme that is not in the list gives index -1. SWT ignores that out-of-range
        // index, so no item is selected.
        themeCombo.select(themeNames.indexOf(preferences.getTheme()));

        Label fontFamilyLabel = new Label(fontOptions, SWT.NONE);
        fontFamilyLabel.setText(Messages.APPEARANCE_PREF_PAGE_2);

        fontFamilyCombo = new Combo(fontOptions, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        for (String fontFamily : fontFamilies) {
            fontFamilyCombo.add(fontFamily);
        }
        // Same lookup for the font family: a stored family outside fontFamilies leaves the combo
        // without a selection.
        fontFamilyCombo.select(fontFamilies.indexOf(preferences.getFontFamily()));

        final Label fontSizeLabel = new Label(fontOptions, SWT.NONE);
        fontSizeLabel.setText(Messages.APPEARANCE_PREF_PAGE_3);

        fontSizeSpinner = new Spinner(fontOptions, SWT.BORDER | SWT.READ_ONLY);
        // SWT clamps the selection to the spinner range, so a stored size of 30 shows as 25 and a
        // stored 5 shows as 9, and OK then saves the clamped value.
        fontSizeSpinner.setMaximum(25);
        fontSizeSpinner.setMinimum(9);
        fontSizeSpinner.setIncrement(1);
        fontSizeSpinner.setSelection(preferences.getFontSize());
        fontSizeSpinner.setToolTipText(Messages.APPEARANCE_PREF_PAGE_4);

        final Label secondaryFontSizeLabel = new Label(fontOptions, SWT.NONE);
        secondaryFontSizeLabel.setText(Messages.APPEARANCE_PREF_PAGE_6);

        secondaryFontSizeSpinner = new Spinner(fontOptions, SWT.BORDER | SWT.READ_ONLY);
        // The secondary size is limited to 9 through 20, so a stored 24 is shown as 20 and saved
        // as 20 on OK.
        secondaryFontSizeSpinner.setMaximum(20);
        secondaryFontSizeSpinner.setMinimum(9);
        secondaryFontSizeSpinner.setIncrement(1);
        secondaryFontSizeSpinner.setSelection(preferences.getSecondaryFontSize());
        secondaryFontSizeSpinner.setToolTipText(Messages.APPEARANCE_PREF_PAGE_5);
        
        toggleButton = new Button(globalContainer, SWT.CHECK);
        toggleButton.setText(Messages.APPEARANCE_PREF_PAGE_7);
        toggleButton.setFont(font);
        toggleButton.setSelection(
        		preferences.isAppearanceToggleEnabled());
        return globalContainer;
    }

    @Override
    protected void performDefaults() {
    	// Defaults go into the preferences immediately, not only into the widgets. The theme is
    	// not applied here and appliedTheme keeps its value. So restoring defaults while Dark is
    	// active and then pressing OK compares Light with Dark and runs applyTheme.
    	preferences.setTheme(themeNames.get(0));
    	themeCombo.select(0);
    	preferences.setFontFamily("Verdana");
        // Index 5 is "Verdana" in fontFamilies.
        fontFamilyCombo.select(5);
        // The accessor setters take sizes as strings, which is why saveSettings converts the
        // spinner ints with String.valueOf.
        preferences.setSecondaryFontSize("12");
        secondaryFontSizeSpinner.setSelection(12);
        preferences.setFontSize("12");
        fontSizeSpinner.setSelection(12);
        preferences.setAppearanceToggleEnabled(true);
        toggleButton.setSelection(true);

        // The navigator is null when it has not been created, and the refresh is skipped then.
        final ThoughtsNavigator navigator = Activator.getDefault()
                .getThoughtsNavigator();
        if (navigator != null) {
            navigator.refreshViewers();
        }
        super.performDefaults();
    }

    @Override
	public boolean performOk() {
    	// Always returns true, so the dialog accepts OK whatever the user answers in the restart
    	// prompt.
    	saveSettings();
        return true;
    }
    
    private void saveSettings() {
    	final String newTheme = themeCombo.getItem(themeCombo.getSelectionIndex());
    	// The old theme is the one in effect when the page opened or was last saved, so
    	// applyTheme can tell whether it changed.
    	final String oldTheme = appliedTheme;
        // All preferences are written before the theme is applied, so the new theme stays stored
        // even when the user declines the restart.
        preferences.setTheme(newTheme);
        preferences.setFontFamily(fontFamilyCombo.getItem(fontFamilyCombo.getSelectionIndex()));
        preferences.setSecondaryFontSize(String.valueOf(secondaryFontSizeSpinner.getSelection()));
        preferences.setFontSize(String.valueOf(fontSizeSpinner.getSelection()));
        preferences.setAppearanceToggleEnabled(toggleButton.getSelection());

        applyTheme(newTheme, oldTheme);
        // Updating this after applyTheme makes a second OK with the same theme return early there
        // instead of prompting again.
        appliedTheme = newTheme;
        final ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        if (navigator != null) {
            navigator.refreshViewers();
        }
    }

    private void applyTheme(final String newTheme, final String oldTheme) {
    	// For an unchanged theme there is no engine call and no restart prompt.
    	if (newTheme.equals(oldTheme)) {
    		return;
    	}
    	
    	// The theme engine is looked up in the e4 application context. If it is absent, no theme
    	// is set, but the restart prompt still appears.
    	MApplication app = (MApplication) PlatformUI.getWorkbench().getService(MApplication.class);
    	IThemeEngine engine = (IThemeEngine) app.getContext().get(IThemeEngine.class);
    	if (engine != null) {
    		// Four theme ids are chosen by theme name and platform: Windows gets the win ids and
    		// every other platform the mac ids. The true argument asks the engine to restore this
    		// theme on the next start.
    		if ("Light".equals(newTheme)) {
    			if (UiHelper.isWindows()) {
    		    	engine.setTheme("LormeBex.light.win.theme", true);
    			} else {
    		    	engine.setTheme("LormeBex.light.mac.theme", true);
    			}
    		} else {
       			if (UiHelper.isWindows()) {
    		    	engine.setTheme("LormeBex.dark.win.theme", true);
    			} else {
    		    	engine.setTheme("LormeBex.dark.mac.theme", true);
    			}
    		}
    	}
    	final MessageDialog2 dialog = new MessageDialog2(UiHelper.getActiveShell(), Messages.APPEARANCE_PREF_PAGE_9, true);
    	final int ret = dialog.open();
    	// Only a dialog result of 0 restarts the workbench; any other result just returns.
    	if (ret == 0) {
            PlatformUI.getWorkbench().restart();
    	}
    }
    
}
