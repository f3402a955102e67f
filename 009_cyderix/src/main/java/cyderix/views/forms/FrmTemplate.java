/*
 * Shows a notification template in a dialog as a two-column grid of labels and text fields. With a
 * template name, the dialog fetches that template through the connector and shows its fields
 * read-only. Without a name, it shows empty, editable fields. Pressing OK then copies each field
 * into Properties under the matching key and saves a new template. If building the form fails, the
 * error message stays visible in the title area.
 */
package cyderix.views.forms;

import cyderix.remote.Connector;
import cyderix.remote.Template;

import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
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

/**
 * Read-only viewer for one notification template, which is fetched through the connector when the
 * dialog area is built; without a template name, an empty form whose OK saves a new template.
 */
public class FrmTemplate extends TitleAreaDialog {

	private Connector c;
	private String basename;
	/**
	 * KEYS[i] names the property saved from fields[i], so this order must match the field
	 * assignments in createDialogArea.
	 */
	private static final String[] KEYS = { "templateName", "description", "emailSubject", "emailBody", "smsContent" };
	private Text[] fields = new Text[KEYS.length];
	/**
	 * Set when fetching or building the form throws; create() checks it so its title message does
	 * not overwrite the error.
	 */
	private boolean loadFailed;

	public FrmTemplate(Shell parentShell, String templateName, Connector c) {
		super(parentShell);
		this.c = c;
		this.basename = templateName;
	}

	@Override
	public void create() {
		// super.create() builds the dialog area first, so loadFailed already holds its final value
		// here.
		super.create();
		if (!loadFailed)
			setMessage(basename == null ? "New Notification Template" : "Notification Template " + basename,
					IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		try {
			Template template = basename == null ? new Template(new Properties()) : c.getTemplate(basename);

			// The name comes from basename rather than the template, so it starts empty for a new
			// template.
			fields[0] = createInfo(container, "Name", basename);

			fields[1] = createInfoArea(container, "Description", template.getDescription());
			fields[2] = createInfo(container, "Email Subject(EN)", template.getEmailSubject());
			fields[3] = createInfoArea(container, "Email Body(EN)", template.getEmailBody());
			fields[4] = createInfoArea(container, "SMS(EN)", template.getSmsContent());

		} catch (Exception e) {
			loadFailed = true;
			this.setMessage(e.getMessage());
		}

		return area;
	}

	@Override
	protected Point getInitialSize() {
		// Fixed initial size in pixels; because isResizable returns true, the user can still
		// resize the dialog.
		return new Point(800, 800);
	}

	/** Every field of an existing template is read-only; those of a new one are editable. */
	private Text createInfo(Composite container, String label, String value) {
		// SWT.NONE is zero, so for a new template the style is just SWT.BORDER and the field stays
		// editable.
		return createInfo(container, label, value, SWT.BORDER | (basename == null ? SWT.NONE : SWT.READ_ONLY));
	}

	/**
	 * Multi-line, wrapping and scrollable, read-only as createInfo. It grabs vertical space, so long
	 * bodies share the extra height of the dialog.
	 */
	private Text createInfoArea(Composite container, String label, String value) {
		Label labelControl = new Label(container, SWT.NULL);
		labelControl.setText(label);

		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;

		Text text = new Text(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP | (basename == null ? SWT.NONE : SWT.READ_ONLY));
		if (value != null)
			text.setText(value);
		text.setLayoutData(data);

		return text;
	}

	private Text createInfo(Composite container, String label, String value, int style) {
		Label labelControl = new Label(container, SWT.NULL);
		labelControl.setText(label);

		GridData data = new GridData();
		// Only horizontal space is grabbed, so single-line fields keep their natural height and
		// multi-line areas take the extra height.
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;

		
		Text text = new Text(container, style);
		if (value != null)
			text.setText(value);
		text.setLayoutData(data);

		return text;
	}

	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		try {
			if (basename == null) {
				Properties p = new Properties();
				// For example, the text of fields[2] is stored under the key emailSubject.
				for (int i = 0; i < KEYS.length; i++)
					p.setProperty(KEYS[i], fields[i].getText());
				c.saveTemplate(new Template(p));
			}
			// For an existing template, OK only closes the dialog and nothing is saved.
			super.okPressed();
		} catch (Exception e) {
			// Because super.okPressed is skipped on failure, the dialog stays open and shows the
			// error.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}

}
