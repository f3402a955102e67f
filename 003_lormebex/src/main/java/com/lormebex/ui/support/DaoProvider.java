/*
 * Caches one instance per DAO type in static fields and hands it out through one getter per type.
 * Each getter checks its own field and, only while that field is still null, asks
 * DaoService.getDao for an instance of that class and stores it. When DaoService throws
 * ThoughtDataException, the error goes to ErrorReporter, the field stays null and the getter
 * returns null, so the next call tries again. The getters need no particular order and share no
 * state beyond their own field.
 */
package com.lormebex.ui.support;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.dao.ThoughtVersionDao;
import com.lormebex.logging.ErrorReporter;

/**
 * Provide access to lazily created DAO objects.
 */
public final class DaoProvider {
    
    /**
     * Each field stays null until its getter first obtains the DAO; after that the same instance
     * is returned on every later call.
     */
    private static ThoughtDao thoughtDao = null;
    private static ThoughtChildDao thoughtChildDao = null;
    private static TagDao tagDao = null;
    private static ThoughtLinkDao thoughtLinkDao = null;
    private static CommonSettingDao commonSettingDao = null;
    private static SettingDao settingDao = null;
    private static AttachmentDao attachmentDao = null;
    private static ThoughtVersionDao thoughtVersionDao = null;
    private static FtDeviceDao ftDeviceDao = null;
    private static ThoughtCollectionDao thoughtCollectionDao = null;
    private static ChangeDao changeDao = null;
    
    //-------------------------------------------------------------------------

    /**
     * Disable ctor.
     */
    private DaoProvider() {
        // Not used.
    }
    
    //-------------------------------------------------------------------------
    
    /**
     * Get ThoughtDao.
     */
    public static ThoughtDao getThoughtDao() {
        // Callers must handle a null result, because a creation failure is reported rather than
        // thrown.
        if (thoughtDao == null) {
            try {
                thoughtDao = DaoService.getDao(ThoughtDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create thought DAO", e, true);
            }
        }
        return thoughtDao;
    }
    
    /**
     * Get ThoughtChildDao.
     */
    public static ThoughtChildDao getThoughtChildDao() {
        if (thoughtChildDao == null) {
            try {
                // Only a successful lookup fills thoughtChildDao; a failure returns null and is
                // retried on the next call.
                thoughtChildDao = DaoService.getDao(ThoughtChildDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create thought child DAO", e, true);
            }
        }
        return thoughtChildDao;
    }
    
    /**
     * Get TagDao.
     */
    public static TagDao getTagDao() {
        if (tagDao == null) {
            try {
                // The tag DAO is requested from DaoService once and then reused from the static
                // field.
                tagDao = DaoService.getDao(TagDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create tag DAO", e, true);
            }
        }
        return tagDao;
    }
    
    /**
     * Get ThoughtLinkDao.
     */
    public static ThoughtLinkDao getThoughtLinkDao() {
        if (thoughtLinkDao == null) {
            try {
                // Failure to create the thought link DAO is reported and yields null for this call
                // only.
                thoughtLinkDao = DaoService.getDao(ThoughtLinkDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create thought link DAO", e, true);
            }
        }
        return thoughtLinkDao;
    }
    
    /**
     * Get SettingDao.
     */
    public static SettingDao getSettingDao() {
        if (settingDao == null) {
            try {
                // SettingsBase reads this getter while its class is being initialized, so a
                // failure here leaves its shared DAO null.
                settingDao = DaoService.getDao(SettingDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create setting DAO", e, true);
            }
        }
        return settingDao;
    }
    
    /**
     * Get CommonSettingDao.
     */
    public static CommonSettingDao getCommonSettingDao() {
        if (commonSettingDao == null) {
            try {
                // The common setting DAO follows the same fill-once rule; a null field means
                // creation has not yet succeeded.
                commonSettingDao = DaoService.getDao(CommonSettingDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create common setting DAO", e, true);
            }
        }
        return commonSettingDao;
    }
    
    /**
     * Get AttachmentDao.
     */
    public static AttachmentDao getAttachmentDao() {
        if (attachmentDao == null) {
            try {
                // A failed lookup returns null to the caller and leaves attachmentDao empty so
                // that a later call can retry.
                attachmentDao = DaoService.getDao(AttachmentDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create attachment DAO", e, true);
            }
        }
        return attachmentDao;
    }
    
    /**
     * Get ThoughtVersionDao.
     */
    public static ThoughtVersionDao getThoughtVersionDao() {
        if (thoughtVersionDao == null) {
            try {
                // The thought version DAO is cached after the first successful call to DaoService.
                thoughtVersionDao = DaoService.getDao(ThoughtVersionDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create thought version DAO", e, true);
            }
        }
        return thoughtVersionDao;
    }
    
    /**
     * Get FtDeviceDao.
     */
    public static FtDeviceDao getFtDeviceDao() {
        if (ftDeviceDao == null) {
            try {
                // The device DAO is created on first request; the report text is the only
                // difference from the other getters.
                ftDeviceDao = DaoService.getDao(FtDeviceDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create FT Device DAO", e, true);
            }
        }
        return ftDeviceDao;
    }
    
    /**
     * Get ThoughtCollectionDao.
     */
    public static ThoughtCollectionDao getThoughtCollectionDao() {
        if (thoughtCollectionDao == null) {
            try {
                // A failure is reported through ErrorReporter and the cached collection DAO stays
                // null.
                thoughtCollectionDao = DaoService.getDao(ThoughtCollectionDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create Thought Collection DAO", e, true);
            }
        }
        return thoughtCollectionDao;
    }
    
    /**
     * Get ChangeDao.
     */
    public static ChangeDao getChangeDao() {
        if (changeDao == null) {
            try {
                // The change DAO is created lazily like the others, and null is returned until a
                // lookup succeeds.
                changeDao = DaoService.getDao(ChangeDao.class);
            } catch (ThoughtDataException e) {
                ErrorReporter.reportError("DB Error", "Cant' create Change DAO", e, true);
            }
        }
        return changeDao;
    }

}
