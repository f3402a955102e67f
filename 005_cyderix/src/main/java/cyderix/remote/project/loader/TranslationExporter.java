/*
 * Runs as a background job. For each given Note it looks up the stored translations under the
 * note's name through the Connector, gathers the non-empty ones into one Translations object, and
 * writes that object as pretty-printed JSON to the target file. Keys with no data are logged and
 * counted as warnings, and the final notification reports that count.
 */
package cyderix.remote.project.loader;

import cyderix.api.releases.Note;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.Translation;
import cyderix.remote.Translations;
import cyderix.views.console.Console;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class TranslationExporter extends Job
{

	ArrayList<Note> translations = null;
	private String file;
	private Connector connector;

	public TranslationExporter(String name,Connector c,ArrayList<Note> translations,String file)
	{
		super(name);
		this.translations = translations;
		this.file = file;
		this.connector = c;
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		int warning = 0;
		Translations all = new Translations();
		IStatus ret = Status.OK_STATUS;
		// Total work is one unit per note, but worked is called only for keys that are found.
		monitor.beginTask("Exporting translations", translations.size());
		Console.info("EXPTR:>> Exporting Translations to file: "+file);		
		Console.info("EXPTR:>> ------------------------------------------------------------------------------------");		
		try
		{
			Console.info("EXPTR:>> Exporting ["+translations.size()+"] Key(s)");
			for(Note n : translations)
			{
				if(monitor.isCanceled())
				{
					Console.info("EXPTR:>> Stopping Export due to cancelation");
					// Breaking out still falls through to writing the file, so a cancelled export
					// saves the keys gathered so far.
					break;
				}
				String key = n.getName();
				monitor.subTask(key);
				Translation t = connector.getTranslations(key);
				if(t.getData().isEmpty())
				{
					Console.info("EXPTR:>> NOT FOUND\t KEY["+key+"] not found in database, ignoring export");
					warning++;
					continue;
				}
				all.add(t);
				Console.info("EXPTR:>> FOUND   \t KEY["+key+"] exported");
				monitor.worked(1);				
			}

			// The file is created or overwritten only after the lookup loop has finished.
			FileOutputStream fo = new FileOutputStream(file);
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String text = gson.toJson(all);
			fo.write(text.getBytes(FileUtil.getCharset()));
			fo.close();

			if(warning>0)
			{
				NotifierDialog.notify("Cyderix", "Translations exported with "+warning+" warning(s)",NotificationType.WARN);
			}
			else
			{
				NotifierDialog.notify("Cyderix", "Translation exported Successfully",NotificationType.SUCCESS);
			}
			Console.info("EXPTR:>> ------------------------------------------------------------------------------------");
		}
		catch(Exception e)
		{
			// Any failure during lookup or writing ends the job with a cancel status, not an error
			// status.
			ret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return ret;
	}
}
