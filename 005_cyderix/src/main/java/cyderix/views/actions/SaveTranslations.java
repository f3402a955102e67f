/*
 * Saves the translations typed in a translator view into the GUI_TEXT table under one key. run
 * first loads any existing values for the key by language. It then checks whether the English text
 * already exists under another key and, if so, asks before saving. handleTranslation then updates,
 * inserts or skips each of five language fields, and a dialog lists what was done.
 */
package cyderix.views.actions;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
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
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SaveTranslations extends Action {
	CyderixTranslator view;
	/**
	 * Maps each supported language code to the country code written on inserted rows; a language
	 * outside this map inserts a null country code.
	 */
	private Hashtable<String, String> htlangcountry;

	public SaveTranslations(CyderixTranslator view){	
		super("Save");
		this.view=view;
		this.setToolTipText("Save");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/save.png"));
		htlangcountry= new Hashtable<String,String>();
		htlangcountry.put("en", "US");
		htlangcountry.put("ar", "AE");
		htlangcountry.put("zh", "CN");
		htlangcountry.put("es", "MX");
		htlangcountry.put("fr", "FR");
		
	}
	/**
	 * Errors from the queries, the dialog or the updates are logged to the Console, and any rows
	 * already written stay written.
	 */
	public void run(){
		try{
			String key=view.txt_key.getText().trim();
			if(key==null || key.length()==0)
				throw new Exception("Key cannot be null");			
			Connector c=view.getConnector();
			// escapeSql doubles single quotes so the key can sit inside the SQL literal.
			DataSet d = c.execQuery("jetspeed", "select STRING_VALUE, LANG_CODE FROM GUI_TEXT where STRING_KEY='"+ StringEscapeUtils.escapeSql(key).trim() +"'");
			Hashtable<String,String> htexisting= new Hashtable<String,String>();
			// Existing values are keyed by LANG_CODE exactly as stored, and later lookups use
			// lower-cased codes, so they match only lower-case stored codes.
			if(d.size()>0){
				for(Row r : d){
					String lang=r.get("LANG_CODE");
					String value=r.get("STRING_VALUE");
					htexisting.put(lang, value);
				}
			}
			// Compares upper-cased English text, so "Save" and "SAVE" count as the same; the
			// English field is not trimmed here.
			d = c.execQuery("jetspeed", "select STRING_KEY, STRING_VALUE, LANG_CODE FROM GUI_TEXT where LANG_CODE='en' and UPPER(STRING_VALUE)='"+ StringEscapeUtils.escapeSql(view.txt_en.getText()).toUpperCase() +"'");
			boolean bsave=true;
			if(d.size()>0){
				String duplicatekey=d.get(0).get("STRING_KEY");
				// Only the first matching row is checked, and a match under the same key needs no
				// confirmation.
				if(!key.equals(duplicatekey)){
					bsave = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),"Question", "Translation already exist in Cyderix dictionary under key ["+duplicatekey+"]. do you wish to insert a duplicate?");	
					// Declining skips all writes and instead puts the existing key on the
					// clipboard so it can be reused.
					if(!bsave){
						Clipboard clipboard = new Clipboard(Display.getCurrent());
						TextTransfer textTransfer = TextTransfer.getInstance();
						Transfer[] transfers = new Transfer[] { textTransfer };
						Object[] data = new Object[] {duplicatekey};
						clipboard.setContents(data, transfers);
						clipboard.dispose();
						NotifierDialog.notify("Cyderix",duplicatekey+" copied to clipboard", NotificationType.SUCCESS);
					}
				}			
			}
			else bsave=true;
			// Languages are handled in a fixed order, English first, and each appends one line to
			// the summary.
			if(bsave){
				StringBuilder sb= new StringBuilder();
				handleTranslation(key,htexisting, view.txt_en,sb);
				handleTranslation(key,htexisting, view.txt_ar,sb);
				handleTranslation(key,htexisting, view.txt_fr,sb);
				handleTranslation(key,htexisting, view.txt_zh,sb);
				handleTranslation(key,htexisting, view.txt_es,sb);
				MessageDialog.openInformation(view.txt_key.getShell(), "Cyderix", sb.toString());
			}			
		}
		catch(Exception e){
			Console.error(e);																
		}
	}	
	/**
	 * Returns the rows affected by its one statement, or 0 when the text is blank or unchanged;
	 * run does not use the count.
	 */
	private int handleTranslation(final String key,final Hashtable<String,String> ht,final Text t, StringBuilder sb) throws IOException, Exception{

		// The language code comes from the widget's data, which must be set, and is lower-cased to
		// match the map keys.
		String lang=t.getData().toString().toLowerCase();
		String translation=t.getText();
		int count=0;
		// Blank text is skipped with no summary line, so existing values are never cleared this
		// way.
		if(translation.trim().length()>0){
			String sql="";
			ArrayList<String> params = new ArrayList<String>();
			// An existing, different value is updated in place, and an identical one is only
			// reported as ignored.
			if(ht.containsKey(lang)){
				String old=ht.get(lang);
				if(old.equals(translation)){
					sb.append("ignore\t[" + lang +"]\t[" + translation + "]\n");
				}
				else {
					sql="update GUI_TEXT set STRING_VALUE=?  where STRING_KEY=? and LANG_CODE=?";			
					params.add(translation);
					params.add(key);
					params.add(lang);
					sb.append("update\t[" + lang +"]\t[" + translation + "]\n");
					count= view.getConnector().execUpdate("jetspeed", sql, params);		
				}				
			}
			else{
				// New rows get fixed category, author and status values and the database's SYSDATE
				// as record date.
				sql="INSERT INTO GUI_TEXT(STRING_KEY, LANG_CODE, STRING_VALUE, CATEGORY_NAME, REC_DATE, REC_FUL_NAM, REC_STATUS, COUNTRY_CODE)";
				sql+="VALUES(?, ?, ?, 'ACA Admin', SYSDATE, 'ADMIN', 'A', ?)";
				params.add(key);
				params.add(lang);
				params.add(translation);
				// Parameter order must match the placeholders: key, language, text, then country
				// code.
				params.add(htlangcountry.get(lang));
				sb.append("insert\t[" + lang +"]\t[" + translation + "]\n");
				count= view.getConnector().execUpdate("jetspeed", sql, params);												
			}
		}
		return count;
	}
}
