/*
 * Builds an always-open form section that describes a task: the projects it belongs to, how long
 * it has been open and in progress, and when and to which state it last changed. Each duration is
 * the stored time for a state plus the time since the last state change when the task is in that
 * state now, and durations of one minute or less are hidden. Labels are kept in a set, so refresh
 * can dispose them, reload the task from the database and add them again. buildSection must run
 * before refresh, which uses section without a null check.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

/**
 * Task area that contains information and actions.
 * 
 */
public class TaskMetaDataSection extends AbstractDetailSection {

    private final static String singleProjectLabel = Messages.TaskMetaDataSection_0;
    private final static String multipleProjectsLabel = Messages.TaskMetaDataSection_1;

    private final static String sectionTitle = Messages.TaskMetaDataSection_2;

    private FormToolkit toolkit;

    /** Task represented by the details. */
    private ThoughtTask task;

    private Section section;
    private Composite composite;
    /**
     * Every label added by addMetaLabels, kept so that refresh can dispose them.
     */
    private Set<Label> labels;

    /**
     * Constructor.
     * @param thought - {@link Thought}, task represented by the details
     * @param toolkit - {@link FormToolkit}, toolkit for creating widgets.
     */
    public TaskMetaDataSection(final Thought thought, final FormToolkit toolkit) {
        this.toolkit = toolkit;
        // The thought must be a ThoughtTask; any other type fails this cast.
        this.task = (ThoughtTask) thought;
        labels = new HashSet<Label>();
    }

    @Override
    public void buildSection(final Form form) {

        // Only TITLE_BAR is set, with no twistie, so the user cannot collapse the section.
        section = new Section(form.getBody(), ExpandableComposite.TITLE_BAR);
        section.setText(sectionTitle);
        section.setLayoutData(createSectionLayoutData());

        section.setExpanded(true);
        styleSection(section);

        section.setTextClient(createToolbarButton(section, "icons/items/taskThought.png", sectionTitle));

        composite = toolkit.createComposite(section, SWT.WRAP);
        final GridData compositeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Fixed height and width hints keep the area at about 480 pixels wide and 100 high in the
        // form.
        compositeLayoutData.heightHint = 100;
        compositeLayoutData.widthHint = 480;

        // One column stacks the labels; the horizontal indents in addMetaLabels give the levels of
        // the layout.
        final GridLayout compositeLayout = new GridLayout(1, false);
        composite.setLayout(compositeLayout);
        composite.setLayoutData(compositeLayoutData);

        styleComposite(composite);

        try {

            addMetaLabels();

        } catch (final ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't create link area section!", e, true);
        }

        section.setClient(composite);

    }

    /**
     * Adds labels in a fixed order: project names without indent, a duration heading at 15 pixels,
     * the open and in-progress durations at 30 pixels, and the last change at 15 pixels.
     */
    private void addMetaLabels() {
        final GridData secondLevelLayout = new GridData();
        secondLevelLayout.horizontalIndent = 15;
        secondLevelLayout.widthHint = 480;

        final GridData deepLevelLayout = new GridData();
        deepLevelLayout.horizontalIndent = 30;
        deepLevelLayout.widthHint = 480;

        // All messages are computed before any label is created, so labels appear only for
        // messages that exist.
        final String projectText = projectsLinkText();
        final String openMessage = durationMessage(ProjectState.OPEN);
        final String inProgressMessage = durationMessage(ProjectState.IN_PROGRESS);
        final String lastChanageMessage = lastChangeMessage();

        // An empty string means the task has no ancestor project, so no label is shown.
        if (projectText != null && projectText.length() > 0) {
            final Label parentProjectsMessage = toolkit.createLabel(composite, projectText, SWT.WRAP);

            styleLabel(parentProjectsMessage);
            labels.add(parentProjectsMessage);
        }

        // The heading appears only if at least one of the two durations exceeds a minute.
        if (openMessage != null || inProgressMessage != null) {
            final Label durationMessage = toolkit.createLabel(composite, Messages.TaskMetaDataSection_3,
                    SWT.WRAP);

            durationMessage.setLayoutData(secondLevelLayout);

            styleLabel(durationMessage);
            labels.add(durationMessage);
        }

        if (openMessage != null) {
            final Label openDurationMessage = toolkit.createLabel(composite, openMessage, SWT.WRAP);

            openDurationMessage.setLayoutData(deepLevelLayout);

            styleLabel(openDurationMessage);
            labels.add(openDurationMessage);
        }

        if (inProgressMessage != null) {
            final Label inProgressDurationMessage = toolkit.createLabel(composite, inProgressMessage,
                    SWT.WRAP);

            // A copy is used because deepLevelLayout already belongs to the open-duration label;
            // each label gets its own GridData.
            inProgressDurationMessage.setLayoutData(copyLayout(deepLevelLayout));

            styleLabel(inProgressDurationMessage);
            labels.add(inProgressDurationMessage);
        }

        // lastChangeMessage always returns a string, so this label is always added.
        if (lastChanageMessage != null) {
            final Label lastChangeMessageLabel = toolkit.createLabel(composite, lastChanageMessage,
                    SWT.WRAP);

            // Copied because secondLevelLayout is already set on the duration heading.
            lastChangeMessageLabel.setLayoutData(copyLayout(secondLevelLayout));

            styleLabel(lastChangeMessageLabel);
            labels.add(lastChangeMessageLabel);
        }

    }

