/*
 * Runs one sync service operation behind a progress dialog whose only button, cancel, starts
 * disabled. Creating the dialog area builds a bold status label, a progress bar and a hidden
 * warning row, then startTask launches one worker thread chosen by the SyncAction and gives it
 * this dialog. Workers share package-visible fields such as succeeded, restUser, restToken and
 * logMessages. They reach the widgets only through updateProgress, enableButton and closeDialog,
 * which pass ProgressUpdater, ButtonEnabler and DialogCloser to the display with syncExec and wait
 * for each to finish.
 */
package com.lormebex.ui.dialog.sync;

import com.google.gson.Gson;
import com.lormebex.Messages;
import com.lormebex.api.PasswordHasher;
import com.lormebex.api.ProxyConfig;
import com.lormebex.api.RestStatus;
import com.lormebex.colors.FontManager;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseExpiry;
import com.lormebex.ui.dialog.StandardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class SyncProgressDialog extends StandardDialog {

	/**
	 * Chooses the worker thread in startTask and is fixed at construction.
	 */
	private final SyncAction syncTask;
	private static final String ALL_FILTER = "all";
	final String accountName;
	final String accountKey;
	final String syncKey;
	private static final String EMPTY = "";
	private static final String DEFAULT_TITLE = "Sync service task";
	Label statusLabel;
	private Label detailLabel;
	private Label iconLabel3;
	ProgressBar progressBar;
	/**
	 * Starts false in both constructors; checkRestResult can only clear it, never set it.
	 */
	boolean succeeded;
	/**
	 * Read by AutoCloseRunnable; the account constructor always sets it to false.
	 */
	boolean autoFinish;
	String restUser;
	String restToken;
	Map<ThoughtCollection, List<FtDevice>> collectionDevices;
	LicenseExpiry syncSession;
	private String serverAddress;
	String serverType;
	List<String> logMessages;

	/**
	 * This form leaves the account name, account key and sync key null; autoFinish is the only
	 * flag taken from the caller.
	 */
	public SyncProgressDialog(Shell parentShell, SyncAction syncTask, boolean autoFinish) {
		super(parentShell, 450, 180, DEFAULT_TITLE);
		this.syncTask = syncTask;
		this.accountName = null;
		this.accountKey = null;
		this.syncKey = null;
		this.succeeded = false;
		this.autoFinish = autoFinish;
		this.logMessages = new ArrayList<String>();
	}

	public SyncProgressDialog(Shell parentShell, SyncAction syncTask, String accountName, String accountKey,
			String syncKey) {
		super(parentShell, 435, 180, DEFAULT_TITLE);
		this.syncTask = syncTask;
		this.accountName = accountName;
		this.accountKey = accountKey;
		this.syncKey = syncKey;
		this.succeeded = false;
		this.autoFinish = false;
		// RESET REST TOKEN
		this.restUser = null;
		this.restToken = null;
		this.logMessages = new ArrayList<String>();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		FormLayout FormLayout = new FormLayout();
		FormLayout.marginTop = 15;
		composite.setLayout(FormLayout);
		
		FormData data = new FormData();
		data.left = new FormAttachment(composite, 15);
		data.width = 400;
		data.height = 25;
		statusLabel = new Label(composite, SWT.CENTER | SWT.WRAP);
		statusLabel.setText(Messages.SYNC_PROGRESS_DIALOG_1);
		statusLabel.setLayoutData(data);
		// Derives a bold variant from the first FontData of the parent font; any exception, such
		// as an empty FontData array, keeps the parent font.
		try {
			int fontsize = parent.getFont().getFontData()[0].getHeight();
			Font boldFont = FontManager.getInstance().getFont(
					parent.getFont().getFontData()[0].getName(), SWT.BOLD, fontsize);
			statusLabel.setFont(boldFont);
		} catch (Exception e) {
			statusLabel.setFont(parent.getFont());
		}

		FormData data2 = new FormData();
		data2.left = new FormAttachment(composite, 15);
		data2.top = new FormAttachment(statusLabel, 10);
		data2.width = 405;
		progressBar = new ProgressBar(composite, SWT.SMOOTH | SWT.HORIZONTAL);
		progressBar.setLayoutData(data2);
		progressBar.setBounds(10, 10, 300, 20);
		progressBar.setSelection(0);

		FormData data3 = new FormData();
		data3.left = new FormAttachment(composite, 15);
		data3.top = new FormAttachment(progressBar, 9);
		data3.height = 25;
		iconLabel3 = new Label(composite, SWT.CENTER);
		iconLabel3.setImage(ImageManager.getInstance().getImage(
				"icons/apps/information.png"));
		iconLabel3.setLayoutData(data3);
		iconLabel3.setVisible(false);

		FormData data4 = new FormData();
		data4.left = new FormAttachment(iconLabel3, 7);
		data4.top = new FormAttachment(progressBar, 15);
		data4.width = 400;
		data4.height = 25;
		detailLabel = new Label(composite, SWT.NONE);
		detailLabel.setText(EMPTY);
		detailLabel.setLayoutData(data4);
		detailLabel.setFont(parent.getFont());
		detailLabel.setVisible(false);

		// Started only after all widgets exist, since workers update the bar and label through
		// ProgressUpdater.
		startTask();

		return composite;
	}

	private void startTask() {
		// CREATE_SYNC_ACCOUNT and REUSE_SYNC_ACCOUNT start their threads unconditionally. Every
		// other listed action first asks SyncHelper.isSyncAvailable and, when that is false,
		// starts a FallbackThread instead of its own thread. An unmatched action only logs an
		// error with a fresh exception for its stack trace and starts no thread.
		switch (syncTask) {
		case CREATE_SYNC_ACCOUNT:
			createCreateSyncAccountThread().start();
			break;
		case REUSE_SYNC_ACCOUNT:
			createReuseSyncAccountThread().start();
			break;
		case REMOVE_SYNC_ACCOUNT:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createRemoveSyncAccountThread().start();
			break;
		case GET_ALL_DEVICES:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createGetAllDevicesThread().start();
			break;
		case RENAME_DEVICE:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createRenameDeviceThread().start();
			break;
		case REMOVE_DEVICE:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createRemoveDeviceThread().start();
			break;
		case PROCESS_SYNC:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createProcessSyncThread().start();
			break;
		case CHECK_SN:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createCheckSnThread().start();
			break;
		case CHECK_IOS_SUB:
			if (!SyncHelper.isSyncAvailable()) {
				createFallbackThread().start();
				break;
			}
			createCheckIosSubThread().start();
			break;
		default:
			LogHelper.logError("Missing sync progress type.", new Exception());
		}
	}

	/**
	 * Each factory below only constructs its thread; startTask is what starts it.
	 */
	private Thread createCheckSnThread() {
		return new CheckSnThread(this);
	}

	private Thread createCheckIosSubThread() {
		return new CheckIosSubThread(this);
	}

	private Thread createProcessSyncThread() {
		return new ProcessSyncThread(this);
	}

	private Thread createFallbackThread() {
		return new FallbackThread(this);
	}

	private Thread createRemoveDeviceThread() {
		return new RemoveDeviceThread(this);
	}

	private Thread createRenameDeviceThread() {
		return new RenameDeviceThread(this);
	}

	private Thread createGetAllDevicesThread() {
		return new GetAllDevicesThread(this);
	}

	private Thread createReuseSyncAccountThread() {
		return new ReuseSyncAccountThread(this);
	}

	private Thread createRemoveSyncAccountThread() {
		return new RemoveSyncAccountThread(this);
	}

	private Thread createCreateSyncAccountThread() {
		return new CreateSyncAccountThread(this);
	}

	/**
	 * Reveals the info icon and the detail label with the warning text; it touches widgets
	 * directly, so it must run on the display thread.
	 */
	final void showWarning() {
		iconLabel3.setVisible(true);
		detailLabel.setVisible(true);
		detailLabel.setText(Messages.SYNC_PROGRESS_DIALOG_30);
	}

	/**
	 * syncExec blocks the calling worker until the bar and label are updated; with SWT's default
	 * range of 0 to 100, updateProgress(50, text) fills the bar halfway.
	 */
	void updateProgress(final int progress, final String message) {
		this.getParentShell().getDisplay().syncExec(new ProgressUpdater(this, progress, message));
	}

	/**
	 * Blocks the worker until the cancel button is enabled and relabelled, which is what lets the
	 * user close the dialog.
	 */
	final void enableButton() {
		this.getParentShell().getDisplay().syncExec(new ButtonEnabler(this));
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Only cancel reaches the superclass, which closes the dialog with a cancel return code;
		// other ids are ignored.
		Button button = this.getButton(IDialogConstants.CANCEL_ID);
		if (buttonId == IDialogConstants.CANCEL_ID && !button.isDisposed()) {
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the button bar with a single default cancel button, which stays disabled until
		// enableButton runs.
		Button button = super.createButton(parent, IDialogConstants.CANCEL_ID,
				Messages.SYNC_PROGRESS_DIALOG_31, true);
		button.setEnabled(false);
	}

	/**
	 * Gives DialogCloser this dialog as a plain Dialog.
	 */
	final Dialog asDialog() {
		return this;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	public void setRestUser(String restUser) {
		this.restUser = restUser;
	}

	public void setRestToken(String restToken) {
		this.restToken = restToken;
	}

	public void setCollectionDevices(Map<ThoughtCollection, List<FtDevice>> collectionDevices) {
		this.collectionDevices = collectionDevices;
	}

	@SuppressWarnings("unused")
	private void onStateChange(Object source, boolean isAuthenticated) {

	}

	public LicenseExpiry getSyncSession() {
		return syncSession;
	}

	/**
	 * Uses an address set through setServerAddress first, then a non-empty preference value, and
	 * otherwise EMPTY; nothing is cached, so the preference is read on each call.
	 */
	public String getServerAddress() {
		if (serverAddress != null) {
			return serverAddress;
		}
		String address = PreferenceAccessor.getInstance().getSyncServerAddress();
		if (address != null && !address.isEmpty()) {
			return address;
		}
		return EMPTY;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * Without an explicit type, derives one on every call from the license type for the current
	 * server address and returns it as the enum constant's name.
	 */
	public String getServerType() {
		if (serverType != null) {
			return serverType;
		}
		return LicenseChecker.getSyncLicenseType(getServerAddress()).name();
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public List<String> getLogMessages() {
		return logMessages;
	}

	/**
	 * Returns an empty map when either argument is null; otherwise Gson parses the reply JSON into
	 * a raw HashMap, so JSON numbers arrive as Double values.
	 */
	Map<String, Object> sendRequest(String stWebPost, String stApi) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (stWebPost != null && stApi != null) {
			String stResult = PasswordHasher.INSTANCE.request(stWebPost, stApi);
			Gson gson = new Gson();
			map = gson.fromJson(stResult, new HashMap<String, Object>().getClass());
		}
		return map;
	}

	/**
	 * Only ever sets succeeded to false; an OK reply leaves the flag as it was.
	 */
	final void checkRestResult(String stResult) {
		Map<String, Object> restMap = ProxyConfig.INSTANCE.parse(stResult);
		// a reply that is not OK, or that has no result, marks the task as failed
		if (!RestStatus.OK.name().equals(restMap.get("RestResult"))) {
			succeeded = false;
		}
	}

	/**
	 * Blocks the calling worker until DialogCloser has closed the dialog on the display thread.
	 */
	final void closeDialog() {
		this.getParentShell().getDisplay().syncExec(new DialogCloser(this));
	}


	/** Open to the dialog's runnables in this package. */
	@Override
	protected Button getButton(int id) {
		return super.getButton(id);
	}
}
