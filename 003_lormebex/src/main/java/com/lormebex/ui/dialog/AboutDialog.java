/*
 * Builds the About box: an icon on the left, and to its right the application name, a version line
 * ending with the current year, and a link whose selections go to an AboutLinkListener. Two extra
 * buttons beside OK each hand a message string to the system launcher, then fall through to the
 * dialog's normal button handling.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.support.UiHelper;

import java.util.Calendar;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends StandardDialog {
	public AboutDialog(final Shell parentShell) {
		super(parentShell, 480, 220, Messages.AboutDialog_0);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout compositeLayout = new FormLayout();
		compositeLayout.marginTop = 15;
		composite.setLayout(compositeLayout);

		FormData data = new FormData();
		// The icon sits 15 pixels in from the dialog area's left edge. The other three rows attach
		// to the icon's right side plus 20, so they line up in one column.
		data.left = new FormAttachment(composite, 15);
		Label icon = new Label(composite, SWT.NONE);
		icon.setLayoutData(data);
		icon.setImage(ImageManager.getInstance().getImage("icons/icon-64.png")); //$NON-NLS-1$

		data = new FormData();
		data.left = new FormAttachment(icon, 20);
		data.width = inputWidth;
		Label appName = new Label(composite, SWT.NONE);
		appName.setLayoutData(data);
		appName.setText(Messages.AboutDialog_1);
		appName.setFont(UiHelper.getScaledFont(appName, 18));

		data = new FormData();
		data.left = new FormAttachment(icon, 20);
		// Each text row hangs under the one above it: 10 pixels below the name, then 5 below the
		// version. Moving a row therefore moves every row beneath it.
		data.top = new FormAttachment(appName, 10);
		data.width = inputWidth;
		Label version = new Label(composite, SWT.NONE);
		version.setLayoutData(data);
		// NLS.bind puts the year into the placeholder of the second message part. The fixed
		// version text sits between the two message parts.
		version.setText(Messages.AboutDialog_2 + "2.1.0" + NLS.bind(Messages.AboutDialog_3, getCurrentYear())); //$NON-NLS-1$

		data = new FormData();
		data.left = new FormAttachment(icon, 20);
		data.top = new FormAttachment(version, 5);
		data.width = inputWidth;
		Link link = new Link(composite, SWT.NONE);
		link.setLayoutData(data);
		link.setText(Messages.AboutDialog_4);
		link.setToolTipText(Messages.AboutDialog_5);
		link.addListener(SWT.Selection, new AboutLinkListener(this));
		return composite;
	}

	/**
	 * Returns the calendar year as text, but never earlier than 2011. With the clock set to 2009
	 * the result is "2011"; with 2024 it is "2024".
	 */
	private String getCurrentYear() {
		String year = ""; //$NON-NLS-1$
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if (currentYear < 2011) {
			year = "2011"; //$NON-NLS-1$
		} else {
			year = String.valueOf(currentYear);
		}
		return year;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// 13 and 17 are plain button IDs that buttonPressed matches. OK gets default status and
		// the initial focus.
		createButton(parent, 13, Messages.AboutDialog_6, false);
		createButton(parent, 17, Messages.AboutDialog_7, false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true).setFocus();
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == 13) {
			// Program.launch opens the message text with the desktop's associated program.
			Program.launch(Messages.AboutDialog_8);
		}

		if (buttonId == 17) {
			Program.launch(Messages.AboutDialog_9);
		}

		// Always passed on, so after launching, the two extra buttons still reach the inherited
		// handling, as OK does.
		super.buttonPressed(buttonId);
	}
}