    /**
     * Copies only horizontalIndent and widthHint, the only two fields this class sets; all other
     * fields keep GridData defaults.
     */
    private static GridData copyLayout(final GridData source) {
        final GridData copy = new GridData();
        copy.horizontalIndent = source.horizontalIndent;
        copy.widthHint = source.widthHint;
        return copy;
    }

    /**
     * Create message comparing the estimation with the time spent in progress.
     * @return String, comprehensive message or null if the task has no time based estimation.
     */
    private String estimationMessage() {
        String result = null;

        final ProjectEstimationType pet = ProjectEstimationType.getProjectEstimationType(task
                .getEstimationType());

        if (pet == ProjectEstimationType.HOURS || pet == ProjectEstimationType.PD) {

            final float value = task.getEstimationValue();
            long delta = 0;
            boolean isSeemlessHours = false;

            long totalDuration = 0;
            if (task.getTaskState() != ProjectState.CLOSED.getValue()) {
                // Calculate current elapsed duration
                totalDuration = task.getDurationInProgress() + currentStateElapsed();
            }

            final String val = String.valueOf(value);
            final long hours = Long.parseLong(val.substring(0, val
                    .indexOf(Messages.TaskMetaDataSection_INDEX_OF)));
            if (val.contains(".5")) {
                isSeemlessHours = true;
            }

            if (pet == ProjectEstimationType.HOURS) {
                delta = (hours * 1000) * 3600;
                if (isSeemlessHours) {
                    delta += 1000 * 1800;
                }
            } else if (pet == ProjectEstimationType.PD) {
                delta = (hours * 1000) * (3600 * 24);

                if (isSeemlessHours) {
                    delta += (1000 * 3600) * 12;
                }
            }

            // The time in progress is subtracted from the estimate: a positive rest gives the
            // time-left message, a negative one gives the overrun as a positive value, and zero
            // has its own message.
            final long elapsed = elapsedInProgress();
            final long elapsedDelta = delta - elapsed;

            if (elapsedDelta > 0) {
                result = Messages.TaskMetaDataSection_5
                        + DateTimeUtils.formatAgeYearsToMinutes(elapsedDelta) + Messages.TaskMetaDataSection_6;
            } else if (elapsedDelta < 0) {
                result = Messages.TaskMetaDataSection_7
                        + DateTimeUtils.formatAgeYearsToMinutes(elapsedDelta * -1)
                        + Messages.TaskMetaDataSection_8;
            } else {
                result = Messages.TaskMetaDataSection_9;
            }

        }

        return result;
    }

    /**
     * Calculates time spent in progress
     * @return - long time in milliseconds
     */
    private long elapsedInProgress() {
        // Adds the time since the last state change only while the task is in progress, e.g.
        // 3,600,000 ms stored plus 30 minutes now in progress gives 5,400,000 ms.
        long elapsedProgressTime = task.getDurationInProgress();
        if (task.getTaskState() == ProjectState.IN_PROGRESS.getValue()) {
            elapsedProgressTime += currentStateElapsed();
        }
        return elapsedProgressTime;
    }

