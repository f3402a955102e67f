package com.lormebex.ui.dialog.sync;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.lormebex.Messages;
import com.lormebex.api.ApiKeys;
import com.lormebex.api.PasswordHasher;
import com.lormebex.api.RestStatus;
import com.lormebex.core.util.KrCy;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;

/**
 * The worker of one SyncAction: it posts to the sync service through the dialog, shows its steps
 * in the dialog and at the end closes the dialog (when it finishes on its own and the exchange
 * succeeded) or lets the user close it.
 * <p>
 * The account is kept in the common settings: the user name and the id of this device under
 * SyncHelper's keys, and "sot" (the device's token from the service, encrypted).
 */
abstract class SyncThread extends Thread {

	/**
	 * The value stored under this key is KrCy's encrypt output, and credentials() decrypts it.
	 * Renaming the key loses the token already stored.
	 */
	static final String TOKEN_KEY = "sot";

	final SyncProgressDialog dialog;

	SyncThread(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}

	/** Does the exchange; a {@link SyncFailure} ends it with its message. */
	abstract void exchange() throws SyncFailure, ThoughtDataException;

	/**
	 * run is final so that every worker, even one ending in an unchecked exception, sets succeeded
	 * and ends through finish().
	 */
	@Override
	public final void run() {
		try {
			exchange();
			// succeeded becomes true only when exchange() returned normally.
			dialog.succeeded = true;
		} catch (SyncFailure e) {
			dialog.succeeded = false;
			// A SyncFailure already carries the user's message. Any other exception is logged and
			// shown as the general error, including ThoughtDataException and a ClassCastException
			// from an answer of unexpected shape.
			dialog.updateProgress(100, e.getMessage());
		} catch (Exception e) {
			LogHelper.logError("Sync error", e);
			dialog.succeeded = false;
			dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_17);
		} finally {
			// finish() runs on every path, so the dialog is never left without a way out.
			finish();
		}
	}

	void finish() {
		// A failure always keeps the dialog open with its button enabled, so the message stays
		// readable.
		if (dialog.succeeded && dialog.autoFinish) {
			dialog.closeDialog();
		} else {
			dialog.enableButton();
		}
	}

	/** The address of the sync service. */
	String address() {
		return dialog.getServerAddress();
	}

	/**
	 * Posts the values to the path of the sync service and returns its answer, whose result must
	 * be OK; else the exchange fails with the message telling what the service answered.
	 */
	final Map<String, Object> post(String path, Map<String, Object> values) throws SyncFailure {
		String base = address();
		// Exactly one "/" joins base and path: "srv/api" and "srv/api/" with "devices/list" both
		// give "srv/api/devices/list".
		Map<String, Object> answer = dialog.sendRequest(base.endsWith("/") ? base + path : base + "/" + path,
				new Gson().toJson(values));
		// No answer counts as a null result and takes the no-answer message.
		Object result = answer == null ? null : answer.get(ApiKeys.REST_RESULT_KEY);
		// The result must equal the enum's name as a string, so a result that is not a String
		// never matches.
		if (!RestStatus.OK.name().equals(result)) {
			// The whole answer is logged, not only its result.
			LogHelper.logMessage("Sync service answered " + answer + " to " + path);
			throw new SyncFailure(failure(result));
		}
		return answer;
	}

	/**
	 * A null result means there was no answer or no result key. Results not listed here get the
	 * general message.
	 */
	private static String failure(Object result) {
		if (result == null) {
			return Messages.SYNC_PROGRESS_DIALOG_19;
		}
		switch (result.toString()) {
		case "INVALID_CREDENTIALS":
			return Messages.SYNC_PROGRESS_DIALOG_20;
		case "USER_EXISTS":
			return Messages.SYNC_PROGRESS_DIALOG_21;
		case "NOT_FOUND":
			return Messages.SYNC_PROGRESS_DIALOG_23;
		case "UNAUTHORIZED":
			return Messages.SYNC_PROGRESS_DIALOG_24;
		default:
			return Messages.SYNC_PROGRESS_DIALOG_27;
		}
	}

	/** The values that name the account and this device (by its token) to the service. */
	final Map<String, Object> credentials() throws ThoughtDataException {
		CommonSettingDao settings = DaoService.getDao(CommonSettingDao.class);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(ApiKeys.USERNAME_KEY, settings.getValue(SyncHelper.SYNC_USER_KEY));
		// With no stored token (never joined, or removed), the token goes out as null.
		String token = settings.getValue(TOKEN_KEY);
		values.put(ApiKeys.TOKEN_KEY, token == null ? null : KrCy.getInstance().decrypt(token));
		return values;
	}

	/**
	 * Signs up or in (the service's path) with the dialog's account name and password (it goes out
	 * hashed) and this computer under the dialog's device name; keeps the account and this device
	 * that the service answers, then reads the account's devices.
	 */
	final void joinAccount(String path) throws SyncFailure, ThoughtDataException {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(ApiKeys.USERNAME_KEY, dialog.accountName);
		// The password leaves only as PasswordHasher's hash with the account name.
		// dialog.accountKey itself is never posted.
		values.put(ApiKeys.PASSWORD_KEY, PasswordHasher.INSTANCE.hash(dialog.accountName, dialog.accountKey));
		// Joining sends the name under NEW_DEVICE_NAME_KEY, while renaming uses DEVICE_NAME_KEY.
		values.put(ApiKeys.NEW_DEVICE_NAME_KEY, dialog.syncKey);
		Map<String, Object> answer = post(path, values);
		CommonSettingDao settings = DaoService.getDao(CommonSettingDao.class);
		// The settings are written only after OK. The device id must be stored before loadDevices,
		// which reads it to find this computer.
		settings.setValue(SyncHelper.SYNC_USER_KEY, dialog.accountName);
		settings.setValue(SyncHelper.DEVICE_ID_KEY, (String) answer.get(ApiKeys.NEW_DEVICE_ID_KEY));
		settings.setValue(TOKEN_KEY, KrCy.getInstance().encrypt((String) answer.get(ApiKeys.TOKEN_KEY)));
		dialog.updateProgress(70, Messages.SYNC_PROGRESS_DIALOG_7);
		loadDevices();
		dialog.updateProgress(100, Messages.SYNC_PROGRESS_DIALOG_29);
	}

	/**
	 * Reads the devices of the account from the service and keeps them: new ones are added,
	 * renamed ones renamed, and those the service no longer has are dropped with their waiting
	 * changes. This computer is the target device.
	 */
	final void loadDevices() throws SyncFailure, ThoughtDataException {
		Map<String, Object> answer = post("devices/list", credentials());
		// self is null when no device id is stored, and then no device is marked as the target,
		// because id.equals(null) is false.
		String self = DaoService.getDao(CommonSettingDao.class).getValue(SyncHelper.DEVICE_ID_KEY);
		FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
		Set<String> listed = new HashSet<String>();
		// An answer without a device list throws NullPointerException, which run() reports as the
		// general error.
		for (Object entry : (List<?>) answer.get(ApiKeys.DEVICES_KEY)) {
			Map<?, ?> values = (Map<?, ?>) entry;
			String id = (String) values.get(ApiKeys.DEVICE_ID_KEY);
			listed.add(id);
			FtDevice device = deviceDao.getByDevId(id);
			boolean known = device != null;
			if (!known) {
				device = new FtDevice();
				device.setDevId(id);
			}
			device.setDevName((String) values.get(ApiKeys.DEVICE_NAME_KEY));
			// This resets the flag on every listed device, so at most the one whose id matches
			// self stays the target.
			device.setTargetDevice(id.equals(self));
			if (known) {
				deviceDao.update(device);
			} else {
				deviceDao.insert(device);
			}
		}
		// This second pass comes after all inserts, so devices just added are in listed and
		// survive. Devices the service no longer lists are dropped together with their waiting
		// changes.
		for (FtDevice device : deviceDao.getAll()) {
			if (!listed.contains(device.getDevId())) {
				deviceDao.delete(device.getInternalId());
				DaoService.getDao(ChangeDao.class).removeDeviceChanges(device.getDevId());
			}
		}
	}

	/** Ends an exchange with a message for the user. */
	static final class SyncFailure extends Exception {
		private static final long serialVersionUID = 1L;

		SyncFailure(String message) {
			super(message);
		}
	}
}
