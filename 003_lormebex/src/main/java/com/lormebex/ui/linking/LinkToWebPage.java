package com.lormebex.ui.linking;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.lormebex.Messages;

/**
 * Wizard page for a link to a web page: the first field takes the address, the second the text
 * the link is set on (given the editor's selected text). The wizard reads the text as the link
 * target and the address as the link text, the order the editor's link insertion takes them in.
 */
public class LinkToWebPage extends WizardPage {

	/**
	 * Package-visible so the field listeners can read them.
	 */
	Text firstField;
	Text secondField;

	private final String selectedText;
	private final String url;

	public LinkToWebPage(String pageName, String title, ImageDescriptor imageDesc, String selectedText, String url) {
		super(pageName, title, imageDesc);
		this.selectedText = selectedText;
		this.url = url;
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(2, false));
		new Label(control, SWT.NONE).setText(Messages.LinkToWebWizardPage_0);
		firstField = new Text(control, SWT.BORDER);
		firstField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (url != null && !url.startsWith("http://notes-app.example/open?id=")) {
			firstField.setText(url);
		}
		new Label(control, SWT.NONE).setText(Messages.LinkToWebWizardPage_1);
		secondField = new Text(control, SWT.BORDER);
		secondField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (selectedText != null) {
			secondField.setText(selectedText);
		}
		firstField.addListener(SWT.Modify, new LinkToWebFirstFieldListener(this));
		secondField.addListener(SWT.Modify, new LinkToWebSecondFieldListener(this));
		setControl(control);
		// Computed once both fields exist, so a prefilled address and text can complete the page
		// at once.
		setPageComplete(isPageComplete());
	}

	/**
	 * Complete with link text and a valid absolute address; the message tells what is missing.
	 */
	@Override
	public boolean isPageComplete() {
		// Before createControl the page is never complete.
		if (firstField == null || firstField.isDisposed()) {
			return false;
		}
		String address = firstField.getText().trim();
		String error = null;
		// Only address problems get a message; an empty link text just keeps the page incomplete.
		if (address.length() == 0) {
			error = Messages.LinkToWebWizardPage_2;
		} else if (!isValidAddress(address)) {
			error = Messages.LinkToWebWizardPage_3;
		}
		setErrorMessage(error);
		return error == null && secondField.getText().trim().length() > 0;
	}

	private static boolean isValidAddress(String address) {
		try {
			URI uri = new URI(address);
			return uri.isAbsolute() && uri.getHost() != null || "mailto".equalsIgnoreCase(uri.getScheme());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/** @return the text the link is set on. */
	public String getLinkTarget() {
		return secondField.getText().trim();
	}

	/** @return the address of the web page. */
	public String getLinkText() {
		return firstField.getText().trim();
	}

	/** Open to the page's field listeners. */
	@Override
	protected IWizardContainer getContainer() {
		return super.getContainer();
	}
}
