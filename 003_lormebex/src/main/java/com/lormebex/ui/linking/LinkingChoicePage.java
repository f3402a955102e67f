/*
 * First page of the linking wizard, where the user picks between linking to an existing thought
 * and linking to the web. It shows two radio buttons, and the wizard's getNextPage reads
 * isExistingLinkSelected to choose the following page. Any change of choice refreshes the
 * container's buttons.
 */
package com.lormebex.ui.linking;

import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LinkingChoicePage  extends WizardPage implements Listener {

    public static final String PAGE_NAME = "linking-wizard-page";

    private Button[] buttons = new Button[3];
    
    public LinkingChoicePage(String pageName, String title, ImageDescriptor imageDesc) {
        super(pageName, title, imageDesc);
    }

    @Override
    public void createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginRight = 30;
        gl.marginLeft = 30;
        gl.marginTop = 60;
        gl.verticalSpacing = 20;
        control.setLayout(gl);
        GridData bgd = new GridData();
        bgd.horizontalAlignment = GridData.FILL;
        bgd.grabExcessHorizontalSpace = true;
        bgd.horizontalSpan = 1;
        bgd.horizontalIndent = 2;
        buttons[0] = new Button(control, SWT.RADIO);
        // Preselecting the first button means isExistingLinkSelected is true until the user picks
        // the other option, so Next leads to the existing-thought page by default.
        buttons[0].setSelection(true);
        buttons[0].setText(Messages.LinkingWizardPage_0);
        buttons[0].setBounds(10, 5, 75, 30);
        buttons[0].setLayoutData(bgd);
        // Both buttons report selection changes to handleEvent, which makes the container ask the
        // wizard again for button states and the next page.
        buttons[0].addListener(SWT.Selection, this);
        buttons[1] = new Button(control, SWT.RADIO);
        buttons[1].setText(Messages.LinkingWizardPage_2);
        buttons[1].setBounds(10, 30, 75, 30);
        buttons[1].setLayoutData(bgd);
        buttons[1].addListener(SWT.Selection, this);
        setControl(control);
    }

    public boolean isExistingLinkSelected() {
        // Returns false before createControl has built the buttons, so the wizard then routes to
        // the web page.
        if (buttons[0] != null && buttons[0].getSelection())
            return true;
        return false;
    }

    @Override
    public void handleEvent(Event event) {
        getWizard().getContainer().updateButtons();
    }
}
