/*
 * Shows an about dialog with product details and the current licence state, plus buttons to
 * request and to enter a licence. createDialogArea builds a two-column grid of label and read-only
 * text rows through createInfo. It reads the licence and colours the status field green when
 * validation passed, or red with a title warning when it threw. The text widgets kept in fields
 * are read and rewritten later by the two button handlers.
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

public class FrmAbout extends TitleAreaDialog
{
	/**
	 * licenseText and licenseKey are rewritten by the Set License handler; txt_serial and
	 * txt_email are read by Get License.
	 */
	private Text licenseText;
	private Text licenseKey;
	private Text txt_serial;
    private Text txt_email;
	public FrmAbout(Shell parentShell)
	{
		super(parentShell);
	}

	@Override
	public void create()
	{
		// The title is set only after super.create, which builds the title area it is shown in.
		super.create();
		setTitle("About Cyderix Eclipse Plugin");
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns, because each createInfo call adds one label and one text, filling exactly
		// one row.
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		createInfo(container, "Company", "Cyderix");		
		// Throws when no bundle named Cyderix is loaded, because getBundle then returns null.
		String version = Platform.getBundle("Cyderix").getHeaders().get("Bundle-Version").toString();
		createInfo(container, "Version", version);
		createInfo(container, "Copyright", "(c) Copyright Cyderix 2016.");
		createInfo(container, "Developer", "Plugin Development Team");
		txt_email = createInfo(container, "Support Email", "support@plugin-vendor.example");
		// Status ends as either the expiry text on success or the exception message on failure;
		// error chooses the colour below.
		String Status = "OK";
		boolean error = false;
		String serial = "";
		String key = "";
		try
		{
			License lic = License.get();
			// The serial is read before validate, so it is still shown when validation throws; the
			// key and expiry are read only after validate passes and stay empty on failure.
			serial = lic.getSerialNumber();
			lic.validate();
			// The expiry is formatted day/month/year with two-digit day and month.
			String expireyDate = new SimpleDateFormat("dd/MM/yyyy").format(lic.getExpireyDate());
			Status = "license valid till " + expireyDate;
			key = lic.getKey();
		}
		catch (Exception e)
		{
			Status = e.getMessage();
			error = true;
			// The failure message is also shown as a warning in the title area.
			setMessage(Status, IMessageProvider.WARNING);
		}
		
		txt_serial = createInfo(container, "Serial Number", serial);	    
		licenseKey = createInfo(container, "License Key", key);
		licenseText = createInfo(container, "License Status", Status);
		if (error)
			licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_RED));
		else
			licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_GREEN));

		CLabel label = new CLabel(container, SWT.NONE);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		// The same span-2 GridData lays out the logo and both buttons, so each takes a full row.
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		label.setImage(Activator.getImageDescriptor("icons/cyderixLogo.png").createImage());
		
        Button btnMail = new Button(container, SWT.PUSH);
        btnMail.setLayoutData(data);
        btnMail.setText("Get License");
        // The handlers act on mouseDown; the other mouse events do nothing.
        btnMail.addMouseListener(new MouseListener()
        {
            
            @Override
            public void mouseUp(MouseEvent event)
            {
            }
            
            @Override
            public void mouseDown(MouseEvent event)
            {
                // The licence is first asked for online; when that request is not sent, it goes
                // by mail.
                if (new FrmRequestLicense(container.getShell(), txt_serial.getText()).open() == IDialogConstants.OK_ID)
                    return;
                try
                {
                    // The mailto URI is address?subject=…&body=…. URLEncoder turns spaces into
                    // "+", which are replaced with %20 for mail clients, so "a b" becomes "a%20b";
                    // newlines in the body encode as %0A.
                    String uri = txt_email.getText();
                    uri += "?subject=" + URLEncoder.encode("Cyderix Plugin License Request", "UTF-8").replace("+", "%20");
                    String body = "Dear,\nCan you please send me a license for the below serial:\n" + txt_serial.getText() + "\nRegards,";
                    uri += "&body=" + URLEncoder.encode(body, "UTF-8").replace("+", "%20");
                    uri = "mailto:" + uri;
                    // Desktop.mail opens the system mail client; IO and URI errors are only
                    // printed.
                    Desktop.getDesktop().mail(new URI(uri));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (URISyntaxException e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void mouseDoubleClick(MouseEvent event)
            {
            }
        });
        
        Button btnSetLicense = new Button(container, SWT.PUSH);
        btnSetLicense.setLayoutData(data);
        btnSetLicense.setText("Set License");
        btnSetLicense.addMouseListener(new MouseListener()
        {
            
            @Override
            public void mouseUp(MouseEvent event)
            {
            }
            
            @Override
            public void mouseDown(MouseEvent event)
            {
                // The validator runs as the text changes. Returning null enables OK, and a
                // returned exception message is shown as the error. A key that validates against
                // the current serial is stored at once through setLicense, before OK is pressed.
                InputDialog dlg = new InputDialog(container.getShell(), "Cyderix Plugin Licesne", "Please enter a valid license key", "" , new IInputValidator() {
                    
                    @Override
                    public String isValid(String key)
                    {
                        String isvalid = null;
                        LicenseData ld = new LicenseData();
                        try
                        {
                            ld.setKey(key);
                            ld.validateFor(License.get().getSerialNumber());
                            License.get().setLicense(key);
                        }
                        catch(Exception e)
                        {
                            isvalid = e.getMessage();
                        }
                        return isvalid;
                    }
                });
                
                // On OK the fields are refreshed from License.get, which already holds the key
                // stored by the validator.
                int dlgResult = dlg.open();
                if(dlgResult == IDialogConstants.OK_ID)
                {
                    License lic = License.get();
                    String expireyDate = new SimpleDateFormat("dd/MM/yyyy").format(lic.getExpireyDate());
                    licenseText.setText("license valid till " + expireyDate);
                    licenseText.setBackground(licenseText.getDisplay().getSystemColor(SWT.COLOR_GREEN));
                    licenseKey.setText(lic.getKey());
                    MessageDialog.openInformation(container.getShell(), "Cyderix", "Please restart eclipse to apply the license on all the features");
                }
            }
            
            @Override
            public void mouseDoubleClick(MouseEvent event)
            {
            }
        });
        
        
        
		return area;
	}

	@Override
	protected Point getInitialSize()
	{
		// The fixed 490 by 620 size matters because the dialog cannot be resized.
		return new Point(490, 620);
	}

	/**
	 * Adds one grid row: the label text followed by a colon, then a read-only text that fills the
	 * rest of the width. A null value leaves the text empty. The text is returned so callers can
	 * keep and update it.
	 */
	private Text createInfo(Composite container, String label, String value)
	{
		Label infoLabel = new Label(container, SWT.NONE);
		infoLabel.setText(label + ":");

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.FILL;

		Text text = new Text(container, SWT.READ_ONLY);
		if (value != null)
			text.setText(value);
		text.setLayoutData(data);
		return text;
	}

	@Override
	protected boolean isResizable()
	{
		return false;
	}

	@Override
	protected void okPressed()
	{
		// Only delegates to the default OK handling.
		super.okPressed();
	}

}
