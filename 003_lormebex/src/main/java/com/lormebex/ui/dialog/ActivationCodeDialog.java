/*
 * Shows the stored activation code and the licensed major version with its edition. For the two
 * limited license types it also shows an expiry line and an extra button that closes this dialog
 * and opens the purchase dialog. The license type passed to the constructor drives everything:
 * isLimited gates the expiry label, the expiry text and the extra button, while
 * getLicenseDescription turns the type into the edition text. The expiry date is read from
 * preferences first and from the common settings store second, as a millisecond count formatted
 * for display.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.license.LicenseType;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;
import com.lormebex.logging.Strings;

import java.util.Date;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ActivationCodeDialog extends StandardDialog {

    /**
     * Text placed before the formatted expiry date in getExpiryText.
     */
    private static final String EXPIRY_PREFIX = Messages.ActivationCodeDialog_0;
    /**
     * Custom button id that ties the button made in createButtonsForButtonBar to the matching
     * branch in buttonPressed.
     */
    private static final int ACTIVATE_BUTTON_ID = 1022;

    private final LicenseType licenseType;

    public ActivationCodeDialog(final Shell parentShell, final LicenseType licenseType) {
        // StandardDialog stores these sizes: 480 wide and DEFAULT_HEIGHT+100, which is 250 high.
        super(parentShell, 480, DEFAULT_HEIGHT+100, Messages.ActivationCodeDialog_1);
        this.licenseType = licenseType;
    }

    // - U I --------------------------------------------------------------

    @Override
    protected Control createDialogArea(final Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        composite.setLayout(formLayout);

        FormData lblPromptData = new FormData();
        lblPromptData.left = new FormAttachment(composite, 15);
        lblPromptData.width = 420;
        Label lblPrompt = new Label(composite, SWT.WRAP);
        lblPrompt.setLayoutData(lblPromptData);
        lblPrompt.setText(Messages.ActivationCodeDialog_2);

        FormData lblActivationCodeData = new FormData();
        lblActivationCodeData.left = new FormAttachment(composite, 15);
        // The code label and the code field both hang 30 pixels below the prompt, so they share
        // one row, with the field 10 pixels right of the label.
        lblActivationCodeData.top = new FormAttachment(lblPrompt, 30);
        lblActivationCodeData.width = 140;
        Label lblActivationCode = new Label(composite, SWT.NONE);
        lblActivationCode.setLayoutData(lblActivationCodeData);
        lblActivationCode.setText(Messages.ActivationCodeDialog_3);
        lblActivationCode.setFont(UiHelper.getScaledFont(lblPrompt, 14));

        FormData activationCodeData = new FormData();
        activationCodeData.left = new FormAttachment(lblActivationCode, 10);
        activationCodeData.top = new FormAttachment(lblPrompt, 30);
        activationCodeData.width = 280;
        // Read-only display of the activation code taken from preferences; the user can select it
        // but not change it.
        Text activationCode = new Text(composite, SWT.READ_ONLY | SWT.BORDER);
        activationCode.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        activationCode.setLayoutData(activationCodeData);
        activationCode.setText(PreferenceAccessor.getInstance().getActivationCode());
        activationCode.setFont(UiHelper.getScaledFont(lblPrompt, 14));
        activationCode.setEditable(false);

        FormData lblVersionData = new FormData();
        lblVersionData.left = new FormAttachment(composite, 15);
        lblVersionData.top = new FormAttachment(lblActivationCode, 30);
        lblVersionData.width = 420;
        Label lblVersion = new Label(composite, SWT.NONE);
        lblVersion.setLayoutData(lblVersionData);
        lblVersion.setText(Messages.ActivationCodeDialog_4+getLicenseDescription());

        // The expiry row is created only for limited licenses and sits 5 pixels under the version
        // row; for unlimited licenses the layout ends at the version label.
        if (isLimited()) {
            FormData lblExpiryData = new FormData();
            lblExpiryData.left = new FormAttachment(composite, 15);
            lblExpiryData.top = new FormAttachment(lblVersion, 5);
            lblExpiryData.width = 420;
            Label lblExpiry = new Label(composite, SWT.NONE);
            lblExpiry.setLayoutData(lblExpiryData);
            lblExpiry.setText(getExpiryText());
        }

        return composite;
    }

    private String getLicenseDescription() {
        // Only the major number is kept: "2.1.0" cut at its first dot gives "2", so the text
        // becomes "2.x.x (" followed by the edition text and Messages.ActivationCodeDialog_9.
        String currentVersion = "2.1.0";
        currentVersion = currentVersion.substring(0, currentVersion.indexOf("."));
        StringBuffer sb = new StringBuffer(currentVersion);
        sb.append(".x.x");
        sb.append(" (");
        // A license type other than the four listed adds no edition text, so "2.x.x (" runs
        // straight into the closing message.
        if (licenseType == LicenseType.SINGLE_UNLIMITED) {
            sb.append(Messages.ActivationCodeDialog_5);
        } else if (licenseType == LicenseType.SINGLE_LIMITED) {
            sb.append(Messages.ActivationCodeDialog_6);
        } else if (licenseType == LicenseType.FAMILY_UNLIMITED) {
            sb.append(Messages.ActivationCodeDialog_7);
        } else if (licenseType == LicenseType.FAMILY_LIMITED) {
            sb.append(Messages.ActivationCodeDialog_8);
        }
        sb.append(Messages.ActivationCodeDialog_9);
        return sb.toString();
    }

    private String getExpiryText() {
        StringBuffer sb = new StringBuffer();
        // The result is an empty string for unlimited licenses or when no stored date is found,
        // which leaves the label blank.
        if (isLimited()) {
            String activationDate = PreferenceAccessor.getInstance().getActivationDate();
            // When the preference is missing or empty, the "aed" value from the common settings
            // table is used instead; a database error is logged and leaves the text empty.
            if (activationDate == null || Strings.isEmpty(activationDate)) {
                try {
                    activationDate = DaoProvider.getCommonSettingDao().getValue("aed");
                    if (activationDate != null && !Strings.isEmpty(activationDate)) {
                        // The stored value is a count of milliseconds, parsed with Long.valueOf
                        // and wrapped in a Date before formatting.
                        sb.append(EXPIRY_PREFIX+DateTimeUtils.formatDateTime(new Date(Long.valueOf(activationDate))));
                    }
                } catch (ThoughtDataException e) {
                    LogHelper.logError("DB Error", e); //$NON-NLS-1$
                }
            } else {
                try {
                    sb.append(EXPIRY_PREFIX+DateTimeUtils.formatDateTime(new Date(Long.valueOf(activationDate))));
                } catch (NumberFormatException e) {
                    LogHelper.logError("Wrong date", e); //$NON-NLS-1$
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        // Limited licenses get the activate button to the left of OK; OK is the default button in
        // both cases.
        if (isLimited()) {
            createButton(parent, ACTIVATE_BUTTON_ID, Messages.ActivationCodeDialog_10, false);
        }
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        // The purchase dialog is built on the active shell, then this dialog is closed, then the
        // purchase dialog is opened. Every other id goes to the default handling, which closes the
        // dialog for OK.
        if (buttonId == ACTIVATE_BUTTON_ID) {
            BuyLormeBexDialog buyDialog = new BuyLormeBexDialog(UiHelper.getActiveShell(), true);
            asDialog().close();
            buyDialog.open();
        } else {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Returns this instance typed as StandardDialog.
     */
    private StandardDialog asDialog() {
        return this;
    }

    /**
     * True only for SINGLE_LIMITED and FAMILY_LIMITED.
     */
    private boolean isLimited() {
        boolean limited = false;
        if (licenseType == LicenseType.SINGLE_LIMITED || licenseType == LicenseType.FAMILY_LIMITED) {
            limited = true;
        }
        return limited;
    }

}
