/*
 * Background task that, at a preference-set interval in minutes, checks the project shown in the
 * workbench's project view for changes. It compares the agency's scripts and expressions in the
 * remote database against JSON snapshots kept in the project's conf folder. Each addition,
 * modification or deletion is printed to a named message console. Depending on preferences and a
 * cap of ten per cycle, it is also shown as a popup on the UI thread. A missing or unreadable
 * snapshot is rebuilt silently from the current query, so the first cycle for a project only
 * records a baseline. run stops when the interval is zero or less or after more than 20
 * exceptions, then closes the console stream.
 */
package cyderix.notification;

import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.InvalidParameterException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class NotificationEngine implements Runnable {
	private MessageConsole aConsole;
	private MessageConsoleStream out;
	/**
	 * Popups shown in the current cycle: reset in run before both handlers and raised in message,
	 * so the cap of ten covers scripts and expressions together.
	 */
	int count = 0;

	public NotificationEngine() {
		// Reuses an existing console with this name or registers a new one, so every line lands in
		// a single console.
		aConsole = findConsole("Cyderix Notifications");
		out = aConsole.newMessageStream();
	}

	/**
	 * With an active window, only its active page is searched. getActiveWorkbenchWindow returns
	 * null when called off the UI thread; in that case windows are scanned in order. The first
	 * window whose active page has the project view decides the result, even if that view holds no
	 * project. If no window has the view, the result is null.
	 */
	private Project getProject() throws Exception {
		Project p = null;
		IWorkbench bench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = bench.getActiveWorkbenchWindow();

		if (window == null) {
			for (int i = 0; i < bench.getWorkbenchWindowCount(); i++) {
				window = bench.getWorkbenchWindows()[i];
				IWorkbenchPage page = window.getActivePage();

				IViewPart projectv = page.findView("cyderix.views.ProjectView");
				if (projectv != null) {
					ProjectView pv = (ProjectView) projectv;
					if (pv.hasProject())
						p = pv.getProject();
					return p;
				}
			}
			return p;
		} else {
			IWorkbenchPage page = window.getActivePage();
			IViewPart projectv = page.findView("cyderix.views.ProjectView");
			if (projectv != null) {
				ProjectView pv = (ProjectView) projectv;
				if (pv.hasProject())
					p = pv.getProject();
			}
			return p;
		}
	}

	@Override
	public void run() {
		int numberOfError = 0;
		while (true) {
			try {
				// Read on every pass, so a changed preference takes effect after the current
				// sleep.
				int interval = Activator.getDefault().getPreferenceStore()
						.getInt("NOTIFICATION_CHECK_INTERVAL");
				if (interval <= 0) {
					Console.info("Notification desactivated. please change the preference parameters and restart eclipse");
					break;
				}
				// Minutes to milliseconds, e.g. 5 gives 300000. The int product overflows above
				// 35791 minutes; the negative value makes sleep throw, and that counts as an
				// error.
				Thread.sleep(interval * 60000);
				Project p = getProject();
				if (p != null) {
					count = 0;
					IProject ip = p.getWorkspaceProject();
					Connector c = p.getConnector();
					handleScriptNotifications(p, ip, c);
					handleExpressionsNotifications(p, ip, c);
				}
			} catch (Exception e) {
				Console.warn(e.getMessage());
				numberOfError++;
				if (numberOfError > 20) {
					Console.warn("Stopping Notification Engine due to several errors, please restart eclipse and retry");
					break;
				}
			}
		}

		if (out != null)
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Loads the previous snapshot and queries the current rows, then diffs them by SCRIPT_CODE. A
	 * row only in the query is ADD; a row in both with a different REC_DATE is MODIF; a row only
	 * in the snapshot is DELETE. The query result is then saved, so each change is reported once.
	 * Any failure to find or parse the snapshot becomes an InvalidParameterException, and the
	 * catch block then writes a fresh baseline without reporting anything. Other exceptions
	 * propagate to run.
	 */
	private void handleScriptNotifications(Project p, IProject ip, Connector c)
			throws IOException, CoreException {
		String currentUser = p.getSettings().getUser();
		IFile script = ip.getFile("/conf/scriptNotification.aap");
		try {
			if (!script.exists())
				throw new InvalidParameterException();
			// first call try to read the file
			// if fails build the new file and throw the exception
			DataSet old = null;
			String json = "";
			try {
				json = FileUtil.getFileContent(script);
				// Gson returns null for an empty file, which the null check below turns into a
				// rebuild.
				old = new Gson().fromJson(json, DataSet.class);
			} catch (Exception e) {
				throw new InvalidParameterException();
			}
			if (old == null)
				throw new InvalidParameterException();
			String sql = "select SCRIPT_CODE ,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='"
					+ p.getSettings().getAgency().replace("'", "''") + "'";
			DataSet newd = c.execQuery("jetspeed", sql);
			for (Row r : newd) {
				String ncode = r.get("SCRIPT_CODE");
				String ndate = r.get("REC_DATE");
				String nuser = r.get("REC_FUL_NAM");
				Row o = old.find("SCRIPT_CODE", ncode);
				if (o == null) {
					// For ADD the new row's user is passed as both the editor and the previous
					// user.
					message(currentUser, "SCRIPT", "ADD", ncode, nuser, ndate,
							nuser);
				} else {
					String odate = o.get("REC_DATE");
					String ouser = o.get("REC_FUL_NAM");
					// Only a differing REC_DATE string counts as a modification.
					if (!ndate.equals(odate))
						message(currentUser, "SCRIPT", "MODIF", ncode, nuser,
								ndate, ouser);
				}
			}
			for (Row r : old) {
				String ocode = r.get("SCRIPT_CODE");
				String ouser = r.get("REC_FUL_NAM");
				Row n = newd.find("SCRIPT_CODE", ocode);
				if (n == null)
					message(currentUser, "SCRIPT", "DELETE", ocode, ouser, "",
							ouser);
			}

			json = new GsonBuilder().setPrettyPrinting().create().toJson(newd);
			FileUtil.saveFile(script, json, null);
		} catch (InvalidParameterException e) {
			DataSet old = c
					.execQuery(
							"jetspeed",
							"select SCRIPT_CODE ,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='"
									+ p.getSettings().getAgency().replace("'", "''") + "'");
			String json = new GsonBuilder().setPrettyPrinting().create()
					.toJson(old);
			FileUtil.saveFile(script, json, null);
		}
	}

	/**
	 * Same diff as the script handler, keyed by EXPRESSION_NAME over REXPRESSION. The SQL is built
	 * once so the rebuild path runs the identical query.
	 */
	private void handleExpressionsNotifications(Project p, IProject ip,
			Connector c) throws IOException, CoreException {
		String currentUser = p.getSettings().getUser();
		IFile script = ip.getFile("/conf/expressionNotification.aap");
		String sql = "select EXPRESSION_NAME,REC_FUL_NAM,REC_DATE from REXPRESSION where SERV_PROV_CODE='"
				+ p.getSettings().getAgency().replace("'", "''") + "'";
		try {
			if (!script.exists())
				throw new InvalidParameterException();
			// first call try to read the file
			// if fails build the new file and throw the exception
			DataSet old = null;
			String json = "";
			try {
				json = FileUtil.getFileContent(script);
				old = new Gson().fromJson(json, DataSet.class);
			} catch (Exception e) {
				throw new InvalidParameterException();
			}
			if (old == null)
				throw new InvalidParameterException();

			DataSet newd = c.execQuery("jetspeed", sql);
			for (Row r : newd) {
				String ncode = r.get("EXPRESSION_NAME");
				String ndate = r.get("REC_DATE");
				String nuser = r.get("REC_FUL_NAM");
				Row o = old.find("EXPRESSION_NAME", ncode);
				if (o == null) {
					message(currentUser, "EXPRESSION", "ADD", ncode, nuser,
							ndate, nuser);
				} else {
					String odate = o.get("REC_DATE");
					String ouser = o.get("REC_FUL_NAM");
					if (!ndate.equals(odate))
						message(currentUser, "EXPRESSION", "MODIF", ncode,
								nuser, ndate, ouser);
				}
			}
			for (Row r : old) {
				String ocode = r.get("EXPRESSION_NAME");
				String ouser = r.get("REC_FUL_NAM");
				Row n = newd.find("EXPRESSION_NAME", ocode);
				if (n == null)
					message(currentUser, "EXPRESSION", "DELETE", ocode, ouser,
							"", ouser);
			}

			json = new GsonBuilder().setPrettyPrinting().create().toJson(newd);
			FileUtil.saveFile(script, json, null);
		} catch (InvalidParameterException e) {
			DataSet old = c.execQuery("jetspeed", sql);
			String json = new GsonBuilder().setPrettyPrinting().create()
					.toJson(old);
			FileUtil.saveFile(script, json, null);
		}
	}

	private void message(String currentUser, String type, String change,
			String code, String user, String date, String olduser) {
		// Every change is printed as a tab-separated line, e.g.
		// "SCRIPT\tMODIF\t<date>\t<user>\t<code>", whatever the popup settings.
		String text = type + "\t" + change + "\t" + date + "\t" + user + "\t"
				+ code;
		out.println(text);

		boolean show = false;
		// Picks the preference for this type and change; any other combination leaves show false.
		if (type.equalsIgnoreCase("script")) {
			if (change.equalsIgnoreCase("MODIF"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_SHOW_SCRIPT_MODIFY");
			else if (change.equalsIgnoreCase("ADD"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_SHOW_SCRIPT_ADD");
			else if (change.equalsIgnoreCase("DELETE"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_SHOW_SCRIPT_DELETE");
		} else if (type.equalsIgnoreCase("expression")) {
			if (change.equalsIgnoreCase("MODIF"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_SHOW_EXP_MODIFY");
			else if (change.equalsIgnoreCase("ADD"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_SHOW_EXP_ADD");
			else if (change.equalsIgnoreCase("DELETE"))
				show = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_EXP_SCRIPT_DELETE");
		}
		// Once ten popups have been shown this cycle, further changes reach only the console.
		if (count < 10) {
			if (show) {
				boolean buseronly = Activator
						.getDefault()
						.getPreferenceStore()
						.getBoolean(
								"P_NOTIFICATION_MY_USER_ONLY");
				// With "my user only" set, an item last changed by someone else is hidden, and so
				// is the current user's own non-delete change. ADD passes the same user twice, so
				// it is always hidden: either the user is not the current user, or the current
				// user made it. For example, with current user ann, bob modifying ann's script is
				// shown, while ann modifying her own script is not.
				if (buseronly) {
					if (!olduser.equalsIgnoreCase(currentUser))
						show = false;
					if (user.equalsIgnoreCase(currentUser)
							&& !change.equalsIgnoreCase("DELETE")) {
						show = false;
					}
				}
			}
			if (show) {
				count++;
				final String title = change + " " + type + " BY " + user;
				final String notificationMessage = code;
				// The dialog is opened asynchronously on the UI thread; the title reads like
				// "MODIF SCRIPT BY bob".
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						NotifierDialog.notify(title, notificationMessage,
								NotificationType.INFO);
					}
				});
			}
		}

	}

	/**
	 * Returns the first console whose name matches and casts it to MessageConsole; if none
	 * matches, it creates one with the plugin icon and registers it.
	 */
	private MessageConsole findConsole(String name) {
		ConsolePlugin plugin = ConsolePlugin.getDefault();
		IConsoleManager conMan = plugin.getConsoleManager();
		IConsole[] existing = conMan.getConsoles();
		for (int i = 0; i < existing.length; i++)
			if (name.equals(existing[i].getName()))
				return (MessageConsole) existing[i];
		// no console found, so create a new one
		MessageConsole myConsole = new MessageConsole(name,
				Activator.getImageDescriptor("icons/cyderix.png"));
		conMan.addConsoles(new IConsole[] { myConsole });
		return myConsole;
	}

}
