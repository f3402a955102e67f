package com.lormebex.logging;

import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * Static helpers that show JFace error dialogs. These must be called on the UI thread, since they
 * open a dialog on the active shell.
 */
public final class ErrorReporter {

	/**
	 * Private Constructor to avoid instantiation
	 */
	private ErrorReporter() {
		// no implementation required
	}

	/**
	 * Reports an error to the user via an {@link ErrorDialog}
	 *
	 * @param title
	 *            the title of the error
	 * @param message
	 *            the message to display in the dialog
	 * @param ex
	 *            the exception that occurred
	 * @param log
	 *            if true, the status is also logged
	 */
	public static void reportError(final String title, final String message, final Throwable ex, final boolean log) {

		/* Generate a status object which we can pass to the ErrorDialog */
		String errorMessage = ex.getMessage();

		/* We limit the length of the displayed exception message */
		if (errorMessage != null && errorMessage.length() > 300) {
			/* Keep the first 299 chars and add "..." */
			errorMessage = errorMessage.substring(0, 299) + "...";
		}
		// The exception message has already been cut to at most 302 characters at this point. A
		// 500-character message becomes its first 299 characters plus "...", while a message of
		// exactly 300 characters is kept whole. A null ex throws before this line, because
		// getMessage is called on it.
		final IStatus status = LogHelper.createStatus(errorMessage, null);

		/* Log the error */
		if (log) {
			// Logging happens before the dialog opens, so the entry is written even while the
			// modal dialog blocks.
			LogHelper.log(status);
		}

		/* Open an ErrorDialog */
		ErrorDialog.openError(UiHelper.getActiveShell(), title, message, status);
	}

	/**
	 * Shows an error dialog with a warning status carrying the given message.
	 *
	 * @param title
	 *            the title of the error
	 * @param message
	 *            the message to display in the dialog
	 * @param errorMessage
	 *            the message of the status
	 */
	public static void showStatusError(final String title, final String message, final String errorMessage) {
		// A WARNING severity is used here even though the dialog is an error dialog, and no
		// exception is attached.
		final IStatus status = new Status(IStatus.WARNING, "LormeBex", errorMessage);
		ErrorDialog.openError(UiHelper.getActiveShell(), title, message, status);
	}

}
