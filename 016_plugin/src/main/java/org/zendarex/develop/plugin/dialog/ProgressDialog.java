/*
 * Shows a non-blocking progress dialog with a message label, a progress bar and one cancel button,
 * and lets a running task update it through the progress interface setters. createDialogArea
 * builds the label and bar and turns off blocking, so open() returns at once and the caller keeps
 * control. Cancel, whether from the button or from closing the shell, only notifies the registered
 * listener, so the dialog stays open until the caller closes it.
 */
package org.zendarex.develop.plugin.dialog;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * プログレスバー表示用ダイアログ。
 */
public class ProgressDialog extends Dialog implements IProgress {

	private static final Point dialogSize = new Point(600, 120);

	private String title = null;
	/**
	 * Default text shown until setMessageString replaces it.
	 */
	private String messageText = NLS_Constants.LABEL_PROGRESS;
	private int shellStyle = SWT.APPLICATION_MODAL | SWT.TITLE;
	private int progressStyle = SWT.INDETERMINATE | SWT.HORIZONTAL;
	private Label messageLabel = null;
	private ProgressBar progressBar = null;
	private SelectionListener cancelListener = null;


	/**
	 * The shell style goes to setShellStyle here, and the progress style is used only when
	 * createDialogArea creates the bar, so both must be set before open.
	 */
	public ProgressDialog(Shell shell, int shellStyle, int progressStyle) {
		super(shell);
		this.shellStyle = shellStyle;
		this.progressStyle = progressStyle;
		setShellStyle(shellStyle);
	}


	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		// The dialog has a fixed size of 600 by 120, which is also used in the centering formula
		// below.
		shell.setSize(ProgressDialog.dialogSize);

		if (this.title != null) {
			shell.setText(this.title);
		}

		// 親シェルから中央表示
		Point parentLoc = shell.getParent().getLocation();
		Point parentSize = shell.getParent().getSize();
		// Worked example: a parent at x 100 with width 1000 gives 100 + (500 - 300) = 300, which
		// centers the 600-wide dialog horizontally; the y offset works the same way with height
		// 120.
		shell.setLocation(
				parentLoc.x + ((parentSize.x / 2) - (ProgressDialog.dialogSize.x / 2)),
				parentLoc.y + ((parentSize.y / 2) - (ProgressDialog.dialogSize.y / 2))
		);
	}



	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);

		// layout
		GridLayout gl = new GridLayout();
		gl.horizontalSpacing = 10;
		gl.verticalSpacing = 5;
		gl.marginTop = 10;
		gl.marginBottom = 10;
		gl.marginLeft = 10;
		gl.marginRight = 10;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.numColumns = 1;
		composite.setLayout(gl);

		// メッセージラベル
		this.createMessageLabel(composite);

		// プログレスバー
		this.progressBar = new ProgressBar(composite, this.progressStyle);
		this.progressBar.setLayoutData(
				new GridData(SWT.FILL, SWT.NONE, false, false)
		);

		// open() calls create() before it checks the block flag, so clearing it here still takes
		// effect and open returns without running an event loop.
		this.setBlockOnOpen(false);
		return composite;
	}


	/**
	 * メッセージラベルを設定する
	 * @param composite
	 */
	private void createMessageLabel(Composite composite) {
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;

		// メッセージ
		this.messageLabel = new Label(composite, SWT.WRAP);
		this.messageLabel.setText(this.messageText);
		this.messageLabel.setLayoutData(gd);
		ResourceFactory.applyFontStyle(messageLabel, "BASE_TEXT_FONT");
	}




	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		this.createButton(parent, IDialogConstants.CANCEL_ID, NLS_Constants.DIALOG_CANCEL, true);
	}






	@Override
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
			case IDialogConstants.CANCEL_ID: {
				// キャンセル時はリスナーへ通知するのみでダイアログは閉じない
				if (this.cancelListener != null) {
					// The listener receives a null event, so its code must not read the event.
					this.cancelListener.widgetSelected(null);
				}
				break;
			}
			default : {
				// Any other id falls through to the default handling.
				super.buttonPressed(buttonId);
				break;
			}
		}
	}


	/**
	 * Escape or the title-bar close button goes through the same cancel path, so it never closes
	 * the dialog by itself.
	 */
	@Override
	protected void handleShellCloseEvent() {
		// Escape or closing the shell behaves like the cancel button.
		this.buttonPressed(IDialogConstants.CANCEL_ID);
	}


	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * タイトルバーの文字列を設定する
	 *
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}




	////////////////////////////////////////////////////////////
	// IProgressインタフェースメソッド
	////////////////////////////////////////////////////////////
	/**
	 * @see IProgress#setMessageString(java.lang.String)
	 */
	@Override
	public void setMessageString(String messageText) {
		this.messageText = messageText;
		// Call this only after open, because the label exists only once createDialogArea has run.
		this.messageLabel.setText(messageText);
	}


	/**
	 * @see IProgress#setCancelListener(org.eclipse.swt.events.SelectionListener)
	 */
	@Override
	public void setCancelListener(SelectionListener cancelListener) {
		this.cancelListener = cancelListener;
	}


	/**
	 * @see IProgress#setProgressMinimum(int)
	 */
	@Override
	public void setProgressMinimum(int value) {
		// The bar is null before open, so calls made earlier are ignored and not stored.
		if (this.progressBar != null) {
			this.progressBar.setMinimum(value);
		}
	}


	/**
	 * @see IProgress#setProgressMaximum(int)
	 */
	@Override
	public void setProgressMaximum(int value) {
		if (this.progressBar != null) {
			this.progressBar.setMaximum(value);
		}
	}


	/**
	 * @see IProgress#setProgressSelection(int)
	 */
	@Override
	public void setProgressSelection(int value) {
		if (this.progressBar != null) {
			this.progressBar.setSelection(value);
		}
	}

}
