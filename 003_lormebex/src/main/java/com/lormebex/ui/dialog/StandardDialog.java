/*
 * Base dialog that keeps a title and a preferred size and gives subclasses one message area.
 * Subclasses create the text widget and icon label for that area themselves and then drive it
 * through setMessage. configureShell applies the title, constrainShellSize applies the stored size
 * while keeping the shell's position, and makeResizable adds a resize border.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class StandardDialog extends Dialog {

    private final String title;
    private int width;
    private int height;

    protected static final int SMALL_MARGIN = 10;
	protected static final int LARGE_MARGIN = 15;
	protected static final int DEFAULT_WIDTH = 400;
	protected static final int DEFAULT_HEIGHT = 150;

	protected static final int ICON_WIDTH = 20;
	/** Width of a wrapped text row beside an icon. */
	protected static final int TEXT_WIDTH = 250;

	protected static final String ERROR_MESSAGE = Messages.AbstractStandardDialog_error_message;

	/**
	 * Width of input fields in subclass layouts; it is not final, so a subclass can change it
	 * before its area is created.
	 */
	protected int inputWidth = 220;

	protected Text messageText;
	protected String message;
	protected Label iconLabel;

    protected StandardDialog(final Shell parentShell, final int width, final int height, final String title) {
        super(parentShell);
        this.width = width;
        this.height = height;
        this.title = title;
	}

    protected StandardDialog(final Shell parentShell, final String title) {
        super(parentShell);
        width = DEFAULT_WIDTH;
        height = DEFAULT_HEIGHT;
        this.title = title;
	}

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        if (title != null) {
            shell.setText(title);
        }
	}

	/**
	 * Keeps the shell's current x and y and applies the stored width and height; the shell must
	 * already exist.
	 */
	protected void constrainShellSize() {
		Rectangle bounds = getShell().getBounds();
		bounds.width = width;
		bounds.height = height;
		getShell().setBounds(bounds);
	}

	public void setMessage(final String message) {
		this.message = message;
		if ((messageText != null) && !messageText.isDisposed()) {
			// A null message shows whitespace-only text, which the hasText check below treats as
			// no message.
			messageText.setText(this.message == null ? " \n " : this.message); //$NON-NLS-1$
			// The area is shown only for a message with at least one non-whitespace character.
			boolean hasText = this.message != null
					&& StringConverter.removeWhiteSpaces(this.message).length() > 0;
			messageText.setEnabled(hasText);
			messageText.setVisible(hasText);
			messageText.getParent().update();
			if (iconLabel!=null) {
				iconLabel.setEnabled(hasText);
				iconLabel.setVisible(hasText);
				iconLabel.getParent().update();
			}
			// the OK button stays disabled while a message is shown
			Control button = getButton(IDialogConstants.OK_ID);
			if (button != null) {
				// OK is enabled only for a null message, so even a blank, non-null message keeps
				// it disabled.
				button.setEnabled(this.message == null);
			}
		}
	}

    protected void makeResizable() {
        // setShellStyle takes effect when the shell is created, so this must be called before the
        // dialog is opened.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

}
