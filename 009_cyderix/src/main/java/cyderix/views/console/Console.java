/*
 * Every public method goes through get, which lazily finds or creates the console and opens three
 * message streams on it that all later calls write to. These static fields are shared by all
 * callers. get is synchronized so that two first calls cannot both create them.
 */
package cyderix.views.console;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

import com.cyderix.Activator;

import cyderix.preferences.PreferenceConstants;

/**
 * The "Cyderix" console of the workbench: info in the normal colour, warnings and errors in their
 * own colours. Callers clear it themselves where the ACC_AUTO_CLEAR_CONSOLE preference asks for it;
 * an exception shows its whole stack only when SHOW_FULL_ERROR is set.
 */
public class Console {
	private static MessageConsole console;
	private static MessageConsoleStream infoStream, warnStream, errorStream;

	private static synchronized MessageConsole get() {
		if (console == null) {
			IConsoleManager conMan = ConsolePlugin.getDefault().getConsoleManager();
			for (IConsole c : conMan.getConsoles())
				if ("Cyderix".equals(c.getName()))
					console = (MessageConsole) c;
			if (console == null) {
				console = new MessageConsole("Cyderix", Activator.getImageDescriptor("icons/cyderix.png"));
				conMan.addConsoles(new IConsole[] { console });
			}
			infoStream = console.newMessageStream();
			warnStream = console.newMessageStream();
			errorStream = console.newMessageStream();
			Display d = PlatformUI.getWorkbench().getDisplay();
			// The colours come from the workbench display and are set asynchronously on its UI
			// thread, so get can be called from any thread without waiting on it.
			d.asyncExec(() -> {
				warnStream.setColor(d.getSystemColor(SWT.COLOR_DARK_YELLOW));
				errorStream.setColor(d.getSystemColor(SWT.COLOR_RED));
			});
		}
		return console;
	}

	public static void info(String message) {
		get();
		infoStream.println(message);
	}

	public static void warn(String message) {
		get();
		warnStream.println(message);
	}

	public static void warn(Exception e) {
		warn(text(e));
	}

	public static void error(String message) {
		get();
		errorStream.println(message);
	}

	public static void error(Exception e) {
		error(text(e));
	}

	private static String text(Exception e) {
		// Without SHOW_FULL_ERROR only the message is printed. An exception whose message is null
		// prints its toString instead, which is its class name.
		if (!Activator.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.P_SHOW_FULL_ERROR))
			return String.valueOf(e.getMessage() == null ? e : e.getMessage());
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static void clear() {
		get().clearConsole();
	}

	public static void activate() {
		MessageConsole c = get();
		c.activate();
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(c);
	}
}
