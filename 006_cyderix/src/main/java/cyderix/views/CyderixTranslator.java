/*
 * An Eclipse view for editing one localized string key across the EN, AR, FR, ZH and ES text
 * fields, backed by a GUI_TEXT table reached through the connector of the project shown in the
 * project view. createPartControl checks the license and builds a row of label, text and button
 * for the key and for each language. Every button shares one ClickListener, which reads data
 * stored on the button to pick an action. Each action first calls getConnector, which also updates
 * the save action's enabled state and the view title, so the save action must already exist.
 */
package cyderix.views;

import cyderix.api.translator.GoogleTranslator;
import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;
import cyderix.views.actions.SaveTranslations;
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
import org.eclipse.ui.part.ViewPart;

public class CyderixTranslator extends ViewPart {

	public static final String ID = "cyderix.views.CyderixTranslator"; //$NON-NLS-1$

	/**
	 * Each text field's widget data holds its row label, such as "AR", which the handlers use as
	 * the language code.
	 */
	public Text txt_key;
	public Text txt_en;
	public Text txt_ar;
	public Text txt_fr;
	public Text txt_zh;
	public Text txt_es;
	/**
	 * Stays null until contributeToActionBars runs; getConnector dereferences it.
	 */
	public SaveTranslations btnsave;

	public CyderixTranslator() {}

