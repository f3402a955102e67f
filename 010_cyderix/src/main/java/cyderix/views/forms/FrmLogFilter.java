/*
 * Edits a FilterData in place. createDialogArea fills the widgets from the object's fields, and
 * okPressed writes the widget values back before the dialog closes. The caller therefore reads the
 * result from the same instance, also returned by getFilterData, once the dialog returns. Cancel
 * leaves the object untouched. Times are edited as hour, minute and second pickers and written
 * back as zero-padded HH:mm:ss strings.
 */
package cyderix.views.forms;

import cyderix.remote.db.Condition;
import cyderix.views.actions.FilterData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmLogFilter extends TitleAreaDialog {
	private ArrayList<String> bizurls;
	public Combo cmb_server;
	public DateTime fromtime;
	public DateTime totime;
	public Text thread;
	public Text nblines;
	public Text source;
	public Text logmessage;
	private FilterData data;
	private Button chkappend;
	private Button chk_groupbyLevel;

	/**
	 * Only stores the references; the widgets are built later, when the dialog calls
	 * createDialogArea.
	 */
	public FrmLogFilter(Shell parentShell, ArrayList<String> bizurls,
			FilterData data) {
		super(parentShell);
		this.data = data;
		this.bizurls = bizurls;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Server Log");
	}

	public FilterData getFilterData() {
		return data;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		
		// Widgets are created in order, so a ParseException from either time string stops the
		// sequence at that field and adds an ERROR row with the message below whatever was already
		// built.
		try {
			chkappend = createButton( container, "Retreive Data From Server", data.retreiveFromServer,SWT.CHECK);
			chk_groupbyLevel = createButton( container, "Group by level", data.groupByLevel,SWT.CHECK);
			cmb_server = createCombo(container, "Server", bizurls
					.toArray(new String[bizurls.size()]), data.server);
			// Created through createNumber, so the verify listener keeps the rows count a valid
			// int or empty.
			nblines = createNumber(container, "Rows Count", data.nblines + "",
					SWT.NONE, false);
			fromtime = createTime(container, "From Time", Condition.sdftime
					.parse(data.fromTime), SWT.NONE);
			totime = createTime(container, "To Time", Condition.sdftime
					.parse(data.toTime), SWT.NONE);
			// Also a numeric field, so the thread can only be typed as an integer, although
			// FilterData compares it as text.
			thread = createNumber(container, "Thread Equals", data.thread,
					SWT.NONE, false);
			source = createText(container, "Source Contains", data.source,
					SWT.NONE, true);
			logmessage = createText(container, "Message Contains",
					data.message, SWT.NONE, true);
		} catch (Exception e) {
			createText(container, "ERROR", e.getMessage(), SWT.READ_ONLY, true);
		}

		return area;
	}

	/**
	 * Adds a label and then a control of the given style, here SWT.CHECK, forming one row of the
	 * two-column grid. Its parameters differ from Dialog's createButton(Composite, int, String,
	 * boolean), so it overloads that method and does not override it.
	 */
	protected Button createButton(Composite container, String label, boolean value, int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;

		Button t = new Button(container, style);
		t.setSelection(value);
		t.setLayoutData(data);
		return t;
	}
	
	private Combo createCombo(Composite container, String label,
			String[] values, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		// Read-only combo: setText only selects a value that matches an item, so a stored server
		// not in bizurls leaves the text empty, and okPressed would then store "".
		Combo t = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (String v : values) {
			t.add(v);
		}
		if (selectedvalue != null) {
			t.setText(selectedvalue);
		}
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		t.setLayoutData(data);
		return t;
	}

	private DateTime createTime(Composite container, String label, Date value,
			int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		// Only the time of day is copied into the picker; the date part of the parsed value is
		// dropped.
		DateTime t = new DateTime(container, SWT.NONE | SWT.TIME | style);
		if (value != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(value);
			t.setHours(cal.get(Calendar.HOUR_OF_DAY));
			t.setMinutes(cal.get(Calendar.MINUTE));
			t.setSeconds(cal.get(Calendar.SECOND));
		}
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		t.setLayoutData(data);
		return t;
	}

	private Text createNumber(Composite container, String label, String value,
			int style, boolean fullWidth) {
		Text textField = createText(container, label, value, style, fullWidth);
		textField.addVerifyListener(new VerifyListener() {
			// Builds the text as it would read after the edit, with the old text's start..end
			// range replaced by the typed or pasted text. The edit is vetoed unless the result is
			// empty or parses as an int. Typing "a" into "12" gives "12a" and is rejected;
			// deleting every digit gives "" and is allowed; a lone "-" or a value beyond the int
			// range is rejected.
			public void verifyText(VerifyEvent e) {
				Text text = (Text) e.getSource();

				final String oldS = text.getText();
				final String newS = oldS.substring(0, e.start) + e.text
						+ oldS.substring(e.end);

				boolean isInt = true;
				if (newS.length() > 0) {
					try {
						Integer.parseInt(newS);
					} catch (NumberFormatException e1) {
						isInt = false;
					}
				}

				if (!isInt) {
					e.doit = false;
				}
			}
		});
		return textField;
	}

	private Text createText(Composite container, String label, String value,
			int style, boolean fullwidth) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		// With fullwidth the field stretches across its column; otherwise it keeps its natural
		// width.
		if (fullwidth) {
			data.horizontalAlignment = GridData.FILL;
		}

		Text t = new Text(container, SWT.BORDER | style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}

	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		data.server = cmb_server.getText();
		// An empty rows count keeps the previous nblines; otherwise the verify listener ensures
		// the text parses.
		if (nblines.getText().length() > 0) {
			data.nblines = new Integer(nblines.getText());
		}
		data.thread = thread.getText();
		data.message = logmessage.getText();
		data.source = source.getText();
		// Each picker is reformatted, so 7:05:00 becomes "07:05:00".
		data.fromTime = FilterData.toTime(fromtime.getHours(), fromtime.getMinutes(), fromtime.getSeconds());
		data.toTime = FilterData.toTime(totime.getHours(), totime.getMinutes(), totime.getSeconds());
		data.retreiveFromServer = chkappend.getSelection();
		data.groupByLevel = chk_groupbyLevel.getSelection();
		// Called last because super.okPressed closes the dialog and disposes the widgets read
		// above.
		super.okPressed();
	}

	/**
	 * Fixed starting size; isResizable lets the user enlarge it.
	 */
	protected Point getInitialSize() {
		return new Point(400, 500);
	}
	
	
	
}
