/*
 * Edits a shared FilterData for server log queries. createDialogArea fills the widgets from it,
 * and okPressed writes the widget values back into the same object, which getFilterData returns.
 * Each helper adds a label followed by one control, so every field takes one row of the two-column
 * grid. Cancelling leaves the FilterData unchanged.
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

	/**
	 * These widgets are public and remain null until createDialogArea runs.
	 */
	public Combo cmb_server;
	public DateTime fromtime;
	public DateTime totime;

	public Text thread;
	public Text nblines;
	public Text source;
	public Text logmessage;
	private FilterData data;
	private Button chkappend;

	public FrmLogFilter(Shell parentShell, ArrayList<String> bizurls, FilterData data) {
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
		return this.data;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		// If a step throws, for example when a stored time fails to parse, the widgets after it
		// are not created and the message is shown in an ERROR field instead.
		try {

			// checkbox: retrieve the log from the server
			chkappend = createButton(container, "Retreive Data From Server", data.retreiveFromServer, SWT.CHECK);

			cmb_server = createCombo(container, "Server", bizurls.toArray(new String[bizurls.size()]), data.server);

			nblines = createNumber(container, "Rows Count", "" + data.nblines, SWT.NONE, false);

			// Times are kept as strings and parsed with Condition's shared format.
			fromtime = createTime(container, "From Time", Condition.sdftime.parse(data.fromTime), SWT.NONE);
			totime = createTime(container, "To Time", Condition.sdftime.parse(data.toTime), SWT.NONE);

			// Thread uses the integer-only field, although its value is stored as text.
			thread = createNumber(container, "Thread Equals", data.thread, SWT.NONE, false);

			source = createText(container, "Source Contains", data.source, SWT.NONE, true);
			logmessage = createText(container, "Message Contains", data.message, SWT.NONE, true);

		} catch (Exception e) {
			createText(container, "ERROR", e.getMessage(), SWT.READ_ONLY, true);

		}

		return area;
	}

	/**
	 * The label goes in the first column and the bare control in the second, so the checkbox has
	 * no text of its own.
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

	private Combo createCombo(Composite container, String label, String[] values, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		Combo t = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN);
		for (String v : values) {
			t.add(v);
		}
		if (selectedvalue != null)
			t.setText(selectedvalue);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		t.setLayoutData(data);
		return t;
	}

	private DateTime createTime(Composite container, String label, Date value, int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		// Only the hours, minutes and seconds are copied, so the date part of value is dropped; a
		// null value keeps the widget's default time.
		DateTime t = new DateTime(container, SWT.TIME | style);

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

	private Text createNumber(Composite container, String label, String value, int style, boolean fullWidth) {
		Text textField = createText(container, label, value, style, fullWidth);
		// reject any edit that would leave a non-integer value
		textField.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {

				Text text = (Text) e.getSource();
				final String oldS = text.getText();
				// Builds the text as it would be after the edit by replacing e.start..e.end with
				// e.text; for example, typing x after "12" gives "12x", which is rejected, while
				// deleting everything gives "" and is allowed.
				final String newS = oldS.substring(0, e.start) + e.text + oldS.substring(e.end);
				boolean isInt = true;
				// An empty field is allowed while editing; okPressed then keeps the Rows Count
				// before.
				if (newS.length() > 0) {
					try {
						// Signed values such as -5 parse, but any value outside the int range
						// fails and is rejected.
						Integer.parseInt(newS);
					} catch (NumberFormatException e1) {
						isInt = false;
					}
				}

				if (!isInt)
					e.doit = false;
			}
		});

		return textField;
	}

	private Text createText(Composite container, String label, String value, int style, boolean fullwidth) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;

		// fullwidth stretches the text across its column; otherwise the text keeps its preferred
		// width.
		if (fullwidth)
			data.horizontalAlignment = SWT.FILL;

		Text t = new Text(container, SWT.BORDER | style);
		if (value != null)
			t.setText(value);
		t.setLayoutData(data);
		return t;
	}

	// Indicate the dialog box is resizable.
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		data.server = cmb_server.getText();

		// Rows Count is parsed on OK; an empty field keeps the count before.
		if (nblines.getText().length() > 0)
			data.nblines = new Integer(nblines.getText());
		// Thread, message and source are stored exactly as typed, including empty text.
		data.thread = thread.getText();
		data.message = logmessage.getText();
		data.source = source.getText();

		// Times are rebuilt from each widget's hours, minutes and seconds through
		// FilterData.toTime.
		data.fromTime = FilterData.toTime(fromtime.getHours(), fromtime.getMinutes(), fromtime.getSeconds());
		data.toTime = FilterData.toTime(totime.getHours(), totime.getMinutes(), totime.getSeconds());
		// The checkbox decides whether the log is fetched from the server.
		data.retreiveFromServer = this.chkappend.getSelection();

		super.okPressed();
	}

	protected Point getInitialSize() {
		return new Point(400, 400);
	}
}