	public void createPartControl(Composite parent) {
		try {
			
			// Validation runs before any widget is built, so a failure leaves only the fallback
			// message instead of a half-built form.
			License.get().validate();
			
			Composite container = new Composite(parent, SWT.NULL);
			GridData gd_g_1 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			container.setLayoutData(gd_g_1);					
			// Three columns match the three widgets that each createControl call adds: label, text
			// and button.
			GridLayout layout = new GridLayout(3, false);
			container.setLayout(layout);
			// The second argument is the action keyword the listener matches, and the third is the
			// visible caption; the EN row's button has an empty caption.
			txt_key = createControl(container, "Key", "Search", "Search");
			txt_en = createControl(container, "EN", "Spell Check", "");
			txt_ar = createControl(container, "AR", "Translate From EN", "Translate To AR");
			txt_fr = createControl(container, "FR", "Translate From EN", "Translate To FR");		
			txt_zh = createControl(container, "ZH", "Translate From EN", "Translate To ZH");		
			txt_es = createControl(container, "ES", "Translate From EN", "Translate To ES");		

			// Runs after the fields are built, so btnsave is set before any click can reach
			// getConnector.
			contributeToActionBars();

		} catch (Exception e) {						
			
			Composite container = new Composite(parent, SWT.NULL);
			GridData gd_g_1 = new GridData(SWT.NONE, SWT.NONE, true, true, 1, 1);
			container.setLayoutData(gd_g_1);					
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);
			
			// Added to parent rather than to container, so the logo sits beside the message
			// container.
			CLabel label = new CLabel(parent, SWT.NONE);			
			label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
			
			Label l = new Label(container, SWT.NONE);
			l.setText(e.getMessage());			
			
		}
	}

	@SuppressWarnings("unchecked")
	public Connector getConnector() throws Exception {

		// Needs the view with id "cyderix.views.ProjectView" to be open on the active page,
		// because the result is cast to ProjectView and its project is read.
		IWorkbenchPage page = getViewSite().getWorkbenchWindow().getActivePage();
		IViewPart projectv = page.findView("cyderix.views.ProjectView");
		Project p = ((ProjectView) projectv).getProject();		
		btnsave.setEnabled(!p.getSettings().isReadOnly());
		// For a project named "demo" the title becomes "Cyderix Translator (demo)".
		setPartName("Cyderix Translator (" + p.getName() + ")");		
		return p.getConnector();

	}

	private Text createControl(Composite container, String label, String btnLabel, String btndesc) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text control = null;
		control = new Text(container, SWT.BORDER);
		control.setLayoutData(data);
		control.setData(label);

		Button btn = new Button(container, SWT.PUSH);
		btn.setText(btndesc);
		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = GridData.FILL;
		btn.setLayoutData(btndata);
		// Handlers tell rows apart by the "btnlabel" and "txtlabel" data stored on the button, not
		// by its text.
		btn.addMouseListener(new ClickListener());
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", label);

		return control;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return super.getAdapter(adapter);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		btnsave = new SaveTranslations(this);
		bars.getToolBarManager().add(btnsave);
	}

	@Override
	public void setFocus() {

	}

	class ClickListener implements MouseListener {

		public void mouseDoubleClick(MouseEvent event) {}

		public void mouseDown(MouseEvent event) {
			try {
				Button btn = (Button) event.widget;
				// Labels are compared in lower case, so "Translate From EN" matches "translate
				// from en"; any other keyword, such as "spell check", matches neither branch and
				// the click does nothing.
				String btnlabel = btn.getData("btnlabel").toString().toLowerCase();
				String txtlabel = btn.getData("txtlabel").toString().toLowerCase();
				if (btnlabel.equals("search")) {
					handleKeySearch(txt_key);
				} else if (btnlabel.equals("translate from en")) {
					Text target = null;
					if (txtlabel.equals("ar"))
						target = txt_ar;
					else if (txtlabel.equals("fr"))
						target = txt_fr;
					else if (txtlabel.equals("zh"))
						target = txt_zh;
					else if (txtlabel.equals("es"))
						target = txt_es;
					handleTranslation(txt_en, target);
				}
			} catch (Exception e) {
				// Failures such as an empty key are only logged as warnings, and no dialog is
				// shown.
				Console.warn(e);
			}
		}

		public void mouseUp(MouseEvent event) {}

	}

	@SuppressWarnings("unchecked")
	private void handleKeySearch(Text source) throws Exception {
		String key = source.getText();
		Connector c = getConnector();
		if(key.trim().length() == 0)
			throw new Exception("Key is empty");		
		// escapeSql doubles single quotes and the result is trimmed, so " O'Neil " is sent as
		// O''Neil.
		DataSet d = c.execQuery("jetspeed", "select STRING_VALUE, LANG_CODE FROM GUI_TEXT where STRING_KEY='"	+ StringEscapeUtils.escapeSql(key).trim() + "'");
		// Clearing every field first keeps values from the previous key out of languages that have
		// no row for the new key.
		txt_en.setText("");
		txt_ar.setText("");
		txt_fr.setText("");
		txt_zh.setText("");
		txt_es.setText("");
		if (d.size() > 0) {
			for (Row r : d) {
				String lang = r.get("LANG_CODE");
				String value = r.get("STRING_VALUE");
				// Language codes match without regard to case; rows in other languages are
				// ignored, and if two rows share a language the later one wins.
				if (lang.equalsIgnoreCase("en"))
					txt_en.setText(value);
				else if (lang.equalsIgnoreCase("ar"))
					txt_ar.setText(value);
				else if (lang.equalsIgnoreCase("fr"))
					txt_fr.setText(value);
				else if (lang.equalsIgnoreCase("zh"))
					txt_zh.setText(value);
				else if (lang.equalsIgnoreCase("es"))
					txt_es.setText(value);
			}
		} else {
			MessageDialog.openInformation(source.getShell(), "Cyderix", "Key not found in Cyderix Translation Database");
		}
	}

	/**
	 * An empty field is left alone; otherwise the field turns dark green if the checker returns
	 * the same text, turns red and takes the suggestion if it differs, or turns dark yellow if the
	 * check throws.
	 */
	public void handleSpellCheck(Text source) throws IOException {
		String text = source.getText().trim();
		if (text.length() > 0) {
			try {
				String spell = GoogleTranslator.get().spellCheck(source.getData().toString().toLowerCase(), text);
				if (spell.equals(text))
					source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
				else {
					source.setText(spell);
					source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_RED));
				}
			} catch (Exception e) {
				source.setForeground(source.getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW));
				Console.warn("Could not perform spellcheck");
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void handleTranslation(Text source, Text target) throws Exception {
		// These are the rows' widget data, for example "EN" and "AR".
		String from = source.getData().toString();
		String to = target.getData().toString();

		String text = source.getText().trim();
		if (text.length() > 0) {

			boolean translated = false;
			Connector c = getConnector();
			// Look for an existing entry with the same source text
			DataSet d = c.execQuery("jetspeed",	"select STRING_KEY, STRING_VALUE, LANG_CODE FROM GUI_TEXT where LANG_CODE='"
							+ from.toLowerCase() + "' and UPPER(STRING_VALUE)='" + StringEscapeUtils.escapeSql(text).toUpperCase() + "'");
			if (d.size() > 0) {
				// Only the first matching row's key is used.
				String key = d.get(0).get("STRING_KEY");
				// If the match is the key already in the key field, nothing is copied.
				if (!key.equals(txt_key.getText().trim())) {					
					Console.warn("Translation already exist in Cyderix dictionary under key [" + key + "]");
					// Reads the target-language value stored under the matched key and, when one
					// exists, places it in the target field.
					DataSet dt = c.execQuery("jetspeed", "select STRING_VALUE FROM GUI_TEXT where LANG_CODE='"
									+ to.toLowerCase() + "' and STRING_KEY='" + StringEscapeUtils.escapeSql(key) + "'");
					if (dt.size() > 0) {
						target.setText(dt.get(0).get("STRING_VALUE"));
						translated = true;
					}
				}
			}


		}
	}
}
