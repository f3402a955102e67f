/*
 * Shows a modal form that edits a Project's connection settings: the V360 and AA URLs, agency,
 * user name and password. It also shows read-only server details fetched from the project's
 * connector while the form is built. okPressed copies the current settings through a Gson round
 * trip, overwrites the five edited values, validates them, and only then replaces the project's
 * settings. A failed validation leaves the project unchanged and the dialog open with the error in
 * the title area.
 */
package cyderix.views.forms;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.tree.Project;
import cyderix.remote.ServerInfo;

import com.google.gson.Gson;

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

public class FrmProject extends TitleAreaDialog {
	private Project p;
	private Text txt_projectAVURL;
	private Text txt_projectAAURL;
	private Text txt_projectAgency;
	private Text txt_username;
	private Text txt_password;

	public FrmProject(Shell parentShell, Project p) {
		super(parentShell);
		this.p = p;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Project: " + p.getName());
		setMessage("Please edit the project information",
				IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		ProjectSettings s = p.getSettings();
		// In SWT labels, the character after '&' becomes the keyboard mnemonic, for example Alt+V
		// for the V360 URL field.
		txt_projectAVURL = createInfo(container, "&V360 Url:", s.getUrl());
		txt_projectAAURL = createInfo(container, "&AA Url:", s.getAaUrl());
		txt_projectAgency = createInfo(container, "&Agency:", s.getAgency());
		txt_username = createInfo(container, "&Username:", s.getUser());
		txt_password = createPassword(container, "&Password:", s.getPassword());
		try {
			// Makes a server call while the form is being built. If it throws, the BIZ Url and IP
			// rows are left out, but the editable fields above are already in place.
			ServerInfo si = p.getConnector().getServerInfo();
			
			createInfo(container, "BIZ Url:", si.bizurl + " (" + si.bizip + ")", SWT.BORDER | SWT.READ_ONLY);
			createInfo(container, "IP:", si.ip, SWT.BORDER | SWT.READ_ONLY);
			
		} catch (Exception e) {
			setMessage(e.getMessage(),
					IMessageProvider.ERROR);
		}
		return area;
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	private Text createPassword(Composite container, String label, String value) {
		// SWT.PASSWORD masks the typed characters, and SINGLE keeps the field to one line.
		return createInfo(container, label, value, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
	}

	private Text createInfo(Composite container, String label, String value,
			int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text t = new Text(container, style);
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

	@Override
	protected void okPressed() {
		try {
			// The project name and the settings the form has no field for (connector type, BIZ and
			// gateway addresses, read-only) are carried over from the current settings.
			ProjectSettings news = new Gson().fromJson(new Gson().toJson(p.getSettings()), ProjectSettings.class);
			news.setUrl(txt_projectAVURL.getText());
			news.setAgency(txt_projectAgency.getText());
			news.setUser(txt_username.getText());
			news.setPassword(txt_password.getText());
			news.setAaUrl(txt_projectAAURL.getText());
			// If validate throws, setSettings and the close are skipped, and the catch block shows
			// the reason.
			news.validate();
			p.setSettings(news);
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}

	@Override
	protected Point getInitialSize() {
		return new Point(490, 450);
	}
}
