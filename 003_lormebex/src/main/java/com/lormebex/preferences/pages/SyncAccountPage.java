/*
 * Builds the preference page where the user connects a sync account, turns synchronization on or
 * off, and sees the current account and a support ID. The boolean syncEnabled is the shared state.
 * init reads it from SyncHelper, and createContents uses it to enable either the connect group or
 * the status group. enableSync and disableSync flip it and then refresh enablement, colours and
 * texts. Button clicks go to listener objects that are constructed with the page itself. The page
 * needs a running workbench at construction and must have built its widgets before enableSync or
 * disableSync is called.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.license.LicenseChecker;
import com.lormebex.api.PasswordHasher;
import com.lormebex.ui.support.DaoProvider;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * This page allows users to connect to their cloud service, which is needed for the cloud sync.</br>
 * The page features a group which allows to connect a new cloud account, a group with a button to
 * toggle the sync and a group which displays the current sync account information.
 */
public class SyncAccountPage extends PreferencePage implements IWorkbenchPreferencePage {
	public static final String SYNC_ACCOUNT_PAGE_ID = "com.lormebex.preferences.syncaccount";

	/**
	 * Looked up from the workbench in every constructor, so the page can only be created while the
	 * workbench is running; init uses it to find the session state provider.
	 */
	private final ISourceProviderService sourceProviderService;

	SessionStateProvider sessionStateProvider;
	private Label infoLabel, hintLabel, statusLabel;
	private Button connectButton, toggleButton, disconnectButton;
	/**
	 * License state is read once per page instance at construction and never refreshed afterwards.
	 */
	final boolean mobileSyncSupported;

	/**
	 * Drives every enablement and colour choice on the page; it is set in init and changed
	 * afterwards only by enableSync and disableSync.
	 */
	boolean syncEnabled;
	/**
	 * enabledGroup is active while sync is off and disabledGroup while it is on; toggleGroup is
	 * never disabled, so its button works in both states.
	 */
	private Group enabledGroup, toggleGroup, disabledGroup;


	public SyncAccountPage() {
		super();
		this.sourceProviderService = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		this.mobileSyncSupported = LicenseChecker.isLicensed();
		noDefaultAndApplyButton();
	}

	public SyncAccountPage(String title) {
		super(title);
		this.sourceProviderService = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		this.mobileSyncSupported = LicenseChecker.isLicensed();
		noDefaultAndApplyButton();
	}

	public SyncAccountPage(String title, ImageDescriptor image) {
		super(title, image);
		this.sourceProviderService = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		this.mobileSyncSupported = LicenseChecker.isLicensed();
		noDefaultAndApplyButton();
	}

	@Override
	public void init(IWorkbench workbench) {
		// The cast assumes the provider registered under this name is a SessionStateProvider; any
		// other type would throw ClassCastException here.
		this.sessionStateProvider = (SessionStateProvider) sourceProviderService
				.getSourceProvider("com.lormebex.mobileSyncEnabled");
		// This must run before createContents, because the initial enablement of both groups and
		// both account buttons is read from syncEnabled.
		if (SyncHelper.isSyncEnabled()) {
			this.syncEnabled = true;
		} else
			this.syncEnabled = false;
	}

	@Override
	protected Control createContents(Composite parent) {
		Font font = parent.getFont();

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

		// Order sets the layout of the one-column grid: the connect and toggle groups sit above
		// the status group and the support ID line.
		createAccountGroups(composite);
		createStatusGroup(composite);
		return composite;
	}

	private void createAccountGroups(Composite parent) {
		// enabled group (inactive when sync is enabled)
		this.enabledGroup = new Group(parent, SWT.NONE);
		enabledGroup.setLayout(new GridLayout(1, false));
		enabledGroup.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
		enabledGroup.setText(""); //$NON-NLS-1$
		enabledGroup.setEnabled(!this.syncEnabled);

		this.infoLabel = new Label(enabledGroup, SWT.NONE);
		this.infoLabel.setText(Messages.SYNC_ACCOUNT_PAGE_2);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		this.infoLabel.setLayoutData(data);
		this.infoLabel.setFont(parent.getFont());
		// With active set to true, pickTextColor returns purple only when sync is enabled;
		// otherwise it returns the theme's plain text colour.
		this.infoLabel.setForeground(pickTextColor(true));

		// Button to connect a new account
		this.connectButton = new Button(enabledGroup, SWT.PUSH);
		this.connectButton.addSelectionListener(new SyncAccountSelectionListener(this));
		this.connectButton.setText(Messages.SYNC_ACCOUNT_PAGE_3);
		this.connectButton.setFont(parent.getFont());
		this.connectButton.setEnabled(!this.syncEnabled);

		// group with the toggle sync button
		this.toggleGroup = new Group(parent, SWT.NONE);
		toggleGroup.setLayout(new GridLayout(1, false));
		toggleGroup.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
		toggleGroup.setText(""); //$NON-NLS-1$

		this.hintLabel = new Label(toggleGroup, SWT.NONE);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		hintLabel.setLayoutData(data);
		hintLabel.setFont(parent.getFont());

		// toggle sync button
		this.toggleButton = new Button(toggleGroup, SWT.PUSH);
		toggleButton.addSelectionListener(new SyncAccountActionListener(this));
		toggleButton.setFont(parent.getFont());
		// Sets the initial button and hint texts; toggleButton and hintLabel already exist at this
		// point, so the null guard inside lets the update through.
		updateToggleButton();
	}

