/*
 * Hosts a GefGraphicalEditor in a modeless, resizable, maximisable 700 by 700 dialog centred on
 * its parent. The title comes from setTitle, or "Explain Tree" when none is given. The editor
 * exists only once the dialog area is created. Until then redraw does nothing, and a non-null
 * listener list cannot be handed over.
 */
package org.zendarex.develop.plugin.gef;

import java.util.List;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.gef.model.ElementDiagram;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class GefTreeDialog extends Dialog {

	private GefGraphicalEditor editor = null;
	
	private String title;
	
	public GefTreeDialog(Shell parentShell) {
		super(parentShell);
		// Starting from the inherited style, the code clears APPLICATION_MODAL and adds RESIZE and
		// MAX. The parent stays usable and the window can be resized or maximised.
		int shellStyle = getShellStyle();
		
		// Modal 을 제거함.
		shellStyle = shellStyle & ~SWT.APPLICATION_MODAL;
		
		// Resizable 을 추가함.
		setShellStyle(shellStyle|SWT.RESIZE|SWT.MAX);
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
		gl_container.marginHeight = 0;
		gl_container.marginWidth = 0;
		container.setLayout(gl_container);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The editor is built straight into the padded container. Before this runs the field is
		// null, which redraw checks.
		editor = new GefGraphicalEditor(container);

		ResourceFactory.applyThemeCompositeColor(parent);
		
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
		
		ResourceFactory.applyThemeCompositeColor(parent);
	}

	// overriding this methods allows you to set the
	// title of the custom dialog
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// title is read only here, when the shell is configured.
		if(title != null) {
			newShell.setText(title);
		}
		else {
			newShell.setText("Explain Tree");
		}
		Point size = new Point(700, 700);
		newShell.setSize(size);

		// 부모 윈도우의 중앙에 위치하게 한다.
		Point parentLocation = newShell.getParent().getLocation();
		Point parentSize = newShell.getParent().getSize();
		
		// With a parent at (0, 0) sized 1000 by 800, the dialog lands at (500-350, 400-350) =
		// (150, 50). A parent narrower than 700 gives a negative offset, placing the dialog left
		// of the parent's origin.
		newShell.setLocation(parentLocation.x+((parentSize.x/2)-(size.x/2)), parentLocation.y+((parentSize.y/2)-(size.y/2)));
	}

	public void redraw(ElementDiagram root) {
		if(editor != null) {
			// Passes the new root diagram to the editor. Calls made before the dialog area exists
			// are ignored.
			editor.setContentsWithoutElementLocation(root);
		}
	}
	
	public void setSelectionChangeListenerList(List<ISelectionChangedListener> list) {
		if(list != null) {
			// A null list is ignored. A non-null one is handed to the editor, so this call must
			// come after the dialog area is created.
			editor.setSelectionChangeListenerList(list);
		}
	}
	
	/**
	 * Must be called before the shell is created. A later call does not retitle a dialog that is
	 * already open.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
