package com.lormebex.ui.dialog.sync;

/**
 * The exchanges with the sync service that the sync progress dialog runs, one worker each.
 */
public enum SyncAction {
	CREATE_SYNC_ACCOUNT,
	REUSE_SYNC_ACCOUNT,
	REMOVE_SYNC_ACCOUNT,
	GET_ALL_DEVICES,
	RENAME_DEVICE,
	REMOVE_DEVICE,
	PROCESS_SYNC,
	CHECK_SN,
	CHECK_IOS_SUB
}
