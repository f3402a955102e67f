/*
 * Turns each edit of a thought into stored sync changes. Every public method maps to a type word
 * and a string value and hands them to record, which writes one Change per device right away. Many
 * methods are other names for the same call; for example, created and recordCreated both end in
 * addCreateChange. The builder holds only the thought, or none for account-wide changes, so calls
 * can come in any order and each is stored on its own.
 */
package com.lormebex.data.sync;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.List;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ChangeDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.FtDeviceDao;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;

/**
 * Records the changes of one thought for the devices its collection is synced to: each call
 * stores one change per device right away. A failure is logged; the thought itself is saved.
 */
public class ChangeBuilder {

    /**
     * Null for account-wide changes. In that case record sends to every device and leaves the
     * thought and collection ids of each Change unset.
     */
    private final Thought thought;

    /** A builder for changes of the sync account as a whole. */
    public ChangeBuilder() {
        // On a builder made here, methods that read the thought, such as addCreateChange, throw a
        // NullPointerException.
        this(null);
    }

    public ChangeBuilder(Thought thought) {
        this.thought = thought;
    }

    public void addCreateChange() {
        // The value is the title as it is at the moment of the call.
        record("CREATED", thought.getTitle());
    }

    public void created() {
        addCreateChange();
    }

    public void recordCreated() {
        addCreateChange();
    }

    public void stateChanged(ThoughtState state) {
        // Sends the constant's name rather than its ordinal, so the value stays the same if
        // constants are reordered. A null state throws before anything is stored.
        record("STATE", state.name());
    }

    public void addContent(String content) {
        record("CONTENT", content);
    }

    public void recordContent(String content) {
        addContent(content);
    }

    public void addChildChange(String childMobileId) {
        record("CHILD", childMobileId);
    }

    public void childAdded(String childMobileId) {
        addChildChange(childMobileId);
    }

    public void recordChild(String childMobileId) {
        addChildChange(childMobileId);
    }

    public void addAttachment(Attachment attachment) {
        // Joins the external id and the file name with a slash; for example, id "a1" and file
        // "x.pdf" give "a1/x.pdf". A null part prints as "null".
        record("ATTACHMENT", attachment.getExternalAttachmentId() + "/" + attachment.getFilename());
    }

    public void attachmentAdded(Attachment attachment) {
        addAttachment(attachment);
    }

    public void recordAttachment(Attachment attachment) {
        addAttachment(attachment);
    }

    public void addAttachmentDeletion(String externalAttachmentId) {
        record("ATTACHMENT_DELETED", externalAttachmentId);
    }

    public void attachmentDescriptionChanged(String externalAttachmentId, String description) {
        // Uses the same slash form as addAttachment, with the description in place of the file
        // name.
        record("ATTACHMENT_DESCRIPTION", externalAttachmentId + "/" + description);
    }

    public void recordTagsChange(List<String> tagNames) {
        // Joins the names with commas and no spaces; for example, [home, work] gives "home,work".
        // An empty list gives an empty value, which is stored as zero bytes.
        record("TAGS", String.join(",", tagNames));
    }

    public void recordTags(List<String> tagNames) {
        recordTagsChange(tagNames);
    }

    public void tagsChanged(List<String> tagNames) {
        recordTagsChange(tagNames);
    }

    public void recordColorChange(int red, int green, int blue, int alpha) {
        // Sends the four channels in red, green, blue, alpha order; for example, 255, 128, 0, 255
        // gives "255,128,0,255".
        record("COLOR", red + "," + green + "," + blue + "," + alpha);
    }

    public void addProjectState(int state) {
        // Integer codes go as decimal text; for example, state 2 gives "2". The other int codes
        // below do the same.
        record("PROJECT_STATE", String.valueOf(state));
    }

    public void recordProjectStateChange(int state) {
        addProjectState(state);
    }

    public void addProjectCategory(int category) {
        record("PROJECT_CATEGORY", String.valueOf(category));
    }

