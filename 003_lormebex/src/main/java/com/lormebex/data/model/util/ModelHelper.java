package com.lormebex.data.model.util;

import java.sql.Timestamp;
import java.util.List;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;

/**
 * Creates thoughts and reads what belongs to them.
 */
public final class ModelHelper {

    private ModelHelper() {
    }

    /** Creates a new, not yet stored thought of the type in the collection, with empty text. */
    public static Thought createThought(String title, ThoughtType type, long collectionId) {
        Thought thought;
        switch (type) {
        case PROJECT:
            thought = new ThoughtProject();
            break;
        case TASK:
            thought = new ThoughtTask();
            break;
        case EVENT:
            thought = new ThoughtEvent();
            break;
        // THOUGHT, TAG, CONTACT and TWEETS become a plain Thought, so the type is set here. The
        // subclasses set theirs in their constructors.
        default:
            thought = new Thought();
            thought.setType(type.getValue());
        }
        // One timestamp serves as the created, modified and view date, so a new thought has all
        // three equal.
        Timestamp now = new Timestamp(DateHelper.now());
        thought.setTitle(title);
        thought.setCollectionId(collectionId);
        thought.setContent("");
        thought.setRawContent("");
        thought.setCreatedDate(now);
        thought.setModifiedDate(now);
        thought.setViewDate(now);
        // a project or task enters its first state when it is made
        if (thought instanceof ThoughtProject) {
            ((ThoughtProject) thought).setLastStateChange(now);
        } else if (thought instanceof ThoughtTask) {
            ((ThoughtTask) thought).setLastStateChange(now);
        }
        return thought;
    }

    /**
     * Reads the thought anew for an editor and counts the view. When it can't be read, the given
     * thought is returned.
     */
    public static Thought loadThought(Thought thought) {
        try {
            ThoughtDao dao = DaoService.getDao(ThoughtDao.class);
            // This reads a fresh object by id and leaves the caller's object unchanged. The editor
            // should use the returned thought.
            Thought loaded = dao.findById(thought.getId());
            // A thought no longer in the database gives null. The given thought is then returned
            // and the view is not counted.
            if (loaded != null) {
                loaded.setViewCounter(loaded.getViewCounter() + 1);
                loaded.setViewDate(new Timestamp(DateHelper.now()));
                // Passing false means a view does not count as a modification; refreshThought
                // passes true for that.
                dao.update(loaded, false);
                return loaded;
            }
        } catch (ThoughtDataException e) {
            // This is also reached when the update fails after the count was raised. The raised
            // count is dropped and the given thought is returned.
            LogHelper.logError("Can't load thought " + thought.getId(), e);
        }
        return thought;
    }

    /** Stores the thought as modified now, as after a change of what belongs to it. */
    public static void refreshThought(Thought thought) throws ThoughtDataException {
        DaoService.getDao(ThoughtDao.class).update(thought, true);
    }

    /**
     * Returns the thoughts the thought links to (primary, outgoing) or that link to it
     * (secondary, incoming).
     */
    public static List<Thought> getLinkedThoughts(LinkType linkType, long thoughtId) throws ThoughtDataException {
        ThoughtLinkDao dao = DaoService.getDao(ThoughtLinkDao.class);
        // Any other link type, including null, lists the thoughts that link to this one.
        if (linkType == LinkType.PRIMARY || linkType == LinkType.OUTGOING) {
            return dao.getLinkedThoughts(thoughtId);
        }
        return dao.getLinkingThoughts(thoughtId);
    }
}
