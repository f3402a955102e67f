package com.lormebex.data.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;

/**
 * The sync state of the library: the account ("sun", the sync user name, and "sodi", the id of
 * this device, in the common settings), its devices and the changes waiting for them.
 */
public final class SyncHelper {

    /**
     * Keys of the sync account in the common settings. isSyncEnabled reads only the user key, and
     * resetSyncState removes both.
     */
    public static final String SYNC_USER_KEY = "sun";
    public static final String DEVICE_ID_KEY = "sodi";

    private SyncHelper() {
    }

    /** Tells whether a sync account is set up for the library. */
    public static boolean isSyncEnabled() {
        // A failed read is logged and counts as no account, so callers see an unsynced library
        // instead of an error.
        try {
            String user = DaoService.getDao(CommonSettingDao.class).getValue(SYNC_USER_KEY);
            // An empty user name counts as no account, the same as a missing one.
            return user != null && !user.isEmpty();
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't read sync account.", e);
            return false;
        }
    }

    /** Tells whether this computer is a device of the sync account, so that it can sync. */
    public static boolean isSyncAvailable() {
        // The devices are read only once an account exists.
        if (!isSyncEnabled()) {
            return false;
        }
        try {
            for (FtDevice device : DaoService.getDao(FtDeviceDao.class).getAll()) {
                // One target device is enough. A read error is logged and counts as unavailable.
                if (device.isTargetDevice()) {
                    return true;
                }
            }
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't read sync devices.", e);
        }
        return false;
    }

    /** Returns the collections of the library, none when they can't be read. */
    public static List<ThoughtCollection> getCollections() {
        // A read error yields an empty list, so callers that loop over it do nothing.
        try {
            return DaoService.getDao(ThoughtCollectionDao.class).findAll();
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't read collections.", e);
            return Collections.emptyList();
        }
    }

    /** Returns, for each collection, its waiting changes under its external id. */
    public static List<Map<String, List<Change>>> loadChanges() throws ThoughtDataException {
        ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
        // Holds one single-entry map per collection, in findAll order. An exception from any
        // collection aborts the whole load.
        List<Map<String, List<Change>>> result = new ArrayList<Map<String, List<Change>>>();
        for (ThoughtCollection collection : DaoService.getDao(ThoughtCollectionDao.class).findAll()) {
            Map<String, List<Change>> changes = new HashMap<String, List<Change>>();
            changes.put(collection.getExternalColId(), changeDao.getChanges(collection.getCollectionId()));
            result.add(changes);
        }
        return result;
    }

    /** Deletes the waiting changes and takes every collection off the devices. */
    public static void clearSyncData() throws ThoughtDataException {
        ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
        FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
        // getCollections swallows read errors, so a failed read clears nothing and throws nothing.
        // Errors from removing or unlinking still propagate.
        for (ThoughtCollection collection : getCollections()) {
            changeDao.removeChanges(collection.getCollectionId());
            for (FtDevice device : deviceDao.getDevicesByCollection(collection.getCollectionId())) {
                deviceDao.unlinkCollection(device.getInternalId(), collection.getCollectionId());
            }
        }
    }

    /** Forgets the sync account: no collection is synced any more. */
    public static void resetSyncState() throws ThoughtDataException {
        ThoughtCollectionDao collectionDao = DaoService.getDao(ThoughtCollectionDao.class);
        // The collections are flagged off before the keys go. If an update fails, the account
        // stays set and later collections keep their flag.
        for (ThoughtCollection collection : collectionDao.findAll()) {
            collection.setInSync(false);
            collectionDao.update(collection);
        }
        CommonSettingDao settings = DaoService.getDao(CommonSettingDao.class);
        // Once the user key is gone, isSyncEnabled returns false.
        settings.removeValue(SYNC_USER_KEY);
        settings.removeValue(DEVICE_ID_KEY);
    }
}
