package com.lormebex.ui.dialog.sync;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.sync.Change;

/**
 * The step of adding a collection to a device: every thought of the collection waits for the
 * device as created, so that the next sync sends the whole collection. The dialog then counts as
 * selected and knows the size of what waits.
 */
class PreSyncStepRunnable implements Runnable {

	final PreSyncRunnable preSyncRunnable;

	PreSyncStepRunnable(PreSyncRunnable preSyncRunnable) {
		this.preSyncRunnable = preSyncRunnable;
	}

	@Override
	public void run() {
		AddToDeviceDialog dialog = preSyncRunnable.preSyncThread.dialog;
		try {
			ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
			// One timestamp is used for all the changes, so the whole collection carries a single
			// change date.
			Timestamp now = new Timestamp(DateHelper.now());
			List<Change> changes = new ArrayList<Change>();
			for (Thought thought : DaoService.getDao(ThoughtDao.class).findAll(dialog.collection.getCollectionId())) {
				Change change = new Change();
				change.setThoughtId(thought.getId());
				change.setCollectionId(dialog.collection.getCollectionId());
				change.setDevId(dialog.device.getDevId());
				change.setChangeType("CREATED");
				// A null title becomes an empty value, because the change value is stored as UTF-8
				// bytes.
				change.setChangeValue(thought.getTitle() == null ? new byte[0]
						: thought.getTitle().getBytes(StandardCharsets.UTF_8));
				change.setChangeDate(now);
				// Each change is inserted as soon as it is built, so a failure part way leaves the
				// earlier ones stored and selected false.
				changeDao.insert(change);
				changes.add(change);
			}
			// The size counts only the changes made by this step.
			dialog.totalSize = dialog.computeTotalLength(changes);
			// Set only after every insert has succeeded.
			dialog.selected = true;
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't add the collection to the device.", e);
		}
	}
}
