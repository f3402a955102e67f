/*
 * Shows an editor outline page in a modeless 350 by 350 dialog centred on its parent window and
 * titled with the thumbnail label. setOutLinePage must be called before the dialog area is
 * created, because createDialogArea builds that page's control into its container. Only a Close
 * button is offered.
 */
package org.zendarex.develop.plugin.gef;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class GefOutLineDialog extends Dialog {

	private GefGraphicalEditor.OutlinePage outlinePage = null;

	public GefOutLineDialog(Shell parentShell) {
		super(parentShell);
		// Clearing APPLICATION_MODAL from the inherited style keeps the parent window usable while
		// this dialog is open.
		int shellStyle = getShellStyle();
		
		// Modal 을 제거함.
		shellStyle = shellStyle & ~SWT.APPLICATION_MODAL;
		setShellStyle(shellStyle);
		// open returns at once, so the caller continues while the outline stays on screen.
		setBlockOnOpen(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gl_container = new GridLayout(1, true);
		gl_container.horizontalSpacing = 0;
		gl_container.verticalSpacing = 0;
		gl_container.marginTop = 5;
		gl_container.marginBottom = 5;
		gl_container.marginLeft = 5;
		gl_container.marginRight = 5;
		// Zeroing these leaves only the 5-pixel margins on each side set above.
		gl_container.marginHeight = 0;
		gl_container.marginWidth = 0;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The page draws into the padded container rather than the raw parent.
		outlinePage.createControl(container);

		ResourceFactory.applyThemeCompositeColor(parent);
		
		return container;
	}

	public void setOutLinePage(GefGraphicalEditor.OutlinePage page) {
		outlinePage = page;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// The single Close button uses the cancel id, so it closes the dialog through the standard
		// cancel path. true makes it the default button.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
		
		ResourceFactory.applyThemeCompositeColor(parent);
	}

	// overriding this methods allows you to set the
	// title of the custom dialog
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(NLS_Constants.LABEL_THUMBNAIL);
		Point size = new Point(350, 350);
		newShell.setSize(size);

		// 부모 윈도우의 중앙에 위치하게 한다.
		Point parentLocation = newShell.getParent().getLocation();
		Point parentSize = newShell.getParent().getSize();
		
		// For example, a parent at (100, 50) sized 1000 by 800 puts the dialog at (100+500-175,
		// 50+400-175) = (425, 275).
		newShell.setLocation(parentLocation.x+((parentSize.x/2)-(size.x/2)), parentLocation.y+((parentSize.y/2)-(size.y/2)));
	}
	
	@Override
	protected void okPressed() {
	    // Only records OK. Unlike the inherited behaviour, it does not close the dialog.
	    setReturnCode(OK);
	}
}
