/*
 * Saves the translations typed into the translator view for one key to the GUI_TEXT table, through
 * the view's connector. It first reads the existing rows for that key into a map from language to
 * value. handleTranslation then decides, per language field, whether to ignore, update or insert,
 * and appends each decision to a summary that is shown in a dialog. Errors go to the Console.
 */
package cyderix.views.actions;

import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.CyderixTranslator;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Text;

public class SaveTranslations extends Action {
	CyderixTranslator view;
	/**
	 * Maps a lowercase language code to the country code stored on inserted rows. A code that is
	 * not listed gives null.
	 */
	private Hashtable<String, String> htlangcountry; 
	public SaveTranslations(CyderixTranslator view) {
		super("Save");
		this.view=view;
		setToolTipText("Save");
		setImageDescriptor(Activator.getImageDescriptor("icons/save.png"));
		htlangcountry=new Hashtable<String, String>();
		htlangcountry.put("en", "US");
		htlangcountry.put("ar", "AE");
		htlangcountry.put("zh", "CN");
		htlangcountry.put("es", "MX");
		htlangcountry.put("fr", "FR");

		
	}
	
	public void run() {
		try {
			String key= view.txt_key.getText().trim();
			// An empty or all-space key stops the save before any query runs.
			if (key==null || key.length()==0) throw new Exception("Key cannot be null");
			Connector c = view.getConnector();
			// The key is SQL-escaped here because it is concatenated into the query text. The
			// writes below bind it as a parameter instead.
			DataSet d=c.execQuery("jetspeed", "select STRING_VALUE, LANG_CODE FROM GUI_TEXT where STRING_KEY='" + StringEscapeUtils.escapeSql(key).trim() + "'");
			Hashtable<String, String> htexisting= new Hashtable<String, String>();
			if (d.size()>0){
				for (Row r : d) {
					String lang=r.get("LANG_CODE");
					String value=r.get("STRING_VALUE");
					htexisting.put(lang,value);
				}
			}
			StringBuilder sb= new StringBuilder();
			// The fields are handled one after another, in this order, which is also the order of
			// the database writes and of the summary lines.
			handleTranslation(key,htexisting,view.txt_en,sb);
			handleTranslation(key,htexisting,view.txt_ar,sb);
			handleTranslation(key,htexisting,view.txt_fr,sb);
			handleTranslation(key,htexisting,view.txt_zh,sb);
			handleTranslation(key,htexisting,view.txt_es,sb);
			
			MessageDialog.openInformation(view.txt_key.getShell(), "Cyderix" , sb.toString());
			
		}catch(Exception e){
			Console.error(e);
		}
	}

	private int handleTranslation(String key, Hashtable<String, String> ht,Text t, StringBuilder sb) throws IOException, Exception {
		// The field's data object holds its language code. It is lowercased so it matches the keys
		// of htlangcountry, for example "EN" becomes "en".
		String lang=t.getData().toString().toLowerCase();
		String translation=t.getText();
		int count=0;
		// A blank translation is skipped: nothing is written, no summary line is added, and 0 is
		// returned.
		if (translation.trim().length()>0) {
			String sql="";
			ArrayList<String> params= new ArrayList<String>();

			// The lookup uses the lowercased code, so it only finds existing rows whose LANG_CODE
			// is stored in lowercase.
			if (ht.containsKey(lang)){
				String old= ht.get(lang);
				// The comparison is exact and untrimmed, so a change in spacing alone still counts
				// as different and triggers an update.
				if (old.equals(translation)) {
					sb.append("ignore\t"+ "[" + lang + "]" + "\t" + "[" + translation + "]\n");
				}
				else {
					sql="update GUI_TEXT set STRING_VALUE=?  where STRING_KEY=? and LANG_CODE=?";
					params.add(translation);
					params.add(key);
					params.add(lang);
					sb.append("update\t"+ "[" + lang + "]" + "\t" + "[" + translation + "]\n");
					count= view.getConnector().execUpdate("jetspeed",sql,params);
				}
			}
			else {
				// A new row gets a fixed category, author and status, and the database's SYSDATE
				// as its record date.
				sql="INSERT INTO GUI_TEXT(STRING_KEY, LANG_CODE, STRING_VALUE, CATEGORY_NAME, REC_DATE, REC_FUL_NAM, REC_STATUS, COUNTRY_CODE)";
				sql+= "VALUES(?, ?, ?, 'ACA Admin', SYSDATE, 'ADMIN', 'A', ?)";
				params.add(key);
				params.add(lang);
				params.add(translation);
				// The country comes from htlangcountry, for example "ar" gives "AE".
				params.add(htlangcountry.get(lang));
				sb.append("insert\t"+ "[" + lang + "]" + "\t" + "[" + translation + "]\n");
				count= view.getConnector().execUpdate("jetspeed",sql,params);

			}

		}
		
		// Returns the row count reported by execUpdate, or 0 when the translation was ignored or
		// blank. run does not use this value.
		return count;
	}
}
