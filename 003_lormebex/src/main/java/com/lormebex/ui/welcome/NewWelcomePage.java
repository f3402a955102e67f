/*
 * Wizard page offering two radio choices, creating a new library or registering an existing one;
 * WelcomeWizard reads the answer through isCreateNewSelected to pick the next page. Each radio
 * selection event asks the wizard container to refresh its buttons, so navigation follows the
 * current choice.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class NewWelcomePage extends WizardPage implements Listener {
	
    /**
     * the page name.
     */
    public static final String pageName = "new-welcome-wizard-page"; //$NON-NLS-1$
    
    /**
     * Index 0 holds the create-new radio and index 1 the register radio; both stay null until
     * createControl runs.
     */
    private Button[] buttons = new Button[2];
    
	protected NewWelcomePage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	@Override
	public void createControl(Composite parent) {
		final Composite area = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginRight = 30;
		layout.marginLeft = 30;
		layout.marginTop = 60;
		layout.verticalSpacing = 20;
		area.setLayout(layout);
		final GridData buttonData = new GridData();
		buttonData.horizontalAlignment = GridData.FILL;
		buttonData.grabExcessHorizontalSpace = true;
		buttonData.horizontalSpan = 1;
		buttonData.horizontalIndent = 2;
		
		// choice between creating a new library and registering an existing one
		buttons[0] = new Button(area, SWT.RADIO);
		// Create-new starts selected, so a user who never touches the radios goes on to the
		// library page.
		buttons[0].setSelection(true);
		buttons[0].setText(Messages.WELCOME_WIZ_20);
		buttons[0].setBounds(10, 5, 75, 30);
		buttons[0].setLayoutData(buttonData);
		buttons[0].addListener(SWT.Selection, this);
		
		buttons[1] = new Button(area, SWT.RADIO);
		buttons[1].setText(Messages.WELCOME_WIZ_21);
		buttons[1].setBounds(10, 30, 75, 30);
		buttons[1].setLayoutData(buttonData);
		buttons[1].addListener(SWT.Selection, this);
		
		setControl(area);
	}
	
    /**
     * Returns false before createControl has built the radios, which makes the wizard route to the
     * register page.
     */
    public boolean isCreateNewSelected() {
        if (buttons[0] != null && buttons[0].getSelection()) {
            return true;
        }
        return false;
    }

	@Override
	public void handleEvent(Event event) {
        final IWizardContainer container = getWizard().getContainer();
        // updateButtons makes the container ask the wizard again for its next page and finish
        // state after the choice changes.
        container.updateButtons();
		
	}

}
