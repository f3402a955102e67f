/*
 * Runs a polling loop that reports changes to the agency's scripts and expressions. Each cycle
 * waits the configured number of minutes and takes the project shown in the project view. It
 * queries the current rows, compares them with a JSON snapshot kept in the project's conf folder,
 * then overwrites that snapshot. Each addition, modification or deletion is written to a dedicated
 * console, and those enabled in preferences also raise a popup, up to ten per cycle.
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

public class NotificationEngine implements Runnable
{

	/**
	 * Created once in the constructor and shared by every message call; out is closed when run
	 * exits.
	 */
	private MessageConsole aConsole;
	private MessageConsoleStream out;
	/**
	 * Popups raised in the current cycle; reset at each cycle that finds a project and capped at
	 * ten by message.
	 */
	int count=0;
	public NotificationEngine()
	{
		aConsole=findConsole("Cyderix Notifications");
		out=aConsole.newMessageStream();
	}
	
	
	/**
	 * Returns the ProjectView's project, or null when no view is open or the view has no project.
	 * getActiveWorkbenchWindow gives null when there is no active window, as happens off the UI
	 * thread. All windows are then scanned, and the first one holding the view decides, even if
	 * that view has no project.
	 */
	private Project getProject() throws Exception
	{
		Project p = null;
		IWorkbench bench=PlatformUI.getWorkbench();
		IWorkbenchWindow window=bench.getActiveWorkbenchWindow();
		if(window==null)
		{
			
			for(int i=0;i<bench.getWorkbenchWindowCount();i++)
			{
				window=bench.getWorkbenchWindows()[i];
				IWorkbenchPage page=window.getActivePage();
				IViewPart projectv=page.findView("cyderix.views.ProjectView");
				if(projectv!=null)
				{
					ProjectView pv=(ProjectView)projectv;
					if(pv.hasProject())
					{
						p=pv.getProject();
					}
					return p;
				}
			}
			return p;
		}
		IWorkbenchPage page=window.getActivePage();
		IViewPart projectv=page.findView("cyderix.views.ProjectView");
		if(projectv!=null)
		{
			ProjectView pv=(ProjectView)projectv;
			if(pv.hasProject())
			{
				p=pv.getProject();
			}
		}
		return p;
		
	}
	@Override
	public void run() 
	{
		int numberOfError=0;
		// The outer loop restarts polling after an exception. Errors are counted over the engine's
		// whole life and never reset, so the 21st error stops it.
		while(true)
		{
			try
			{
				while(true)
				{
					// Re-read every cycle, in minutes; zero or negative ends the engine for good,
					// since this break leads to the outer break below.
					int interval=Activator.getDefault().getPreferenceStore().getInt("NOTIFICATION_CHECK_INTERVAL");
					if(interval<=0)
					{
						Console.info("Notification desactivated. please change the preference parameters and restart eclipse");
						break;
					}
					
					// Sleeps before checking, so the first check comes one interval after start;
					// an interval of 5 gives 300000 ms.
					Thread.sleep(interval*60000);
					Project p=getProject();
					if(p!=null)
					{
						count=0;
						IProject ip=p.getWorkspaceProject();
						Connector c=p.getConnector();
						handleScriptNotifications(p, ip, c);
						handleExpressionsNotifications(p, ip, c);
						
					}
				}
				// Reached only when notifications are turned off.
				break;
			}
			catch(Exception e)
			{
				Console.warn(e.getMessage());
				numberOfError++;
				if(numberOfError>20)
				{
					Console.warn("Stopping Notification Engine due to several errors, please restart eclipse and retry");
					break;
				}
			}
		}
		
		if(out!=null)
		{
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Diffs the agency's script rows against the snapshot file by SCRIPT_CODE. With no snapshot
	 * yet, the current rows are only saved as a baseline and no messages are sent. Otherwise a new
	 * code is ADD, a code whose REC_DATE differs is MODIF, and a code missing from the new rows is
	 * DELETE. The snapshot is then replaced with the new rows.
	 */
	private void handleScriptNotifications(Project p, IProject ip,
			Connector c) throws IOException, CoreException {
		String currentUser=p.getSettings().getUser();
		IFile script=ip.getFile("/conf/scriptNotification.aap");
		if(script.exists())
		{
			String json=FileUtil.getFileContent(script);
			DataSet old=new Gson().fromJson(json, DataSet.class);
			
			// Single quotes in the agency are doubled for the SQL literal, so A'B becomes 'A''B'.
			String sql="select SCRIPT_CODE ,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='"+String.valueOf(p.getSettings().getAgency()).replace("'", "''")+"'";
			DataSet newd=c.execQuery("jetspeed", sql);
			for(Row r:newd)
			{
				String ncode=r.get("SCRIPT_CODE");
				String ndate=r.get("REC_DATE");
				String nuser=r.get("REC_FUL_NAM");
				
				Row o=old.find("SCRIPT_CODE", ncode);
				if(o==null)
				{
					//New
					message(currentUser,"SCRIPT","ADD", ncode,nuser,ndate,nuser);
					continue;
				}
				
				String odate=o.get("REC_DATE");
				String ouser=o.get("REC_FUL_NAM");
				// For MODIF the previous row's user is passed as olduser, which the my-user-only
				// filter in message checks.
				if(!ndate.equals(odate))
				{
					//changed
					message(currentUser,"SCRIPT","MODIF", ncode,nuser,ndate,ouser);
				}
			}
			
			for(Row r:old)
			{
				String ocode=r.get("SCRIPT_CODE");
				String ouser=r.get("REC_FUL_NAM");
				
				Row n=newd.find("SCRIPT_CODE", ocode);
				if(n==null)
				{
					// A deletion has no new row, so the date is empty and the old user fills both
					// user arguments.
					message(currentUser,"SCRIPT","DELETE", ocode,ouser,"",ouser);
					//Deleted
				}
			}
			
			// Saved after all messages, so the next cycle compares against these rows.
			json=new GsonBuilder().setPrettyPrinting().create().toJson(newd);
			FileUtil.saveFile(script, json, null);
		}
		else
		{
			String sql="select SCRIPT_CODE ,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='"+String.valueOf(p.getSettings().getAgency()).replace("'", "''")+"'";
			DataSet old=c.execQuery("jetspeed", sql);
			String json=new GsonBuilder().setPrettyPrinting().create().toJson(old);
			
			FileUtil.saveFile(script, json, null);
		}
	}

	/**
	 * Same diff as for scripts, keyed by EXPRESSION_NAME and kept in its own snapshot file.
	 */
	private void handleExpressionsNotifications(Project p, IProject ip,
			Connector c) throws IOException, CoreException {
		String currentUser=p.getSettings().getUser();
		IFile script=ip.getFile("/conf/expressionNotification.aap");
		String sql="select EXPRESSION_NAME,REC_FUL_NAM,REC_DATE from REXPRESSION where SERV_PROV_CODE='"+String.valueOf(p.getSettings().getAgency()).replace("'", "''")+"'";
		if(script.exists())
		{
			String json=FileUtil.getFileContent(script);
			DataSet old=new Gson().fromJson(json, DataSet.class);
			DataSet newd=c.execQuery("jetspeed", sql);
			for(Row r:newd)
			{
				String ncode=r.get("EXPRESSION_NAME");
				String ndate=r.get("REC_DATE");
				String nuser=r.get("REC_FUL_NAM");
				
				Row o=old.find("EXPRESSION_NAME", ncode);
				if(o==null)
				{
					//New
					message(currentUser,"EXPRESSION","ADD", ncode,nuser,ndate,nuser);
					continue;
				}
				
				String odate=o.get("REC_DATE");
				String ouser=o.get("REC_FUL_NAM");
				if(!ndate.equals(odate))
				{
					//changed
					message(currentUser,"EXPRESSION","MODIF", ncode,nuser,ndate,ouser);
				}
			}
			for(Row r:old)
			{
				String ocode=r.get("EXPRESSION_NAME");
				String ouser=r.get("REC_FUL_NAM");
				
				Row n=newd.find("EXPRESSION_NAME", ocode);
				if(n==null)
				{
					message(currentUser,"EXPRESSION","DELETE", ocode,ouser,"",ouser);
					//Deleted
				}
			}
			json=new GsonBuilder().setPrettyPrinting().create().toJson(newd);
			FileUtil.saveFile(script, json, null);
		}
		else
		{
			DataSet old=c.execQuery("jetspeed", sql);
			String json=new GsonBuilder().setPrettyPrinting().create().toJson(old);
			
			FileUtil.saveFile(script, json, null);
		}
	}


	/**
	 * Logs one change and decides whether it also raises a popup. The console line is always
	 * written. The popup needs the preference for that type and change, fewer than ten popups this
	 * cycle, and, when my-user-only is on, a pass through the filter below.
	 */
	private void message(String currentUser,String type, String change,final String code,final String user,String date,String olduser)
	{
		// Tab-separated, e.g. SCRIPT, MODIF, date, user, code.
		String text=type+"\t"+change+"\t"+date+"\t"+user+"\t"+code;
		out.println(text);
		// A type or change not matched below leaves show false.
		boolean show=false;
		if(type.equalsIgnoreCase("script"))
		{
			if(change.equalsIgnoreCase("MODIF"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_SHOW_SCRIPT_MODIFY");
			}
			else if(change.equalsIgnoreCase("ADD"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_SHOW_SCRIPT_ADD");
			}
			else if(change.equalsIgnoreCase("DELETE"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_SHOW_SCRIPT_DELETE");
			}
		}
		else if(type.equalsIgnoreCase("expression"))
		{
			if(change.equalsIgnoreCase("MODIF"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_SHOW_EXP_MODIFY");
			}
			else if(change.equalsIgnoreCase("ADD"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_SHOW_EXP_ADD");
			}
			else if(change.equalsIgnoreCase("DELETE"))
			{
				show=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_EXP_SCRIPT_DELETE");
			}
		}
		
		if(count<10 )
		{
			if(show==true)
			{
				// With my-user-only on, a change shows only if the item was last changed by the
				// current user and the change was not made by that user, except for deletions.
				// With current user u1, a MODIF by u2 of an item last saved by u1 shows. An ADD
				// never shows, since its olduser is the new user, who either differs from u1 or is
				// u1.
				boolean buseronly=Activator.getDefault().getPreferenceStore().getBoolean("P_NOTIFICATION_MY_USER_ONLY");
				if(buseronly){
					//only items last changed by the current user
					if(!olduser.equalsIgnoreCase(currentUser))
					{
						show=false;
					}
					//if it was added or modified by the current user
					if(user.equalsIgnoreCase(currentUser) && !change.equalsIgnoreCase("DELETE"))
					{
						show=false;
					}
					
				}
			}
		
			
			
			if(show==true)
			{
				// Counted only when a popup is raised, so filtered changes do not use up the ten.
				count++;
				final String title=change+" "+type+" BY "+user;
				final String notificationMessage=code;
				// The dialog is queued to run on the UI thread; this loop does not wait for it.
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						NotifierDialog.notify(title, notificationMessage,NotificationType.INFO);
					}
				});
			}
		}
	}
	
	/**
	 * Returns the registered console with this name, otherwise creates and registers one, so
	 * repeated engines share a single console.
	 */
	private MessageConsole findConsole(String name) {
        ConsolePlugin plugin = ConsolePlugin.getDefault();
        IConsoleManager conMan = plugin.getConsoleManager();
        IConsole[] existing = conMan.getConsoles();
        for (int i = 0; i < existing.length; i++)
           if (name.equals(existing[i].getName()))
              return (MessageConsole) existing[i];
        //no console found, so create a new one
        MessageConsole myConsole = new MessageConsole(name,Activator.getImageDescriptor("icons/cyderix.png"));
        conMan.addConsoles(new IConsole[]{myConsole});
        return myConsole;
     }
}