    public void addProjectPriority(int priority) {
        record("PROJECT_PRIORITY", String.valueOf(priority));
    }

    public void addProjectStartDate(long time) {
        // Times go as the decimal text of the long exactly as given, with no conversion; for
        // example, 1500 gives "1500". The other start and end methods below do the same.
        record("PROJECT_START", String.valueOf(time));
    }

    public void recordProjectStart(long time) {
        addProjectStartDate(time);
    }

    public void addProjectEndDate(long time) {
        record("PROJECT_END", String.valueOf(time));
    }

    public void recordProjectEnd(long time) {
        addProjectEndDate(time);
    }

    public void addTaskState(int state) {
        record("TASK_STATE", String.valueOf(state));
    }

    public void recordTaskStateChange(int state) {
        addTaskState(state);
    }

    public void addTaskCategory(int category) {
        record("TASK_CATEGORY", String.valueOf(category));
    }

    public void addTaskPriority(int priority) {
        record("TASK_PRIORITY", String.valueOf(priority));
    }

    public void addTaskStartDate(long time) {
        record("TASK_START", String.valueOf(time));
    }

    public void recordStart(long time) {
        addTaskStartDate(time);
    }

    public void addTaskEndDate(long time) {
        record("TASK_END", String.valueOf(time));
    }

    public void recordEnd(long time) {
        addTaskEndDate(time);
    }

    public void addEstimationType(int type) {
        record("TASK_ESTIMATION_TYPE", String.valueOf(type));
    }

    public void addEstimationValue(float value) {
        // Uses Float.toString text, so 2.5f gives "2.5" and 3f gives "3.0".
        record("TASK_ESTIMATION_VALUE", String.valueOf(value));
    }

    public void addEventStartDate(long time) {
        record("EVENT_START", String.valueOf(time));
    }

    public void addEventEndDate(long time) {
        record("EVENT_END", String.valueOf(time));
    }

    public void addLocation(String location) {
        record("EVENT_LOCATION", location);
    }

    /** Tells every device that the collection with the given external id is no longer synced. */
    public void removeCollection(String externalCollectionId) {
        // Reaches every device only on a builder with no thought. With a thought, record would
        // send it only to the devices of that thought's collection.
        record("COLLECTION_REMOVED", externalCollectionId);
    }

    private void record(String type, String value) {
        try {
            FtDeviceDao deviceDao = DaoService.getDao(FtDeviceDao.class);
            // Picks the recipients: all devices when there is no thought, otherwise only the
            // devices linked to the thought's collection.
            List<FtDevice> devices = thought == null ? deviceDao.getAll()
                    : deviceDao.getDevicesByCollection(thought.getCollectionId());
            ChangeDao changeDao = DaoService.getDao(ChangeDao.class);
            // Uses one timestamp for the whole call, so every device's copy of this change has the
            // same date.
            Timestamp now = new Timestamp(DateHelper.now());
            for (FtDevice device : devices) {
                // Skips the device flagged as this computer, so the change goes only to the other
                // devices.
                if (device.isTargetDevice()) {
                    continue;
                }
                Change change = new Change();
                if (thought != null) {
                    change.setThoughtId(thought.getId());
                    change.setCollectionId(thought.getCollectionId());
                }
                change.setDevId(device.getDevId());
                change.setChangeType(type);
                // A null value is stored as an empty array rather than null; any other text is
                // stored as UTF-8 bytes.
                change.setChangeValue(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
                change.setChangeDate(now);
                // Each change is inserted as soon as it is built. If an insert fails, changes
                // already stored for earlier devices remain and the remaining devices get none.
                changeDao.insert(change);
            }
        } catch (ThoughtDataException e) {
            // Only ThoughtDataException is caught here; any other runtime exception still reaches
            // the caller.
            LogHelper.logError("Can't record change " + type + ".", e);
        }
    }
}
