package com.lormebex.data.model.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;

/**
 * Keeps the order of the thoughts under one parent (or at the top level) as sort indexes 0, 1, 2...
 */
public final class SortIndexHelper {

    private SortIndexHelper() {
    }

    /**
     * Numbers the thought and its siblings anew in their present order; a thought without an
     * index comes last.
     *
     * @return the thoughts under their ids, with their new indexes
     */
    public static Map<Long, Thought> recalculateSortIndexes(long thoughtId) throws ThoughtDataException {
        ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
        // The LinkedHashMap keeps sibling order, so callers iterate in the new index order.
        Map<Long, Thought> result = new LinkedHashMap<Long, Thought>();
        // Indexes are numbered in list order. For example, siblings at 0, 2, 5 become 0, 1, 2, and
        // only the last two are written.
        long index = 0;
        for (Thought sibling : siblings(thoughtDao.findById(thoughtId))) {
            // Only siblings whose index differs are updated, so a list that is already in order
            // costs no writes.
            if (sibling.getSortIndex() == null || sibling.getSortIndex() != index) {
                sibling.setSortIndex(index);
                thoughtDao.update(sibling, false);
            }
            result.put(sibling.getId(), sibling);
            index++;
        }
        return result;
    }

    /** Like {@link #recalculateSortIndexes(long)}, returning only the new indexes. */
    public static Map<Long, Long> calculateSortIndexes(Long thoughtId) throws ThoughtDataException {
        Map<Long, Long> result = new LinkedHashMap<Long, Long>();
        // Like recalculateSortIndexes, this also stores the new indexes.
        for (Thought thought : recalculateSortIndexes(thoughtId).values()) {
            result.put(thought.getId(), thought.getSortIndex());
        }
        return result;
    }

    /**
     * Moves the thought and the siblings after it down by the given count, making room for that
     * many thoughts before it.
     *
     * @return the new indexes under the ids of the moved thoughts
     */
    public static Map<Long, Long> shiftSortIndexes(Thought first, int count) throws ThoughtDataException {
        ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
        // A thought without an index starts the shift at 0, so every indexed sibling moves.
        long start = first.getSortIndex() == null ? 0 : first.getSortIndex();
        Map<Long, Long> result = new LinkedHashMap<Long, Long>();
        for (Thought sibling : siblings(first)) {
            // Siblings without an index stay unchanged and are left out of the result. For
            // example, with start 3 and count 2, indexes 3 and 4 become 5 and 6, and 0 to 2 stay,
            // freeing 3 and 4.
            if (sibling.getSortIndex() != null && sibling.getSortIndex() >= start) {
                sibling.setSortIndex(sibling.getSortIndex() + count);
                thoughtDao.update(sibling, false);
                result.put(sibling.getId(), sibling.getSortIndex());
            }
        }
        return result;
    }

    /** Takes the thought out of the order of its siblings. */
    public static void deleteSortIndexes(Long thoughtId) throws ThoughtDataException {
        ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
        Thought thought = thoughtDao.findById(thoughtId);
        // An unknown id does nothing.
        if (thought != null) {
            // The other siblings keep their indexes, so a gap remains until recalculateSortIndexes
            // runs.
            thought.setSortIndex((Long) null);
            thoughtDao.update(thought, false);
        }
    }

    private static List<Thought> siblings(Thought thought) throws ThoughtDataException {
        ThoughtChildDao childDao = DaoService.getDao(ThoughtChildDao.class);
        Thought parent = childDao.getParent(thought.getId());
        // A thought without a parent has the top-level thoughts of its collection as siblings.
        return parent != null ? childDao.getChildren(parent.getId()) : childDao.getTopLevelThoughts(thought.getCollectionId());
    }
}
