/*
 * notify queues open on the default display's UI thread with asyncExec and returns at once; open
 * then builds a trimless on-top shell, sizes it for a 300-pixel width hint, places it and arms a
 * timer that disposes it.
 */
package cyderix.notification.notifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A small pop-up at the bottom right of the screen that closes by itself after a few seconds or
 * on a click. Callable from any thread.
 */
public class NotifierDialog {
	private static final int DISPLAY_TIME = 4000;

	public static void notify(String title, String message, NotificationType type) {
		Display display = Display.getDefault();
		display.asyncExec(() -> open(display, title, message, type));
	}

	private static void open(Display display, String title, String message, NotificationType type) {
		Shell shell = new Shell(display, SWT.ON_TOP | SWT.NO_TRIM | SWT.TOOL);
		shell.setLayout(new GridLayout(1, false));
		Label lblTitle = new Label(shell, SWT.NONE);
		lblTitle.setText(title);
		// Every other type, which here means INFO, gets dark blue.
		lblTitle.setForeground(display.getSystemColor(type == NotificationType.ERROR ? SWT.COLOR_RED
				: type == NotificationType.WARN ? SWT.COLOR_DARK_YELLOW
						: type == NotificationType.SUCCESS ? SWT.COLOR_DARK_GREEN : SWT.COLOR_DARK_BLUE));
		Label lblMessage = new Label(shell, SWT.WRAP);
		lblMessage.setText(message == null ? "" : message);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		shell.setSize(shell.computeSize(300, SWT.DEFAULT));
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		// The pop-up sits ten pixels in from the right and bottom of the primary monitor's client
		// area: a 1920x1040 area at 0,0 and a 300x80 shell give 1610,950.
		shell.setLocation(area.x + area.width - shell.getSize().x - 10, area.y + area.height - shell.getSize().y - 10);
		lblMessage.addListener(SWT.MouseDown, e -> shell.dispose());
		shell.open();
		display.timerExec(DISPLAY_TIME, () -> {
			// A click may already have disposed the shell, so the timer checks before disposing
			// it.
			if (!shell.isDisposed())
				shell.dispose();
		});
	}
}
