/*
 * Shows a translation editor for one text key in five languages, after a license check. Each row
 * holds a label, a text field and a button, and all buttons dispatch through labels stored on the
 * button. Searching loads the key's values from the GUI_TEXT table through the open project's
 * connector; translating reuses an existing entry with the same source text under another key or
 * else asks GoogleTranslator; spell checking colours the English field by the result.
 */
package cyderix.views;

import cyderix.api.translator.GoogleTranslator;
import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.actions.SaveTranslations;
import cyderix.views.actions.SpellCheck;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.cyderix.license.License;

import java.io.IOException;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class CyderixTranslator extends ViewPart {
	public static final String ID = "cyderix.views.CyderixTranslator";
	/**
	 * Filled by createPartControl; they stay null when the license check throws, since the fields
	 * are created after it.
	 */
	public Text txt_key;
	public Text txt_en;
	public Text txt_ar;
	public Text txt_fr;
	public Text txt_zh;
	public Text txt_es;
	public SaveTranslations btnsave;
	private SpellCheck btnSpell;

	@Override
	public void createPartControl(Composite parent) {
		try{
			// Any exception here, including a failed license check, switches to the fallback
			// layout that shows only the exception message.
			License.get().validate();
			
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout layout = new GridLayout(3, false);
			container.setLayout(layout);
	
			txt_key = createControl(container, "Key", "Search");
			txt_en = createControl(container, "EN", "Spell Check");
			txt_ar = createControl(container, "AR", "Translate From EN");
			txt_fr = createControl(container, "FR", "Translate From EN");
			txt_zh = createControl(container, "ZH", "Translate From EN");
			txt_es = createControl(container, "ES", "Translate From EN");
			
			//Creating toolbar
			this.contributeToActionBars();
		}catch(Exception e){
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayoutData(new GridData(SWT.NONE, SWT.NONE, true, true));
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);

			// The logo label is created on the parent, beside the message container rather than
			// inside it.
			CLabel label = new CLabel(parent, SWT.NONE);
			label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
			Label l = new Label(container, SWT.NONE);
			l.setText(e.getMessage());
			
		}
	}
	
	public Connector getConnector() throws Exception{		
		// Depends on the view with ID "cyderix.views.ProjectView" being open in the active page;
		// otherwise findView returns null and getting the project fails.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart projectv = page.findView("cyderix.views.ProjectView");
		Project p = ((ProjectView)projectv).getProject();
		return p.getConnector();
	}

	private Text createControl(Composite container, String label, String btnLabel){
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text control = new Text(container, SWT.BORDER);
		control.setLayoutData(data);
		// The Text keeps its row label, such as "EN", as default data; spell check and translation
		// read it as the language code.
		control.setData(label);
		
		Button btn = new Button(container, SWT.PUSH);
		btn.setText(btnLabel);
		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = GridData.FILL;
		btn.setLayoutData(btndata);
		
		btn.addMouseListener(new ClickListener());
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", label);

		return control;
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();		
		btnsave = new SaveTranslations(this);
		btnSpell = new SpellCheck(this);
		
		bars.getToolBarManager().add(btnsave);
		bars.getToolBarManager().add(btnSpell);
	}

	@Override
	public void setFocus() {
	}

	class ClickListener implements MouseListener{

		@Override
		public void mouseDoubleClick(MouseEvent arg0) {
			
		}

		@Override
		public void mouseDown(MouseEvent button) {			
			try{
				Button btn = (Button)button.widget;
				// Labels are lower-cased before matching, so a "Translate From EN" button on the
				// "AR" row becomes "translate from en" and "ar" and fills txt_ar.
				String btnlabel = btn.getData("btnlabel").toString().toLowerCase();
				String txtlabel = btn.getData("txtlabel").toString().toLowerCase();
				
				if(btnlabel.equals("search")){
					handleKeySearch(txt_key);					
				}else if(btnlabel.equals("spell check")){
					handleSpellCheck(txt_en);
				}else if(btnlabel.equals("translate from en")){
					Text target = null;
					if(txtlabel.equals("ar")){
						target = txt_ar;
					}else if(txtlabel.equals("fr")){
						target = txt_fr;
					}else if(txtlabel.equals("zh")){
						target = txt_zh;
					}else if(txtlabel.equals("es")){
						target = txt_es;
					}
					handleTranslation(txt_en, target);					
				}
			}catch(Exception e){				
				// Handler failures, such as an empty key or a missing project view, are only
				// logged to the console.
				Console.warn(e);
			}			
		}

		@Override
		public void mouseUp(MouseEvent arg0) {
			
		}

	}

	private void handleKeySearch(Text source) throws Exception{
		String key = source.getText();
		Connector c = getConnector();
		if (key.trim().length() == 0) throw new Exception("Key is empty");
		// escapeSql doubles single quotes; the key is trimmed after escaping.
		DataSet d = c.execQuery("jetspeed", "select STRING_VALUE, LANG_CODE FROM GUI_TEXT where STRING_KEY='" + StringEscapeUtils.escapeSql(key).trim() + "'");
		// All language fields are cleared first so no value from an earlier key remains; the key
		// field is kept.
		txt_en.setText("");
		txt_ar.setText("");
		txt_fr.setText("");
		txt_zh.setText("");
		txt_es.setText("");

		if(d.size() > 0){
			// Rows with other language codes are ignored, and if two rows share a code the later
			// one wins.
			for(Row r : d){
				String lang = r.get("LANG_CODE");
				String value = r.get("STRING_VALUE");
				if(lang.equalsIgnoreCase("en")){
					txt_en.setText(value);
				}else if(lang.equalsIgnoreCase("ar")){
					txt_ar.setText(value);
				}else if(lang.equalsIgnoreCase("fr")){
					txt_fr.setText(value);
				}else if(lang.equalsIgnoreCase("zh")){
					txt_zh.setText(value);
				}else if(lang.equalsIgnoreCase("es")){
					txt_es.setText(value);
				}
			}
		}else{
			MessageDialog.openInformation(source.getShell(), "Cyderix", "Key not found in Cyderix Translation Database");
		}
	}

	public void handleSpellCheck(Text source) throws IOException{
		String text = source.getText().trim();
		if(text.length() > 0){
			try{
				// The language comes from the field's data, "EN" becoming "en"; the suggestion is
				// compared with the trimmed text.
				String spell = GoogleTranslator.get().spellCheck(source.getData().toString().toLowerCase(), text);
				if(spell.equals(text)){
					//Normal
					source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
				}else{
					//Misspelling found
					source.setText(spell);
					source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_RED));
				}
			}catch(Exception e){
				// Any exception from the spell checker turns the field dark yellow and is not
				// rethrown.
				source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW));
				Console.warn("Could not perform spellcheck");
			}
		}
	}

	private void handleTranslation(Text source, Text target) throws Exception{
		String from = source.getData().toString();
		String to = target.getData().toString();
		String text = source.getText().trim();

		if(text.length() > 0){
			boolean translated = false;

			//check cyderix dictionary
			Connector c = getConnector();
			// Upper-casing both sides makes the match on the source text case-insensitive, so
			// "save" finds a stored "Save".
			DataSet d = c.execQuery("jetspeed", "select STRING_KEY, STRING_VALUE, LANG_CODE FROM GUI_TEXT where LANG_CODE='" + from.toLowerCase() + "' and UPPER(STRING_VALUE)='" + StringEscapeUtils.escapeSql(text).toUpperCase() + "'");
			if(d.size() > 0){
				String key = d.get(0).get("STRING_KEY");
				// Only the first match is used; when it belongs to the key now in the key field,
				// the dictionary is skipped and Google is asked.
				if(!key.equals(txt_key.getText().trim())){
					Console.warn("Translation already exist in Cyderix dictionary under key [" + key + "]");
					DataSet dt = c.execQuery("jetspeed", "select STRING_VALUE FROM GUI_TEXT where LANG_CODE='" + to.toLowerCase() + "' and STRING_KEY='" + StringEscapeUtils.escapeSql(key) + "'");
					
					if(dt.size() > 0){
						// Example: if English "Save" is stored under key A while key B is being
						// edited, A's value for the target language is copied here.
						target.setText(dt.get(0).get("STRING_VALUE"));
						translated = true;
					}
				}				
			}

			// Also reached when the other key has no value in the target language; the untrimmed
			// source text is sent.
			if(!translated){
				//Call google translate API
				target.setText(GoogleTranslator.get().translate(from, to, source.getText()));
			}
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
	    return super.getAdapter(adapter);
	}
}
