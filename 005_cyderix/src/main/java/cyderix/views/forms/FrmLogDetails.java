/*
 * Shows one log row from a DataSet in read-only fields, and the Previous and Next buttons step
 * through the other rows. The current row and its position index are the shared state.
 * createDialogArea fills the fields from the starting row, and navigate replaces the row and
 * rewrites every field and the title. The DataSet is only read.
 */
package cyderix.views.forms;

import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmLogDetails extends TitleAreaDialog {
	private Row row;
	private DataSet data;
	private Text txt_source;
	private Text txt_line;
	private Text txt_time;
	private Text txt_thread;
	private Text txt_details;

	public FrmLogDetails(Shell parentShell, Row row, DataSet data) {
		super(parentShell);
		this.row = row;

		this.data = data;
	}

	@Override
	public void create() {
		super.create();
		// The title shows LEVEL:MESSAGE, and navigate updates it each time it moves.
		setTitle(row.get("LEVEL") + ":" + row.get("MESSAGE"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		txt_source = createInfo(container, "SOURCE", row.get("SOURCE"));
		txt_line = createInfo(container, "LINE", row.get("LINE"));
		txt_time = createInfo(container, "TIME", row.get("TIME"));

		txt_thread = createInfo(container, "THREAD", row.get("THREAD"));

		// The details pane shows the message and the details joined by a newline, and it is the
		// only field that grows vertically.
		txt_details = createInfo(container, "DETAILS", row.get("MESSAGE") + "\n" + row.get("DETAILS"), true);

		return area;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Composite buttonBar = new Composite(parent, SWT.NONE);
		// create a layout with spacing and margins appropriate for the font
		// size.
		GridLayout layout = new GridLayout();
		// The columns hold Previous, Next and the inherited button bar, which is pushed to the
		// right.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = false;
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		buttonBar.setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		buttonBar.setLayoutData(data);
		buttonBar.setFont(parent.getFont());

		// add the buttons for navigating record by record.
		createButton(buttonBar, "Previous", SWT.PUSH);
		createButton(buttonBar, "Next", SWT.PUSH);

		// super.createButtonBar builds the standard dialog buttons inside a composite nested in
		// this bar.
		Control buttonControl = super.createButtonBar(buttonBar);
		buttonControl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		return buttonBar;
	}

	protected Button createButton(Composite container, String label, int style) {
		Button t = new Button(container, style);
		t.setText(label);
		t.addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent arg0) {
			}

			// Navigation runs on mouse down, and the pressed button's label chooses the direction.
			public void mouseDown(MouseEvent e) {
				Button btn = (Button) e.getSource();
				navigate(btn.getText());
			}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {

			}
		});
		return t;
	}

	/**
	 * Position of row in data; it stays -1 until the first navigation finds it.
	 */
	int index = -1;

	private void navigate(String type) {

		int line = Integer.parseInt(row.get("LINE"));

		// The first navigation finds the row's position by matching LINE numbers and takes the
		// first match; a non-numeric LINE makes parseInt throw.
		if (index == -1) {
			for (int i = 0; i < data.size(); i++) {
				Row r = this.data.get(i);
				int rline = Integer.parseInt(r.get("LINE"));
				if (rline == line) {
					index = i;
					break;
				}
			}
		}

		// If no row matches, stepping starts from index 0.
		if (index == -1)
			index = 0;

		// Previous moves to a higher index and Next to a lower one; for example, from index 3
		// Previous shows row 4 and Next shows row 2. Past either end the row is kept but index
		// keeps moving.
		if (type.equals("Previous")) {
			index++;
			if (index < data.size())
				row = data.get(index);

		} else {
			index--;
			if (index >= 0)
				row = data.get(index);
		}
		txt_source.setText(row.get("SOURCE"));
		txt_line.setText(row.get("LINE"));
		txt_time.setText(row.get("TIME"));
		txt_thread.setText(row.get("THREAD"));
		txt_details.setText(row.get("MESSAGE") + "\n" + row.get("DETAILS"));
		setTitle(row.get("LEVEL") + ":" + row.get("MESSAGE"));

	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, false);
	}

	/**
	 * Each call adds a label and a text field, which fill one row of the two-column grid; multi
	 * adds scrolling and vertical growth, and a null value leaves the field empty.
	 */
	private Text createInfo(Composite container, String label, String value, boolean multi) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;

		int style = SWT.READ_ONLY | SWT.BORDER;
		if (multi) {
			style = style | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL;
			data.grabExcessVerticalSpace = true;
			data.verticalAlignment = SWT.FILL;
		}
		Text t = new Text(container, style);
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
		super.okPressed();
	}

	protected Point getInitialSize() {
		return new Point(800, 600);
	}
}
