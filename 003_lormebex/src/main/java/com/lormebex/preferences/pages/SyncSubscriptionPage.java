/*
 * Shows and checks the sync subscription in a preference page. init records whether sync is
 * available and, when it is, opens a progress dialog that checks either an external subscription
 * or the stored serial number, keeping the result in status. createContents builds three groups
 * (number entry, help, transfer) and then calls refreshState. refreshState reads status and the
 * stored serial number to fill the number field and its label, and to enable or grey the help and
 * transfer controls. Because createContents and the check button setup read status, init must run
 * before the page's contents are created.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseExpiry;
import com.lormebex.license.LicenseType;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SyncSubscriptionPage extends PreferencePage implements IWorkbenchPreferencePage {
    public static final String PAGE_ID = "com.lormebex.preferences.syncsubscription";

    /**
     * Width hint shared by the wrapping labels and the number field; a SWT.WRAP label needs a
     * width hint so that its preferred width is bounded rather than the width of its whole text on
     * one line.
     */
    private final static int WIDTH_HINT = 350;

    /**
     * Set only in init, before lookupSubscription runs; every later branch on the page reads it.
     */
    private boolean syncAvailable;

    /**
     * Result of lookupSubscription, and null until init runs. This field and numberField are
     * package-visible, and each button listener is constructed with this page.
     */
    LicenseExpiry status;

    private Group numberGroup;
    private Group helpGroup;
    private Group transferGroup;

    Text numberField;

    private Button checkButton;
    private Button helpButton;
    private Button transferButton;

    private Label numberLabel;
    private Label helpLabel;
    private Label transferLabel;

    public SyncSubscriptionPage() {
        super();
        // All three constructors hide JFace's Restore Defaults and Apply buttons; the page
        // overrides neither performDefaults nor performOk.
        noDefaultAndApplyButton();
    }

    public SyncSubscriptionPage(String title) {
        super(title);
        noDefaultAndApplyButton();
    }

    public SyncSubscriptionPage(String title, ImageDescriptor image) {
        super(title, image);
        noDefaultAndApplyButton();
    }

    @Override
    public void init(IWorkbench workbench) {
        // syncAvailable must be set before lookupSubscription runs, because that method returns
        // its fallback without opening any dialog when the flag is false.
        if(SyncHelper.isSyncAvailable()) {
            syncAvailable = true;
        }
        else {
            syncAvailable = false;
        }
        status = lookupSubscription();
    }

    private LicenseExpiry lookupSubscription() {
        // Fallback result, kept when sync is unavailable, when the serial's license type is
        // INVALID, or when the dialog does not report success.
        LicenseExpiry result = new LicenseExpiry(null, false);
        String sn = PreferenceAccessor.getInstance().getSerialNumber();
        // An empty serial or the EXTERNAL-SUBSCRIPTION marker leaves no local serial to check, so
        // the subscription is checked with CHECK_IOS_SUB instead. The dialog is parented to the
        // active shell while the page is still being initialised.
        if(syncAvailable && (sn.isEmpty() || sn.equals("EXTERNAL-SUBSCRIPTION"))) {
            SyncProgressDialog dialog = new SyncProgressDialog(
                    UiHelper.getActiveShell(), SyncAction.CHECK_IOS_SUB, true);
            dialog.open();
            if(dialog.isSucceeded()) {
                result = dialog.getSyncSession();
            }
        }
        else if(syncAvailable && !sn.isEmpty() && !sn.equals("EXTERNAL-SUBSCRIPTION")) {
            LicenseType type = LicenseChecker.getSyncLicenseType(sn);
            if(type != LicenseType.INVALID) {
                SyncProgressDialog dialog = new SyncProgressDialog(
                        UiHelper.getActiveShell(), SyncAction.CHECK_SN, true);
                // The dialog is configured before open: the serial goes through setServerAddress
                // and the enum constant's name through setServerType.
                dialog.setServerAddress(sn);
                dialog.setServerType(type.name());
                dialog.open();
                if(dialog.isSucceeded()) {
                    result = dialog.getSyncSession();
                }
            }
        }
        return result;
    }

    @Override
    protected Control createContents(Composite parent) {
        Font font = parent.getFont();

        // Zero-margin composite that fills the parent and holds the three groups.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(data);
        composite.setFont(font);

        // The one-column GridLayout stacks the groups top to bottom in this order. refreshState
        // must come after all three because it touches controls in each of them.
        createNumberGroup(composite);
        createHelpGroup(composite);
        createTransferGroup(composite);

        refreshState();

        return composite;
    }

    private void createTransferGroup(Composite parent) {
        transferGroup = new Group(parent, SWT.NONE);
        transferGroup.setLayout(new GridLayout(1, false));
        transferGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        // The group title stays empty; the wrapped label below carries the text.
        transferGroup.setText(""); //$NON-NLS-1$

        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        labelData.widthHint = WIDTH_HINT;

        transferLabel = new Label(transferGroup, SWT.WRAP);
        transferLabel.setLayoutData(labelData);
        transferLabel.setFont(parent.getFont());
        transferLabel.setText(Messages.SYNC_SUBSCRIPTION_PAGE_1);

        transferButton = new Button(transferGroup, SWT.PUSH);
        transferButton.addSelectionListener(new SubscriptionLinkListener(this));
        transferButton.setText(Messages.SYNC_SUBSCRIPTION_PAGE_3);
        transferButton.setFont(parent.getFont());
    }

    private void createHelpGroup(Composite parent) {
        helpGroup = new Group(parent, SWT.NONE);
        helpGroup.setLayout(new GridLayout(1, false));
        helpGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        helpGroup.setText(""); //$NON-NLS-1$

        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        labelData.widthHint = WIDTH_HINT;

        helpLabel = new Label(helpGroup, SWT.WRAP);
        helpLabel.setLayoutData(labelData);
        helpLabel.setFont(parent.getFont());
        helpLabel.setText(Messages.SYNC_SUBSCRIPTION_PAGE_2);

        helpButton = new Button(helpGroup, SWT.PUSH);
        helpButton.addSelectionListener(new SubscriptionHelpListener(this));
        helpButton.setText(Messages.SYNC_SUBSCRIPTION_PAGE_4);
        helpButton.setFont(parent.getFont());
    }

    private void createNumberGroup(Composite parent) {
        numberGroup = new Group(parent, SWT.NONE);
        numberGroup.setLayout(new GridLayout(1, false));
        numberGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        numberGroup.setText(""); //$NON-NLS-1$

        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        labelData.widthHint = WIDTH_HINT;

        // No text is set here. refreshFields chooses the label text and leaves it empty when none
        // of its cases match.
        numberLabel = new Label(numberGroup, SWT.WRAP);
        numberLabel.setLayoutData(labelData);
        numberLabel.setFont(parent.getFont());

        GridData fieldData = new GridData(GridData.FILL_HORIZONTAL);
        fieldData.widthHint = WIDTH_HINT;

        // Starts empty. refreshFields then either clears it and makes it editable, or shows the
        // stored serial read-only.
        numberField = new Text(numberGroup, SWT.BORDER);
        numberField.setFont(UiHelper.getScaledFont(numberLabel, 14));
        numberField.setLayoutData(fieldData);
        numberField.setText(""); //$NON-NLS-1$

        checkButton = new Button(numberGroup, SWT.PUSH);
        checkButton.addSelectionListener(new SerialNumberCheckListener(this, parent));
        checkButton.setText(Messages.SYNC_SUBSCRIPTION_PAGE_6);
        checkButton.setFont(parent.getFont());
        
        // Matches the rule in refreshFields: the button is enabled only when sync is available and
        // the subscription is not active.
        checkButton.setEnabled(syncAvailable && !status.isEnabled());
    }

    /**
     * Package-visible and final, so it can be re-run after status changes. It refreshes the number
     * widgets first, then sets the help and transfer controls. Traced case by case: an active
     * status disables them; an inactive status with an expired expiry, or with no expiry, enables
     * them; an inactive status whose expiry has not passed matches no branch and leaves them as
     * they are.
     */
    final void refreshState() {
        refreshFields();
        if(status.isEnabled()) {
            disableControls();
        }
        else if(!status.isEnabled() && status.getExpiry() != null && status.isExpired()) {
            enableControls();
        }
        else if(!status.isEnabled() && status.getExpiry() == null) {
            enableControls();
        }
    }

    private void refreshFields() {
        // The serial is read again from the preference store on every call rather than cached.
        String sn = PreferenceAccessor.getInstance().getSerialNumber();
        if(syncAvailable && !status.isEnabled()) {
            // Not active: the field is cleared and focused so a serial can be typed for the check
            // button.
            numberField.setFocus();
            numberField.setEnabled(true);
            numberField.setEditable(true);
            numberField.setText(""); //$NON-NLS-1$
            checkButton.setEnabled(true);
        }
        // Active: the field shows the stored serial, or the localized text in place of the
        // external marker. It stays enabled but cannot be edited.
        if(status.isEnabled()) {
            String modSN = sn;
            if(modSN.equals("EXTERNAL-SUBSCRIPTION")) {
                modSN = Messages.SYNC_SUBSCRIPTION_PAGE_12;
            }
            numberField.setText(modSN);
            numberField.setEnabled(true);
            numberField.setEditable(false);
            checkButton.setEnabled(false);
        }
        // Label cases are tried in order and the first match wins. For example, with sync
        // available, an inactive status, a non-empty serial and a set expiry, the first three fail
        // and PAGE_10 shows the formatted expiry. An active status with an empty serial or a null
        // expiry sets no label, and neither does an inactive status with a non-empty serial and no
        // expiry.
        if(syncAvailable && !status.isEnabled() && sn.isEmpty()) {
            numberLabel.setText(Messages.SYNC_SUBSCRIPTION_PAGE_7);
        }
        else if(!syncAvailable) {
            numberLabel.setText(Messages.SYNC_SUBSCRIPTION_PAGE_8);
        }
        else if(status.getExpiry() != null && status.isEnabled() && !sn.isEmpty()) {
            String label = NLS.bind(Messages.SYNC_SUBSCRIPTION_PAGE_9,
                    DateTimeUtils.formatDateTime(status.getExpiry()));
            numberLabel.setText(label);
        }
        else if(status.getExpiry() != null && !status.isEnabled() && !sn.isEmpty()) {
            String label = NLS.bind(Messages.SYNC_SUBSCRIPTION_PAGE_10,
                    DateTimeUtils.formatDateTime(status.getExpiry()));
            numberLabel.setText(label);
        }
    }

    /**
     * The help and transfer groups, buttons and labels are switched together. Each label's colour
     * is also set explicitly: black when enabled, the palette grey when disabled.
     */
    private void enableControls() {
        helpGroup.setEnabled(true);
        transferGroup.setEnabled(true);
        helpButton.setEnabled(true);
        transferButton.setEnabled(true);
        helpLabel.setForeground(pickTextColor(false));
        transferLabel.setForeground(pickTextColor(false));
    }

    private void disableControls() {
        helpGroup.setEnabled(false);
        transferGroup.setEnabled(false);
        helpButton.setEnabled(false);
        transferButton.setEnabled(false);
        helpLabel.setForeground(pickTextColor(true));
        transferLabel.setForeground(pickTextColor(true));
    }

    /**
     * Colours are obtained from ColorManager rather than created here, so this page allocates no
     * Color of its own.
     */
    private Color pickTextColor(boolean disabled) {
        Color result;
        if(disabled) {
            result = ColorManager.getInstance().getColor(ColorPalette.GREY_165_ALT);
        }
        else {
            result = ColorManager.getInstance().getColor(ColorPalette.BLACK);
        }
        return result;
    }
}
