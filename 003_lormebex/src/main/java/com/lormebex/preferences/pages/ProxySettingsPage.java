/*
 * Preference page for an optional proxy, edited as free-text URL and port fields. Both values are
 * stored trimmed, and a blank field removes its key rather than storing an empty string. After OK
 * or Restore Defaults the page calls ProxyConfig.INSTANCE.reload() so the shared proxy
 * configuration follows the changed preferences. init must run first, since createContents reads
 * the preferences field.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.api.ProxyConfig;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

public class ProxySettingsPage extends PreferencePage implements
        IWorkbenchPreferencePage {

    /**
     * Public id of this page, available to any code that refers to the page by id.
     */
    public static final String pageId = "com.lormebex.preferences.proxysettings";

    private PreferenceAccessor preferences;

    private Text urlText;

    private Text portText;

    @Override
    public void init(final IWorkbench workbench) {
        preferences = PreferenceAccessor.getInstance();
    }

    @Override
    protected Control createContents(final Composite parent) {
        final Font font = parent.getFont();

        final Composite globalContainer = new Composite(parent, SWT.NONE);
        final GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        globalContainer.setLayout(gl);

        final GridData gd = new GridData();
        gd.verticalAlignment = SWT.FILL;
        gd.horizontalAlignment = SWT.FILL;
        globalContainer.setLayoutData(gd);
        globalContainer.setFont(font);

        final Label label = new Label(globalContainer, SWT.NONE);
        label.setText(Messages.PREF_PAGE_PROXY_COMMENT);

        final GridData consequencesGridData = new GridData();
        consequencesGridData.verticalAlignment = SWT.FILL;
        consequencesGridData.horizontalAlignment = SWT.FILL;
        label.setLayoutData(consequencesGridData);
        label.setFont(font);

        final Composite proxyComposite = new Composite(globalContainer, SWT.NONE);
        final GridLayout proxyLayout = new GridLayout(2, false);
        proxyLayout.makeColumnsEqualWidth = false;
        proxyComposite.setLayout(proxyLayout);
        final GridData proxyUrlData = new GridData();
        proxyUrlData.widthHint = 150;

        final Label proxyUrlLabel = new Label(proxyComposite, SWT.NONE);
        proxyUrlLabel.setText(Messages.PREF_PAGE_PROXY_URL);
        urlText = new Text(proxyComposite, SWT.BORDER);
        urlText.setLayoutData(proxyUrlData);
        // A missing preference leaves the field empty, since SWT Text rejects a null string.
        if (preferences.getProxyUrl() != null) {
            urlText.setText(preferences.getProxyUrl());
        }
        final Label proxyPortLabel = new Label(proxyComposite, SWT.NONE);
        proxyPortLabel.setText(Messages.PREF_PAGE_PROXY_PORT);
        portText = new Text(proxyComposite, SWT.BORDER);
        // The port is kept as text, and nothing here or on save checks that it is a number.
        if (preferences.getProxyPort() != null) {
            portText.setText(preferences.getProxyPort());
        }
        return globalContainer;
    }

    @Override
    protected void performDefaults() {
        try {
            // Keys are removed by literal name, so these strings must match the keys the
            // accessor's proxy setters write, or Restore Defaults would leave old values in place.
            preferences.removePreference("proxy-port");
            preferences.removePreference("proxy-url");
        } catch (BackingStoreException ex) {
            LogHelper.error("Error", ex);
        }
        portText.setText("");
        urlText.setText("");
        ProxyConfig.INSTANCE.reload();
        super.performDefaults();
    }

    @Override
	public boolean performOk() {
        try {
            // Whitespace-only input counts as blank: "  " removes the key, while " 8080 " in the
            // port field is stored as "8080".
            if (urlText.getText().trim().isEmpty()) {
                preferences.removePreference("proxy-url");
            } else {
                preferences.setProxyUrl(urlText.getText().trim());
            }
            if (portText.getText().trim().isEmpty()) {
                preferences.removePreference("proxy-port");
            } else {
                preferences.setProxyPort(portText.getText().trim());
            }
        } catch (BackingStoreException ex) {
            LogHelper.error("Error", ex);
        }
        // The reload runs even after a logged failure, and OK always succeeds.
        ProxyConfig.INSTANCE.reload();
        return true;
    }
}
