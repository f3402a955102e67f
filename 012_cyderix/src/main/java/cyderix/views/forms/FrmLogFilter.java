/*
 * Dialog that lets the user edit a FilterData in place. createDialogArea builds a two-column grid
 * of label and control pairs seeded from the data, and okPressed copies the controls back into
 * that same object before closing. The server combo lists the URLs passed to the constructor, and
 * the row count, minute and thread fields accept only integer text through a verify listener. The
 * caller reads the result from getFilterData, which returns the object it passed in.
 */
package cyderix.views.forms;

import cyderix.views.actions.FilterData;

import java.util.ArrayList;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmLogFilter extends TitleAreaDialog {
	private ArrayList<String> bizurls;

	public Combo cmb_server;

	public Text thread;

	public Text nblines;

	public Text source;

	public Text logmessage;

	private FilterData data;
	private Button chkappend;
	private Button chk_groupbyLevel;
	private Text lastMinutes;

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
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// If building any control throws, the error message is shown in a read-only field and the
		// controls after the failing one are not created.
		try {
			chkappend = createButton(container, "Retreive Data From Server",
					this.data.retreiveFromServer, SWT.CHECK);

			chk_groupbyLevel = createButton(container, "Group by level",
					this.data.groupByLevel, SWT.CHECK);
			cmb_server = createCombo(container, "Server",
					bizurls.toArray(new String[bizurls.size()]),
					data.server);
			nblines = createNumber(container, "Rows Count", data.nblines + "",
					SWT.NONE, false);

			lastMinutes = createNumber(container, "Last Minutes", data.lastMinutes
					+ "", SWT.NONE, false);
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

	protected Button createButton(Composite container, String label,
			boolean value, int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;

		Button t = new Button(container, style);
		// The check box carries no text of its own; its caption is the label placed in the left
		// column.
		t.setSelection(value);

		t.setLayoutData(data);
		return t;
	}

	private Combo createCombo(Composite container, String label,
			String[] values, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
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

	private Text createNumber(Composite container, String label, String value,
			int style, boolean fullWidth) {

		Text textField = createText(container, label, value, style, fullWidth);
		// Reject any edit that would leave a non-integer value in the field
		textField.addVerifyListener(new VerifyListener() {

			// The would-be text is built by splicing the typed or pasted text into the replaced
			// range. For example, typing "a" at the end of "12" gives "12a", which fails to parse
			// and is refused.
			public void verifyText(VerifyEvent e) {
				Text text = (Text) e.getSource();
				final String oldS = text.getText();
				final String newS = oldS.substring(0, e.start) + e.text
						+ oldS.substring(e.end);
				boolean isInt = true;
				// An empty result is allowed so the field can be cleared. Values outside the int
				// range, or a lone minus sign, fail parseInt and are refused.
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
		// Without full width, the cell grows but the field keeps its preferred size inside it.
		if (fullwidth)
			data.horizontalAlignment = GridData.FILL;

		Text t = new Text(container, SWT.BORDER | style);
		if (value != null) {
			t.setText(value);
		}

		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	protected void okPressed() {
		this.data.server = cmb_server.getText();
		// An empty row count or minute field leaves the previous value in place; any non-empty
		// text has already passed the integer check.
		if (nblines.getText().length() > 0)
			this.data.nblines = new Integer(nblines.getText());
		if (lastMinutes.getText().length() > 0)
			this.data.lastMinutes = new Integer(lastMinutes.getText());

		this.data.thread = thread.getText();
		this.data.message = logmessage.getText();
		this.data.source = source.getText();
		this.data.retreiveFromServer = this.chkappend.getSelection();
		this.data.groupByLevel = this.chk_groupbyLevel.getSelection();

		// The data is copied before the parent call, because that call closes the dialog and
		// disposes its controls.
		super.okPressed();
	}

	/**
	 * This is a fixed starting size in pixels, width 400 and height 500. The user can resize
	 * afterwards because isResizable returns true.
	 */
	protected Point getInitialSize() {
		return new Point(400, 500);
	}

}
