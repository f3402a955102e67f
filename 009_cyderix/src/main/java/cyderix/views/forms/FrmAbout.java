/*
 * Builds a fixed-size About dialog that shows the plugin's details and license state in a
 * two-column grid of read-only fields. It also has two buttons: one opens a mail client with a
 * license request that carries the serial, the other asks for a key, checks it against the serial
 * and stores it. The license text fields are kept in fields so the button handlers can update them
 * after the dialog is built.
 */
package cyderix.views.forms;

import com.cyderix.Activator;
import com.cyderix.license.License;
import com.cyderix.license.LicenseData;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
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

public class FrmAbout extends TitleAreaDialog {

	private Text licenseText;
	private Text licenseKey;
	private Text txt_serial;
	private Text txt_email;

	public FrmAbout(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public void create() {
		super.create();
		setTitle("About Cyderix Eclipse Plugin");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// Each createInfo call adds one row, with a label in the first column and a read-only
		// value in the second.
		createInfo(container, "Company", "Cyderix Middle East");

		// Throws if no bundle named "Cyderix" is installed, since getBundle then returns null.
		String version = Platform.getBundle("Cyderix").getHeaders().get("Bundle-Version").toString();
		createInfo(container, "Version", version);
		createInfo(container, "Copyright", "(c) Copyright Cyderix 2015, 2016. ");
		createInfo(container, "Developer", "Jordan Sample");
		txt_email = createInfo(container, "Email", "support@plugin-vendor.example");

		// These defaults stay unless License.get and validate succeed. If validate throws, serial
		// may already be filled in while key stays empty, and the status shows the exception
		// message.
		String Status = "OK";
		boolean error = false;
		String serial = "";
		String key = "";
		try {
			License lic = License.get();
			serial = lic.getSerialNumber();
			lic.validate();
			String expireyDate = new SimpleDateFormat("dd/MM/yyyy").format(lic.getExpireyDate());

			Status = "license valid till " + expireyDate;
			key = lic.getKey();
		} catch (Exception e) {
			Status = e.getMessage();
			error = true;
			setMessage(Status, IMessageProvider.WARNING);
		}

		txt_serial = createInfo(container, "Serial Number", serial);
		licenseKey = createInfo(container, "License Key", key);
		licenseText = createInfo(container, "License Status", Status);

		// The status field's background shows the outcome: red when license loading or validation
		// threw, green otherwise.
		if (error)
			licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_RED));
		else
			licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_GREEN));

		CLabel label = new CLabel(container, SWT.NONE);
		// One GridData instance spanning both columns is shared by the logo label and both
		// buttons, so each of them fills a full row.
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;

		label.setLayoutData(data);
		label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());

		Button btnMail = new Button(container, SWT.PUSH);
		btnMail.setLayoutData(data);
		btnMail.setText("Get License");
		btnMail.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {
			}

			@Override
			public void mouseDown(MouseEvent arg0) {
				try {

					// Builds the mailto URI from the address shown in the Email field. URLEncoder
					// turns spaces into '+', so they are changed to %20 for mail clients. For
					// example, "Dear,\nCan" becomes "Dear%2C%0ACan".
					String uri = txt_email.getText();
					uri += "?subject=" + URLEncoder.encode("Cyderix Plugin License Request", "UTF-8").replace("+", "%20");
					uri += "&body="
							+ URLEncoder
									.encode("Dear,\nCan you please send me a license for the below serial:\n"
											+ txt_serial.getText() + "\nRegards,", "UTF-8")
									.replace("+", "%20");

					uri = "mailto:" + uri;
					// Desktop.mail hands the URI to the system's default mail client. Encoding and
					// URI errors are only printed to stderr.
					Desktop.getDesktop().mail(new URI(uri));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {
			}
		});

		Button b = new Button(container, SWT.PUSH);
		b.setLayoutData(data);
		b.setText("Set License");
		b.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {
			}

			@Override
			public void mouseDown(MouseEvent arg0) {
				// InputDialog runs the validator on every edit. A null result enables OK, and any
				// other string is shown as the error.
				InputDialog dlg = new InputDialog(container.getShell(), "Cyderix Plugin Licesne", "Please enter a valid license key", "",
						new IInputValidator() {

							@Override
							public String isValid(String key) {
								// The key is parsed and checked against the current serial. If
								// both pass, setLicense stores it right away, so a valid key is
								// saved while it is being typed, before OK is pressed.
								String isvalid = null;
								LicenseData ld = new LicenseData();
								try {
									ld.setKey(key);
									ld.validateFor(License.get().getSerialNumber());
									License.get().setLicense(key);
								} catch (Exception e) {
									isvalid = e.getMessage();
								}
								return isvalid;
							}
						});
				int dlgResult = dlg.open(); // This will block
				// When OK is pressed, the dialog reads the license again to show the new expiry
				// date and key, and turns the status field green.
				if (dlgResult == IDialogConstants.OK_ID) {
					License lic = License.get();
					String expireyDate = new SimpleDateFormat("dd/MM/yyyy").format(lic.getExpireyDate());
					licenseText.setText("license valid till " + expireyDate);
					licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_GREEN));
					licenseKey.setText(lic.getKey());
					MessageDialog.openInformation(container.getShell(), "Cyderix", "Please restart eclipse to apply the license on all the features");
				}
			}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {
			}
		});

		return area;
	}

	// overriding this methods allows you to set the size of the dialog
	@Override
	protected Point getInitialSize() {
		// Fixed at 490x620 pixels, because isResizable returns false.
		return new Point(490, 620);
	}

	/**
	 * Appends a colon to the label text. A null value leaves the field empty. The Text is returned
	 * so callers can change it later.
	 */
	private Text createInfo(Composite container, String label, String value) {

		Label l = new Label(container, SWT.NONE);
		l.setText(label + ":");
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, SWT.READ_ONLY);

		if (value != null)
			t.setText(value);

		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		return false;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}
}
