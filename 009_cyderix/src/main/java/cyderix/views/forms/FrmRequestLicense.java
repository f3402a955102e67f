/*
 * Shows a resizable dialog for requesting a license for one serial number. While its area is
 * built, it asks a Registration object for that serial's current state, then fills the name and
 * email fields or prompts the user. Pressing OK checks the three fields and submits them through
 * the same Registration object. The dialog closes only when that submission succeeds.
 */
package cyderix.views.forms;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;

import com.cyderix.onlineregistration.Registration;
import com.cyderix.onlineregistration.RegistrationResult;

import java.io.IOException;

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

public class FrmRequestLicense extends TitleAreaDialog {

	/**
	 * Shown read-only, and passed to both the status check and the registration request.
	 */
	private String serial;


	public FrmRequestLicense(Shell parentShell, String serial) {
		super(parentShell);
		this.serial = serial;

	}

	@Override
	public void create() {
		super.create();
		setTitle("License Request");

	}

	private Text txt_firstname, txt_lastName, txt_email;
	/**
	 * Created in createDialogArea and reused by okPressed, so the status check and the submission
	 * go through one instance.
	 */
	private Registration reg;

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		try {
			reg = new Registration();

			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);

			createInfoReadOnly(container, "Serial", serial);
			// The first name defaults to the login name from the user.name system property until a
			// result overwrites it.
			txt_firstname = createInfo(container, "First Name", System.getProperty("user.name"));
			txt_lastName = createInfo(container, "Last Name", "");
			txt_email = createInfo(container, "Email", "");

			// The fields already exist here, so each branch only overwrites their text. A success
			// or an earlier failed request refills the stored name and email, while a new serial
			// keeps the defaults and only changes the message.
			RegistrationResult res = reg.execute(this.serial);
			if (res.isSuccess()) {
				txt_firstname.setText(res.getFirstName());
				txt_lastName.setText(res.getLastName());
				txt_email.setText(res.getEmail());
				setMessage("License approved and Installed", IMessageProvider.INFORMATION);
			} else if (res.isNew()) {
				setMessage("This form will request a new license from Cyderix MEA. please fill the below information",
						IMessageProvider.INFORMATION);

			} else {
				txt_firstname.setText(res.getFirstName());
				txt_lastName.setText(res.getLastName());
				txt_email.setText(res.getEmail());
				setMessage(res.getError(), IMessageProvider.ERROR);
			}

		} catch (Exception e) {

			// A failure here, including from the Registration constructor, shows in the title area
			// and does not stop the dialog from opening.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
		return area;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	private Text createInfo(Composite container, String label, String value) {

		return createInfo(container, label, value, SWT.BORDER);
	}

	private Text createInfoReadOnly(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER | SWT.READ_ONLY);
	}

	/**
	 * Adds a label and a stretching text field to the two-column grid, so each call fills one row.
	 * A null value leaves the field empty, because SWT's setText rejects null.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, style);
		if (value != null)
			t.setText(value);

		t.setLayoutData(data);

		return t;

	}

	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Each check throws into the shared catch, which shows the message and keeps the dialog
		// open. Only zero-length text is rejected, so a field holding just spaces passes.
		try {
			// serial , firstname,last,email
			String firstName = txt_firstname.getText();

			if (firstName.length() == 0)
				throw new Exception("empty first name");
			String lastName = txt_lastName.getText();

			if (lastName.length() == 0)
				throw new Exception("empty last name");
			String email = txt_email.getText();
			if (email.length() == 0)
				throw new Exception("empty email");

			// A failed result becomes an IOException carrying its error, so it takes the same path
			// as the field checks. super.okPressed, which closes the dialog, runs only after
			// success.
			RegistrationResult result = reg.register(serial, firstName, lastName, email);

			if (!result.isSuccess())
				throw new IOException(result.getError());

			NotifierDialog.notify("Cyderix", "Request Sent Added", NotificationType.SUCCESS);
			super.okPressed();

		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}

	}

}
