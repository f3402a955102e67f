/*
 * Starts a mobile sync from an Eclipse command. The handler checks the license first, then offers
 * to save any dirty thought editors before syncing. A first progress dialog fetches device data,
 * and a chooser dialog lists collections with their devices plus any disconnected devices. A
 * second progress dialog processes the chosen collection-device pairs. Afterwards the navigator
 * views are refreshed, along with open editors whose mobile ids appear in that dialog's log
 * messages.
 */
package com.lormebex.ui.handlers.sync;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.MessageDialog2;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.sync.MobileSyncDialog;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class StartMobileSync extends AbstractHandler {

	/**
	 * Public, static and not final, so any code can read or reassign this command id.
	 */
	public static String startMobileSyncCommandId = "com.lormebex.ui.commands.startMobileSyncCommand"; //$NON-NLS-1$

	/**
	 * Unlicensed users only see the sorry dialog. Licensed users sync directly when no editor is
	 * dirty, and otherwise must confirm first. It always returns null.
	 */
	public Object execute(ExecutionEvent event) {
		if ( !LicenseChecker.isLicensed() ) {
			new SorryDialog( HandlerUtil.getActiveShell( event ) ).open();
		} else {
			if ( ThoughtUiUtils.getDirtyThoughtEditors().size() > 0 ) {
				MessageDialog2 dialog = new MessageDialog2( UiHelper.getActiveShell(), Messages.START_SYNC_DIALOG_4, true );
				// Only the first dialog button (index 0) saves and syncs. Any other choice, or
				// closing the dialog, leaves the editors unsaved and starts no sync.
				if ( dialog.open() == 0 ) {
					// The dirty editors are saved before startSync runs, so their content is
					// stored by the time devices are gathered and synced.
					EditorUtils.saveOpenThoughts( (ExecutionEvent)null );
					startSync();
				}
			} else {
				startSync();
			}
		}
		return null;
	}

	/**
	 * Does nothing when sync is disabled. A ThoughtDataException from any step inside the try is
	 * logged, and the remaining steps are skipped.
	 */
	private void startSync() {
		if ( SyncHelper.isSyncEnabled() ) {
			SyncProgressDialog dialog = new SyncProgressDialog( UiHelper.getActiveShell(), SyncAction.GET_ALL_DEVICES, true );
			dialog.open();
			try {
				Map<ThoughtCollection, List<FtDevice>> collectionDeviceMap = collectDevicesByCollection();
				List<FtDevice> disconnectedDevices = DaoProvider.getFtDeviceDao().getDisconnectedDevices();
				// The width stays 170 unless there is at least one collection and more than one
				// disconnected device. For example, 2 collections and 1 disconnected device give
				// 170, while 2 collections and 2 disconnected devices give 350.
				int dialogWidth = 170;
				if ( collectionDeviceMap != null && collectionDeviceMap.size() > 0 && disconnectedDevices != null
						&& disconnectedDevices.size() > 1 ) {
					// wider dialog when there are collections and several devices to show
					dialogWidth = 350;
				}
				MobileSyncDialog syncDialog = new MobileSyncDialog( UiHelper.getActiveShell(), dialogWidth, collectionDeviceMap, disconnectedDevices );
				// Cancelling the chooser skips both the processing dialog and the refreshes.
				if ( syncDialog.open() == Window.OK ) {
					Map<ThoughtCollection, List<FtDevice>> collectionsDevices = syncDialog.getChosenDevices();
					// A new progress dialog replaces the device-fetching one. The chosen map must
					// be set before open is called.
					dialog = new SyncProgressDialog( UiHelper.getActiveShell(), SyncAction.PROCESS_SYNC, false );
					dialog.setCollectionDevices( collectionsDevices );
					dialog.open();
					refreshNavigator();
					// The progress dialog's log messages are used as mobile ids to find which
					// editors to refresh.
					refreshEditors( dialog.getLogMessages() );
				}
			} catch ( ThoughtDataException e ) {
				LogHelper.logError( "Can't retrieve devices.", e ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Looks up each id in the editors-by-mobile-id map and then calls refreshLater on each match.
	 * Ids with no open editor are ignored. An id listed twice refreshes its editor twice.
	 */
	private void refreshEditors( List<String> mobileThoughts ) {
		Map<String, ThoughtEditors> thoughtEditorsById = EditorUtils.getEditorsByMobileId();
		List<ThoughtEditors> editorsToUpdate = new ArrayList<ThoughtEditors>();
		for ( String mobileThought : mobileThoughts ) {
			if ( thoughtEditorsById.containsKey( mobileThought ) ) {
				editorsToUpdate.add( thoughtEditorsById.get( mobileThought ) );
			}
		}
		for ( ThoughtEditors thoughtEditor : editorsToUpdate ) {
			thoughtEditor.refreshLater();
		}
	}

	/**
	 * Keys keep the order returned by SyncHelper.getCollections, because the map is a
	 * LinkedHashMap. Each collection gets an entry, whatever its device list holds.
	 */
	private Map<ThoughtCollection, List<FtDevice>> collectDevicesByCollection() {
		Map<ThoughtCollection, List<FtDevice>> collectionsInMobile = new LinkedHashMap<ThoughtCollection, List<FtDevice>>();
		List<ThoughtCollection> allCollections = SyncHelper.getCollections();
		for ( ThoughtCollection tc : allCollections ) {
			collectionsInMobile.put( tc, DaoProvider.getFtDeviceDao().getDevicesByCollection( tc.getCollectionId() ) );
		}
		return collectionsInMobile;
	}

	/**
	 * Refreshes the all, tagged and trash controllers in that order. The tagged and trash viewers
	 * are each ensured before their controllers are fetched. A ThoughtDataException is logged and
	 * stops the remaining refreshes.
	 */
	private void refreshNavigator() {
		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		try {
			navigator.getAllController().refresh();
			navigator.ensureTaggedViewer();
			navigator.getTaggedController().refresh();
			navigator.ensureTrashViewer();
			navigator.getTrashController().refresh();
		} catch ( ThoughtDataException e ) {
			LogHelper.logError( "Can't update viewer!", e ); //$NON-NLS-1$
		}
	}

}