    /**
     * Create message describing the last change (of state).
     * @return - String comprehensive message
     */
    private String lastChangeMessage() {
        // Formats the last state change time, then appends the resource name of the current state
        // in double quotes.
        final StringBuilder description = new StringBuilder(Messages.TaskMetaDataSection_10);
        description.append(DateTimeUtils.formatDateTime(new Date(task.getLastStateChange().getTime())));
        description.append(Messages.TaskMetaDataSection_11);
        description.append("\"");
        description.append(ProjectState.getResourceString(ProjectState.getProjectState(task.getTaskState())));
        description.append("\"");

        return description.toString();
    }

    /**
     * Create case dependent message for the given state.
     * @param state - {@link ProjectState}
     * @return String, comprehensive message.
     */
    private String durationMessage(final ProjectState state) {
        // Takes the stored duration of the given state and adds the current elapsed time if the
        // task is in that state now. Only a total above 60,000 ms gives a message, e.g. 45,000 ms
        // stored open plus 30,000 ms still open gives 75,000 ms, while 50,000 ms gives null.
        String message = null;
        long measuredDuration = 0;
        String suffix = "";

        switch (state) {

            case OPEN :
                measuredDuration = task.getDurationInOpen();
                suffix = Messages.TaskMetaDataSection_12;
                break;
            case IN_PROGRESS :
                measuredDuration = task.getDurationInProgress();
                suffix = Messages.TaskMetaDataSection_14;
                break;
            case CLOSED :
                measuredDuration = task.getDurationInClosed();
                suffix = Messages.TaskMetaDataSection_13;
                break;
            // Any other state keeps a zero duration and an empty suffix.
            default :
                break;
        }

        if (state == ProjectState.getProjectState(task.getTaskState())) {
            measuredDuration += currentStateElapsed();
        }

        if (measuredDuration > 60000) {
            final String elapsedTime = DateTimeUtils.formatAgeYearsToMinutes(measuredDuration);
            message = elapsedTime + suffix;
        }

        return message;
    }

    /**
     * Milliseconds from the task's last state change until now, measured with a Joda Duration.
     */
    private long currentStateElapsed() {
        final Duration currentStateDuration = new Duration(task.getLastStateChange().getTime(),
                new Date().getTime());
        return currentStateDuration.getMillis();
    }

    /**
     * Joins the titles of the task's ancestor projects with ", " after a singular or plural prefix
     * and a space, e.g. two projects A and B give the plural label followed by " A, B". With no
     * ancestors it returns an empty string.
     */
    private String projectsLinkText() {

        final List<ThoughtProject> statistics = new ArrayList<ThoughtProject>();
        ThoughtUiUtils.collectProjectAncestors(statistics, task);

        final StringBuilder linkText = new StringBuilder();

        if (statistics.size() > 0) {

            if (statistics.size() > 1) {
                linkText.append(multipleProjectsLabel);
            } else {
                linkText.append(singleProjectLabel);
            }
            linkText.append(" ");
            for (final Iterator<ThoughtProject> i = statistics.iterator(); i.hasNext();) {

                final ThoughtProject project = i.next();
                linkText.append(project.getTitle());

                if (i.hasNext()) {
                    linkText.append(", ");
                }
            }

        }

        return linkText.toString();

    }

    /**
     * Disposes the old labels before reloading, so widgets never pile up; the collapse and expand
     * cycle makes the section lay out the new labels.
     */
    @Override
    public void refresh() {

        clearLabels();

        reloadTask();

        try {

            addMetaLabels();

        } catch (final ThoughtDataException e) {
            ErrorReporter.reportError("DB Error", "Can't create meta data area section!", e, true);
        }

        section.setExpanded(false);
        section.setExpanded(true);
    }

    /**
     * Dispose all existing labels.
     */
    private void clearLabels() {
        for (final Label label : labels) {
            label.dispose();
        }
        labels.clear();
    }

    /**
     * Replaces the task with a fresh copy found by its id; if the lookup fails, the old task is
     * kept and the error is only logged. The stored record must still be a ThoughtTask.
     */
    private void reloadTask() {

        if (task != null) {
            try {
                task = (ThoughtTask) DaoProvider.getThoughtDao().findById(task.getId());
            } catch (final ThoughtDataException e) {
                LogHelper.logError("Can't update thought data!", e);
            }
        }
    }

}
