/*
 * Runs as a background job that reads a JSON Translations file and merges each key's per-language
 * texts into the GUI_TEXT table through the Connector. For each key it fetches the current
 * translations, and handleTranslation then checks each language: blank texts are skipped, equal
 * ones are left alone, changed ones are updated and missing ones are inserted. A failure on one
 * key is logged and counted while the import continues, and the final notification reports that
 * count as errors.
 */
package cyderix.remote.project.loader;

import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.Translation;
import cyderix.remote.Translations;
import cyderix.views.console.Console;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class TranslationImporter extends Job
{


	private String file;
	private Connector connector;
	/**
	 * Maps a language code to the country code written with new rows; a language not listed here
	 * yields null for COUNTRY_CODE.
	 */
	Hashtable<String, String> htlangcountry;

	public TranslationImporter(String name, Connector c, String file)
	{
		super(name);
		this.file = file;

		this.connector = c;

		htlangcountry = new Hashtable<String, String>();
		htlangcountry.put("en", "US");
		htlangcountry.put("ar", "AE");
		htlangcountry.put("zh", "CN");
		htlangcountry.put("es", "MX");
		htlangcountry.put("fr", "FR");
	}

	protected IStatus run(IProgressMonitor monitor)
	{
		int warning = 0;
		Translations all = null;
		IStatus ret = Status.OK_STATUS;
		try
		{
			Console.info("IMPTR:>> Importing Translations from file: " + file);
			Console.info("IMPTR:>> ------------------------------------------------------------------------------------");			
			FileInputStream fis = new FileInputStream(file);
			// Reads the whole file as text in the project charset before any parsing.
			String text = IOUtils.toString(fis, FileUtil.getCharset());
			fis.close();
			Gson gson = new Gson();
			// A malformed file makes fromJson throw, and the outer catch turns that into a cancel
			// status.
			all = gson.fromJson(text, Translations.class);

			monitor.beginTask("Importing translations", all.getList().size());
			Console.info("IMPTR:>> Importing ["+all.getList().size()+"] Key(s)");
			for(Translation t : all.getList())
			{
				if(monitor.isCanceled())
				{
					Console.info("IMPTR:>> Stopping Import due to cancelation");
					break;
				}
				String key = t.getKey();
				monitor.subTask(key);
				try
				{
					Console.info("IMPTR:>> importing ["+key+"]");
					// Fetched once per key, so every language of that key is compared against the
					// same snapshot.
					Translation current = connector.getTranslations(key);
					for(String lang : t.getData().keySet())
					{
						this.handleTranslation(key, current.getData(), lang, t.getData().get(lang));
					}
				}
				catch(Exception e)
				{
					// Counted per key, not per language: if the second of three languages fails,
					// the third is not tried and the key counts once.
					warning++;
					Console.error(e);
				}
				// Progress advances for failed keys too, so they still count toward the total.
				monitor.worked(1);
			}

			if(warning > 0)
			{
				NotifierDialog.notify("Cyderix", "Translations imported with " + warning
						+ " Error(s)",NotificationType.ERROR);
			}
			else
			{
				NotifierDialog.notify("Cyderix", "Translation imported Successfully",NotificationType.SUCCESS);
			}
			Console.info("IMPTR:>> ------------------------------------------------------------------------------------");
		}
		catch(Exception e)
		{
			ret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return ret;
	}

	/**
	 * Returns the count from execUpdate, or 0 when the text is blank or unchanged; run ignores the
	 * result.
	 */
	private int handleTranslation(String key, Hashtable<String, String> ht, String lang,
			String translation) throws IOException, Exception
	{
		int count = 0;
		// Whitespace-only text is never written, so it cannot clear an existing translation.
		if(translation.trim().length() > 0)
		{
			String sql = "";
			ArrayList<String> params = new ArrayList<String>();
			if(ht.containsKey(lang))
			{
				String old = ht.get(lang);
				// Exact, case-sensitive comparison: an old value "save" and a new value "Save"
				// trigger an update.
				if(old.equals(translation))
				{
					//ignore
					Console.info("IMPTR:>> ignore\t[" + lang + "]\t[" + translation + "]! already exits");
				}
				else
				{
					//update
					sql = "update GUI_TEXT set STRING_VALUE=?  where STRING_KEY=? and LANG_CODE=?";
					params.add(translation);
					params.add(key);
					params.add(lang);
					Console.info("IMPTR:>> update\t[" + lang + "]\t[" + translation + "]");
					count = connector.execUpdate("jetspeed", sql, params);
				}
			}
			else
			{
				//insert
				sql = "INSERT INTO GUI_TEXT(STRING_KEY, LANG_CODE, STRING_VALUE, CATEGORY_NAME, REC_DATE, REC_FUL_NAM, REC_STATUS, COUNTRY_CODE)";
				// Category, date, author and status are fixed values; only key, language, text and
				// country come from parameters, in that order.
				sql += "VALUES(?, ?, ?, 'ACA Admin', SYSDATE, 'ADMIN', 'A', ?)";

				params.add(key);
				params.add(lang);
				params.add(translation);
				// For example, lang fr gives FR, while a code outside the map passes null.
				params.add(htlangcountry.get(lang));
				Console.info("IMPTR:>> insert\t[" + lang + "]\t[" + translation + "]");
				count = connector.execUpdate("jetspeed", sql, params);
			}
		}
		return count;
	}



}
