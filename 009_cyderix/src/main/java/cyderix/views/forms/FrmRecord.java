/*
 * Shows a RecordType's properties as twelve read-only label/value rows in a resizable dialog,
 * titled with the record's alias. Nothing can be edited, and OK simply closes the dialog.
 */
package cyderix.views.forms;

import cyderix.remote.RecordType;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmRecord extends TitleAreaDialog {
	private RecordType rec;

	public FrmRecord(Shell parentShell, RecordType rec) {
		super(parentShell);
		this.rec = rec;
	}

	@Override
	public void create() {
		super.create();
		// No message is set, so the title area shows only the alias title.
		setTitle("Record Type: " + rec.getAlias());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// Each call appends one row to the two-column grid, so rows appear in this order.
		createInfo(container, "REF#ID", rec.getResId());
		createInfo(container, "Alias", rec.getAlias());
		createInfo(container, "Group", rec.getGroup());
		createInfo(container, "Module", rec.getModuleName());
		createInfo(container, "Type", rec.getType());
		createInfo(container, "Subtype", rec.getSubType());
		createInfo(container, "Category", rec.getCategory());
		createInfo(container, "Fee Schedule Name", rec.getFeeScheduleName());
		createInfo(container, "Process Code", rec.getProcessCode());
		createInfo(container, "Service Provider Code",
				rec.getServiceProviderCode());
		createInfo(container, "Smart Choice Code", rec.getSmartChoiceCode());
		createInfo(container, "Specific Info Code", rec.getSpecInfoCode());

		return area;
	}

	/**
	 * Values go into read-only bordered Text fields, so the user can select and copy them but not
	 * change them.
	 */
	private void createInfo(Composite container, String label, String value) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		// A null property leaves its field empty instead of passing null to setText.
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Nothing is saved or checked; this behaves exactly like the inherited OK handling.
		super.okPressed();
	}
}
