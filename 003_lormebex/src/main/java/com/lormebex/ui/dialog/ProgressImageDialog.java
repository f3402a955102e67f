/*
 * Extends JFace's ProgressMonitorDialog so that, after the superclass has built its dialog area,
 * each of the image, task, sub-task and progress widgets that exists is tagged with the CSS class
 * "DefaultLabelStyle" through the data key read by the e4 CSS engine. The dialog icon is also
 * taken from ImageManager instead of the superclass default.
 */
package com.lormebex.ui.dialog;

import com.lormebex.colors.ImageManager;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A variant of Eclipse's ProgressMonitorDialog with a custom information image. 
 */
public class ProgressImageDialog extends ProgressMonitorDialog {

	public ProgressImageDialog(final Shell parent) {
		super(parent);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		// The superclass must build the area first, because it is what assigns these inherited
		// widget fields; any of them it left null is skipped.
		final Control control = super.createDialogArea(parent);
		if (imageLabel != null) {
			imageLabel.setData("org.eclipse.e4.ui.css.CssClassName", "DefaultLabelStyle");
		}
		if(taskLabel != null) {
			taskLabel.setData("org.eclipse.e4.ui.css.CssClassName", "DefaultLabelStyle");
		}
		if(subTaskLabel != null) {
			subTaskLabel.setData("org.eclipse.e4.ui.css.CssClassName", "DefaultLabelStyle");
		}
		if(progressIndicator != null) {
			progressIndicator.setData("org.eclipse.e4.ui.css.CssClassName", "DefaultLabelStyle");
		}
		return control;
	}

	@Override
	protected Image getImage() {
		// Called by the superclass while it lays out the image label, so the path must resolve
		// through ImageManager at that point.
		return ImageManager.getInstance().getImage("icons/apps/information.png");
	}
}
