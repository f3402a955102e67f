package com.lormebex.ui.search;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtIdentifier;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.support.DaoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the built-in searches on thoughts.
 */
public final class ThoughtSearcher {

    /**
     * No instances.
     */
    private ThoughtSearcher() {
    }

    /**
     * Return a search result for the given command.
     * @param command The search command.
     * @return A search result which contains the thought IDs and a search query.
     */
    public static final SearchResult searchFor(final NavigatorItemName command) {

        // Defaults hold for CLEAR_SEARCH and UNKNOWN_SEARCH: no IDs and an empty key, so the field
        // is blanked.
        List<String> thoughtIds = new ArrayList<String>();
        String key = "";
        switch (command) {

            case MY_NEXT_TASKS :
                key = NavigatorItemName.MY_NEXT_TASKS.getKey();
                thoughtIds = listOpenTasks();
                break;
            case OFFICE_TASKS :
                key = NavigatorItemName.OFFICE_TASKS.getKey();
                thoughtIds = listTasksByCategory(ProjectCategory.BUSINESS);
                break;
            case PRIVATE_TASKS :
                key = NavigatorItemName.PRIVATE_TASKS.getKey();
                thoughtIds = listTasksByCategory(ProjectCategory.PRIVATE);
                break;
            case OTHER_TASKS :
                key = NavigatorItemName.OTHER_TASKS.getKey();
                thoughtIds = listTasksByCategory(ProjectCategory.UNKNOWN);
                break;
            case OFFICE_PROJECTS :
                key = NavigatorItemName.OFFICE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategory(ProjectCategory.BUSINESS);
                break;
            case PRIVATE_PROJECTS :
                key = NavigatorItemName.PRIVATE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategory(ProjectCategory.PRIVATE);
                break;
            case OTHER_PROJECTS :
                key = NavigatorItemName.OTHER_PROJECTS.getKey();
                thoughtIds = listProjectsByCategory(ProjectCategory.UNKNOWN);
                break;
            case IN_PROGRESS_TASKS :
                key = NavigatorItemName.IN_PROGRESS_TASKS.getKey();
                thoughtIds = listTasksByState(ProjectState.IN_PROGRESS);
                break;
            case IN_PROGRESS_PROJECTS :
                key = NavigatorItemName.IN_PROGRESS_PROJECTS.getKey();
                thoughtIds = listProjectsByState(ProjectState.IN_PROGRESS);
                break;
            case CLEAR_SEARCH :
            case UNKNOWN_SEARCH :
            	break;
            case PROJECTS :
                key = NavigatorItemName.PROJECTS.getKey();
                thoughtIds = listThoughtsByType(ThoughtType.PROJECT);
                break;
            case TASKS :
                key = NavigatorItemName.TASKS.getKey();
                thoughtIds = listThoughtsByType(ThoughtType.TASK);
                break;
            case EVENTS :
                key = NavigatorItemName.EVENTS.getKey();
                thoughtIds = listThoughtsByType(ThoughtType.EVENT);
                break;
            case CLOSED_TASKS :
                key = NavigatorItemName.CLOSED_TASKS.getKey();
                thoughtIds = listTasksByState(ProjectState.CLOSED);
                break;
            case CLOSED_PROJECTS :
                key = NavigatorItemName.CLOSED_PROJECTS.getKey();
                thoughtIds = listProjectsByState(ProjectState.CLOSED);
                break;
            case OPEN_PROJECTS :
                key = NavigatorItemName.OPEN_PROJECTS.getKey();
                thoughtIds = listOpenProjects();
                break;
            case NEXT_OFFICE_TASKS :
                key = NavigatorItemName.NEXT_OFFICE_TASKS.getKey();
                thoughtIds = listNextTasksByCategory(ProjectCategory.BUSINESS);
                break;
            case NEXT_PRIVATE_TASKS :
                key = NavigatorItemName.NEXT_PRIVATE_TASKS.getKey();
                thoughtIds = listNextTasksByCategory(ProjectCategory.PRIVATE);
                break;
            case NEXT_OTHER_TASKS :
                key = NavigatorItemName.NEXT_OTHER_TASKS.getKey();
                thoughtIds = listNextTasksByCategory(ProjectCategory.UNKNOWN);
                break;
            case CLOSED_OFFICE_TASKS :
                key = NavigatorItemName.CLOSED_OFFICE_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.BUSINESS, ProjectState.CLOSED);
                break;
            case CLOSED_PRIVATE_TASKS :
                key = NavigatorItemName.CLOSED_PRIVATE_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.PRIVATE, ProjectState.CLOSED);
                break;
            case CLOSED_OTHER_TASKS :
                key = NavigatorItemName.CLOSED_OTHER_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.UNKNOWN, ProjectState.CLOSED);
                break;
            case IN_PROGRESS_OFFICE_TASKS :
                key = NavigatorItemName.IN_PROGRESS_OFFICE_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.BUSINESS, ProjectState.IN_PROGRESS);
                break;
            case IN_PROGRESS_PRIVATE_TASKS :
                key = NavigatorItemName.IN_PROGRESS_PRIVATE_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.PRIVATE, ProjectState.IN_PROGRESS);
                break;
            case IN_PROGRESS_OTHER_TASKS :
                key = NavigatorItemName.IN_PROGRESS_OTHER_TASKS.getKey();
                thoughtIds = listTasksByCategoryAndState(ProjectCategory.UNKNOWN, ProjectState.IN_PROGRESS);
                break;
            case CLOSED_OFFICE_PROJECTS :
                key = NavigatorItemName.CLOSED_OFFICE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.BUSINESS, ProjectState.CLOSED);
                break;
            case CLOSED_PRIVATE_PROJECTS :
                key = NavigatorItemName.CLOSED_PRIVATE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.PRIVATE, ProjectState.CLOSED);
                break;
            case CLOSED_OTHER_PROJECTS :
                key = NavigatorItemName.CLOSED_OTHER_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.UNKNOWN, ProjectState.CLOSED);
                break;
            case IN_PROGRESS_OFFICE_PROJECTS :
                key = NavigatorItemName.IN_PROGRESS_OFFICE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.BUSINESS, ProjectState.IN_PROGRESS);
                break;
            case IN_PROGRESS_PRIVATE_PROJECTS :
                key = NavigatorItemName.IN_PROGRESS_PRIVATE_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.PRIVATE, ProjectState.IN_PROGRESS);
                break;
            case IN_PROGRESS_OTHER_PROJECTS :
                key = NavigatorItemName.IN_PROGRESS_OTHER_PROJECTS.getKey();
                thoughtIds = listProjectsByCategoryAndState(ProjectCategory.UNKNOWN, ProjectState.IN_PROGRESS);
                break;
            // Only reached for a constant without a case above; the empty defaults are then
            // returned.
            default :
                LogHelper.log("Warning: Unknown search command!");
        }
        // The result is never null, even when the database read failed.
        return new SearchResult(thoughtIds, key);
    }

    /**
     * Return a list of open projects of a person.
     * @return The IDs of the thoughts of open projects.
     */
    private static List<String> listOpenProjects() {
        // Every list method follows one pattern: on a ThoughtDataException the failure is logged
        // and an empty list goes on, so the search shows no hits rather than failing.
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        // This immutable empty list is only handed to collectThoughtIds, which copies it, so
        // nothing ever writes to it.
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findOpenProjects(personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read open projects from DB.", e);
        }
        // Only thought IDs are given; with no "ATTACHMENT" entry collectThoughtIds just copies
        // this list and never touches the attachment DAO.
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of projects of the given state and the given category of a person.
     * @param category The category to look for.
     * @param state The state to look for.
     * @return The IDs of the thoughts of matching projects.
     */
    private static List<String> listProjectsByCategoryAndState(final ProjectCategory category, final ProjectState state) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findProjectsByCategoryAndState(category, state, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read projects by category and state from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of next tasks of the given category of a person.
     * @param category The category to look for.
     * @return The IDs of the thoughts of the next tasks.
     */
    private static List<String> listNextTasksByCategory(final ProjectCategory category) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findNextTasksByCategory(category, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read tasks by state from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of tasks of the given category and the given state of a person.
     * @param category The category to look for.
     * @param state The state to look for.
     * @return The IDs of the thoughts of matching tasks.
     */
    private static List<String> listTasksByCategoryAndState(final ProjectCategory category, final ProjectState state) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findTasksByCategoryAndState(category, state, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read tasks by caterory and state from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of tasks of the given state of a person.
     * @param state The state to look for.
     * @return The IDs of the thoughts of matching tasks.
     */
    private static List<String> listTasksByState(final ProjectState state) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findTasksByState(state, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read tasks by state from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of projects of the given state of a person.
     * @param state The state to look for.
     * @return The IDs of the thoughts of matching projects.
     */
    private static List<String> listProjectsByState(final ProjectState state) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findProjectsByState(state, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read projects by state from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of projects of the given category of a person.
     * @param category The category to look for.
     * @return The IDs of the thoughts of matching projects.
     */
    private static List<String> listProjectsByCategory(final ProjectCategory category) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findProjectsByCategory(category, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read projects by category from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Turn the given thought identifiers into string representations.
     * @param identifiers The thought identifiers.
     * @return A list of string-based ids.
     */
    private static List<String> toIdentifierStrings(final List<ThoughtIdentifier> identifiers) {

        List<String> stringIdentifiers;

        stringIdentifiers = new ArrayList<String>();
        if (identifiers != null) {
            for (ThoughtIdentifier id : identifiers) {
                stringIdentifiers.add(String.valueOf(id.getIdentifier()));
            }
        }
    	return stringIdentifiers;
    }

    /**
     * Return a list of tasks of the given category of a person.
     * @param category The category to look for.
     * @return The IDs of the thoughts of matching tasks.
     */
    private static List<String> listTasksByCategory(final ProjectCategory category) {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findTasksByCategory(category, personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read tasks by category from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of thoughts of the given type of a person.
     * @param type The type to look for.
     * @return The IDs of the thoughts of this type.
     */
    private static List<String> listThoughtsByType(final ThoughtType type) {
        Map<String, List<String>> thoughtsWithAttachments;
        List<String> thoughtIds;

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        // A fresh mutable list, because IDs are added one by one inside the loop.
        thoughtIds = new ArrayList<String>();
        List<Thought> thoughts = Collections.emptyList();
        try {
            final long personId = PreferenceAccessor.getInstance().getPersonId();
            thoughts = DaoProvider.getThoughtDao().findThoughtsByType(type, personId);
            // If the read fails partway, IDs already added are kept and still returned.
            for (Thought thought : thoughts) {
                thoughtIds.add(String.valueOf(thought.getId()));
            }
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read typed thoughts from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a list of open tasks of a person.
     * @return The IDs of the thoughts of open tasks.
     */
    private static List<String> listOpenTasks() {
        List<String> thoughtIds;
        Map<String, List<String>> thoughtsWithAttachments;
        final long personId = PreferenceAccessor.getInstance().getPersonId();

        thoughtsWithAttachments = new HashMap<String, List<String>>();
        thoughtIds = Collections.emptyList();
        try {
            List<ThoughtIdentifier> identifiers;
            identifiers = DaoProvider.getThoughtDao().findOpenTasks(personId);
            thoughtIds = toIdentifierStrings(identifiers);
        }
        catch (ThoughtDataException e) {
            LogHelper.logError("Can't read open tasks from DB.", e);
        }
        thoughtsWithAttachments.put("THOUGHT", thoughtIds);
        List<String> matchingThoughts = collectThoughtIds(thoughtsWithAttachments);

        return matchingThoughts;
    }

    /**
     * Return a List of thought IDs filtered from the possible thought and attachment matches.
     * This prevents duplicate thought IDs which can happen if for instance a thought and one
     * of its attachments was found by the search.
     * @param thoughtsWithAttachments The IDs of found thoughts and attachments. Use the
     * mapping &quot;THOUGHT&quot; for thought IDs and &quot;ATTACHMENT&quot;
     * for IDs of found attachments.
     * @return A List of found thoughts without duplicates.
     */
    public static List<String> collectThoughtIds(final Map<String, List<String>> thoughtsWithAttachments) {

        List<String> matchingThoughts;
        final List<String> thoughts = thoughtsWithAttachments.get("THOUGHT");
        final List<String> attachments = thoughtsWithAttachments.get("ATTACHMENT");

        matchingThoughts = new ArrayList<String>();
        if (thoughts != null && thoughts.size() > 0) {
            matchingThoughts.addAll(thoughts);
        }
        if (attachments != null && attachments.size() > 0) {
            AttachmentWithoutPayload attachment;
            final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
            // Each attachment is handled on its own: a non-numeric ID or a read error is logged
            // and skipped, the rest go on.
            for (String sAttachmentId : attachments) {
                try {
                    Long attachmentId = Long.valueOf(sAttachmentId);
                    attachment = attachmentDao.findWithoutPayload(attachmentId.longValue());
                    // Attachments that no longer exist are ignored.
                    if (attachment != null) {
                        String sThoughtId = String.valueOf(attachment.getThoughtId());
                        // contains is a linear scan, so this step costs time proportional to the
                        // list length per attachment.
                        if (!matchingThoughts.contains(sThoughtId)) {
                            matchingThoughts.add(sThoughtId);
                        }
                    }
                }
                catch (NumberFormatException e) {
                    LogHelper.logError("Can't cast attachment ID.", e);
                }
                catch (ThoughtDataException e) {
                    LogHelper.logError("Can't read attachment from DB.", e);
                }
            }
        }
        return matchingThoughts;
    }
}