	private void createStatusGroup(Composite parent) {
		// Disabled group (inactive when sync is disabled)
		this.disabledGroup = new Group(parent, SWT.NONE);
		this.disabledGroup.setLayout(new GridLayout(1, false));
		this.disabledGroup.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
		this.disabledGroup.setText(""); //$NON-NLS-1$
		this.disabledGroup.setEnabled(this.syncEnabled);

		this.statusLabel = new Label(disabledGroup, SWT.NONE);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		this.statusLabel.setLayoutData(data);
		this.statusLabel.setFont(parent.getFont());
		this.statusLabel.setForeground(pickTextColor(false));
		// Fills the label from the current state; with sync on, it shows the account name read
		// from the settings.
		updateStatusText();

		this.disconnectButton = new Button(disabledGroup, SWT.PUSH);
		this.disconnectButton.addSelectionListener(new RemoveSyncAccountListener(this));
		this.disconnectButton.setText(Messages.SYNC_ACCOUNT_PAGE_6);
		this.disconnectButton.setFont(parent.getFont());
		this.disconnectButton.setEnabled(this.syncEnabled);

		// Fallback shown when reading the settings throws.
		String supportId = "N/A";
		try {
			CommonSettingDao commonSettingDao = (CommonSettingDao) DaoService.getDao(CommonSettingDao.class);

			// The stored setting is hashed, and the hash is upper-cased for display below.
			String sun = commonSettingDao.getSetting("sun");
			supportId = PasswordHasher.INSTANCE.hash(sun);

		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't read DB data.", e);
		}

		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		// A read-only Text is used instead of a Label, which lets the user select and copy the ID.
		Text textLabel = new Text(parent, SWT.NONE);
		textLabel.setText("Support ID: " + supportId.toUpperCase());
		// The dark theme gets a fixed mid-grey background; otherwise the line borrows the status
		// label's background.
		if (UiHelper.isDarkTheme()) {
			textLabel.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
		} else {
			textLabel.setBackground(statusLabel.getBackground());
		}
		textLabel.setEditable(false);
		textLabel.setFont(parent.getFont());
		textLabel.setData(data);
	}

	/**
	 * Disables the synchronization.
	 */
	final void disableSync() {
		// Precondition for both enableSync and disableSync: createContents must have run, since
		// the widgets are used without null checks. syncEnabled is changed first because
		// pickTextColor and both update methods read it.
		this.syncEnabled = false;
		this.disabledGroup.setEnabled(false);
		this.enabledGroup.setEnabled(true);
		this.connectButton.setEnabled(true);
		this.disconnectButton.setEnabled(false);
		this.infoLabel.setForeground(pickTextColor(true));
		this.statusLabel.setForeground(pickTextColor(false));
		updateToggleButton();
		updateStatusText();
	}

	/**
	 * Enables the synchronization.
	 */
	final void enableSync() {
		// Mirror of disableSync. After this call infoLabel turns purple and statusLabel takes the
		// theme colour; disableSync produces the reverse.
		this.syncEnabled = true;
		this.disabledGroup.setEnabled(true);
		this.enabledGroup.setEnabled(false);
		this.connectButton.setEnabled(false);
		this.disconnectButton.setEnabled(true);
		this.infoLabel.setForeground(pickTextColor(true));
		this.statusLabel.setForeground(pickTextColor(false));
		updateToggleButton();
		updateStatusText();
	}

	/**
	 * Updates the sync enabled status text.
	 */
	private void updateStatusText() {
		// The null check lets this be called before createStatusGroup has created the label. If
		// the DAO read fails, the text shows the placeholder user. pack resizes the label to fit
		// the new text.
		if (syncEnabled && statusLabel != null) {
			String user = "Error";
			try {
				user = DaoProvider.getCommonSettingDao().getSetting("sun");
			} catch (ThoughtDataException e) {
				LogHelper.logError("DB Error!", e);
			}
			statusLabel.setText(NLS.bind(Messages.SYNC_ACCOUNT_PAGE_7, user));
			statusLabel.pack();
		} else if (!syncEnabled && statusLabel != null) {
			statusLabel.setText(Messages.SYNC_ACCOUNT_PAGE_8);
			statusLabel.pack();
		}
	}

	/**
	 * Updates the toggle sync button for enabling/disabling it.
	 */
	private void updateToggleButton() {
		// Both widgets are checked because this runs from enableSync and disableSync as well as
		// during widget creation.
		if (toggleButton != null && hintLabel != null) {
			if (!this.syncEnabled) {
				toggleButton.setText(Messages.SYNC_ACCOUNT_PAGE_9);
				hintLabel.setText(Messages.SYNC_ACCOUNT_PAGE_10);
				hintLabel.pack();
			} else {
				toggleButton.setText(Messages.SYNC_ACCOUNT_PAGE_11);
				hintLabel.setText(Messages.SYNC_ACCOUNT_PAGE_12);
				hintLabel.pack();
			}

			// The hint colour follows only the theme, never the sync state.
			if (UiHelper.isDarkTheme()) {
				hintLabel.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			} else {
				hintLabel.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
			}
		}
	}

	/**
	 * Purple marks the label that matches the current state: active true refers to the connect
	 * area and active false to the status area. Example: with syncEnabled false, active false
	 * gives purple, while active true gives white in the dark theme or black in the light one.
	 */
	private Color pickTextColor(boolean active) {
		if (active && syncEnabled) {
			return ColorManager.getInstance().getThemeColor(ColorPalette.PURPLE);
		} else if (!active && !syncEnabled) {
			return ColorManager.getInstance().getThemeColor(ColorPalette.PURPLE);
		} else {
			if (UiHelper.isDarkTheme()) {
				return ColorManager.getInstance().getThemeColor(ColorPalette.WHITE);
			} else {
				return ColorManager.getInstance().getThemeColor(ColorPalette.BLACK);
			}
		}
	}

}
