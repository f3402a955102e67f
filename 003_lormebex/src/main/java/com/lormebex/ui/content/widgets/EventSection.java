/*
 * Builds and backs the event part of a thought's detail form: a location text field plus start and
 * end date choosers, laid out with FormLayout. It works in two modes chosen by the constructor.
 * For a live event the fields are filled from the event, and edits mark the editor dirty through
 * the modify listeners and notifyChanged. For a stored event version the fields only show the
 * values and are made read-only. buildSection must run before the getters and setters, which
 * otherwise return null or do nothing.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subversions.ThoughtEventVersion;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtMarkSet;
import com.lormebex.ui.support.UiHelper;

import java.sql.Timestamp;
import java.util.Date;

import org.eclipse.nebula.widgets.datechooser.DateChooserCombo;
import org.eclipse.nebula.widgets.datechooser.DateChooserTheme;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EventSection extends AbstractDetailSection
{
    /**
     * Widths are in pixels: labels get 40 and the location field 220, while the date choosers use
     * a fixed 100.
     */
    private static final int TEXT_WIDTH = 220;
    private static final int LABEL_WIDTH = 40;

    /**
     * Exactly one of thoughtEvent and eventVersion is set, depending on the constructor; the other
     * stays null, and buildSection branches on which one is present.
     */
    private final ThoughtEvent thoughtEvent;
    private final ThoughtEventVersion eventVersion;
    private final FormToolkit toolkit;
    private Section section;
    private Composite composite;
    private Text locationText;
    private DateChooserCombo startDateChooser;
    private DateChooserCombo endDateChooser;
    /**
     * Null in version mode, which keeps notifyChanged from marking anything.
     */
    private final ThoughtEditors editors;
    private final ColorManager colors;


    public EventSection(final Thought thought, final FormToolkit toolkit, final ThoughtEditors editor)
    {
        // The cast assumes the thought is an event; any other Thought subtype throws
        // ClassCastException here.
        this.thoughtEvent = (ThoughtEvent) thought;
        this.eventVersion = null;
        this.toolkit = toolkit;
        this.editors = editor;
        this.colors = ColorManager.getInstance();
    }

    public EventSection(final ThoughtVersion eventVersion, final FormToolkit toolkit)
    {
        this.thoughtEvent = null;
        this.eventVersion = (ThoughtEventVersion) eventVersion;
        this.toolkit = toolkit;
        this.editors = null;
        this.colors = ColorManager.getInstance();
    }

    @Override
    public void buildSection(final Form form)
    {
        section = new Section(form.getBody(), ExpandableComposite.NO_TITLE);
        section.setText(Messages.EventSection_0);
        section.setLayoutData(createSectionLayoutData());
        styleSection(section);

        // This composite holds all the fields and becomes the section's client at the end of the
        // method.
        composite = toolkit.createComposite(section, SWT.WRAP);
        final FormLayout layout2 = new FormLayout();
        layout2.marginTop = 10;
        layout2.marginBottom = 10;
        layout2.spacing = 0;
        composite.setLayout(layout2);

        /* location */
        final FormData layoutData98 = new FormData();
        // Each row hangs off the row above it: location at the top, start date 10 pixels below the
        // location, end date 10 pixels below the start date; labels sit at the left edge and each
        // field 10 pixels right of its label.
        layoutData98.left = new FormAttachment(composite, 0);
        layoutData98.width = LABEL_WIDTH;
        layoutData98.height = 20;
        layoutData98.top = new FormAttachment(composite, 0);
        final Label locationLabel = new Label(composite, SWT.NONE);
        locationLabel.setText(Messages.EventSection_1);
        locationLabel.setLayoutData(layoutData98);
        styleLabel(locationLabel);

        final FormData layoutData99 = new FormData();
        layoutData99.left = new FormAttachment(locationLabel, 10);
        layoutData99.width = TEXT_WIDTH;
        layoutData99.top = new FormAttachment(composite, 0);
        locationText = new Text(composite, SWT.LEFT | SWT.BORDER | SWT.SINGLE);
        locationText.setLayoutData(layoutData99);
        // The live event's location is preferred; the version's is used when there is no live
        // event or its location is null; otherwise the field starts empty, because SWT
        // Text.setText rejects null.
        String location = "";
        if (thoughtEvent != null && thoughtEvent.getLocation() != null) {
            location = thoughtEvent.getLocation();
        }
        else if (eventVersion != null && eventVersion.getLocation() != null) {
            location = eventVersion.getLocation();
        }
        locationText.setText(location);
        // Registered after the initial setText so filling the field does not mark the editor
        // dirty; it is added in both modes, but for a version notifyChanged does nothing because
        // editors and thoughtEvent are null.
        locationText.addModifyListener(new LocationModifyListener(this));

        /* start date */
        final FormData layoutData100 = new FormData();
        layoutData100.left = new FormAttachment(composite, 0);
        layoutData100.top = new FormAttachment(locationLabel, 10);
        layoutData100.width = LABEL_WIDTH;
        layoutData100.height = 20;
        final Label startDateLabel = new Label(composite, SWT.NONE);
        startDateLabel.setText(Messages.EventSection_2);
        startDateLabel.setLayoutData(layoutData100);
        startDateLabel.setBackground(colors.getThemeColor(ColorPalette.WHITE));
        styleLabel(startDateLabel);

        final FormData layoutData101 = new FormData();
        layoutData101.left = new FormAttachment(startDateLabel, 10);
        layoutData101.top = new FormAttachment(locationText, 10);
        layoutData101.width = 100;
        layoutData101.height = 20;
        startDateChooser = new DateChooserCombo(composite, SWT.BORDER | SWT.FLAT);
        // Dark theme uses the system chooser theme on a grey background; light theme uses the gray
        // theme on white.
        if (UiHelper.isDarkTheme()) {
            startDateChooser.setTheme(DateChooserTheme.SYSTEM);
            startDateChooser.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_102));

        }
        else {
            startDateChooser.setTheme(DateChooserTheme.GRAY);
            startDateChooser.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
        }
        startDateChooser.setWeeksVisible(true);
        startDateChooser.setFooterVisible(true);
        startDateChooser.setImage(ImageManager.getInstance().getImage("icons/apps/calendar-select.png")); //$NON-NLS-1$
        startDateChooser.setLayoutData(layoutData101);
        // In event mode the stored Timestamp is converted to a java.util.Date for the chooser, and
        // the listener is attached only after the value is set, so loading does not mark the
        // editor dirty.
        if (thoughtEvent != null) {
            if (thoughtEvent.getStartDate() != null) {
                startDateChooser.setValue(new Date(thoughtEvent.getStartDate().getTime()));
            }
            startDateChooser.addModifyListener(new StartDateModifyListener2(this));
        }
        else {
            // Version mode only shows the value; no listener is attached.
            if (eventVersion.getStartDate() != null) {
                startDateChooser.setValue(new Date(eventVersion.getStartDate().getTime()));
            }
        }

        /* end date */
        final FormData layoutData102 = new FormData();
        layoutData102.left = new FormAttachment(composite, 0);
        layoutData102.top = new FormAttachment(startDateLabel, 10);
        layoutData102.width = LABEL_WIDTH;
        layoutData102.height = 20;
        final Label endDateLabel = new Label(composite, SWT.NONE);
        endDateLabel.setText(Messages.EventSection_3);
        endDateLabel.setLayoutData(layoutData102);
        styleLabel(endDateLabel);

        final FormData layoutData103 = new FormData();
        layoutData103.left = new FormAttachment(endDateLabel, 10);
        layoutData103.top = new FormAttachment(startDateChooser, 10);
        layoutData103.width = 100;
        layoutData103.height = 20;
        endDateChooser = new DateChooserCombo(composite, SWT.BORDER | SWT.FLAT);
        if (UiHelper.isDarkTheme()) {
            endDateChooser.setTheme(DateChooserTheme.SYSTEM);
            endDateChooser.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_102));
        }
        else {
            endDateChooser.setTheme(DateChooserTheme.GRAY);
            endDateChooser.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
        }
        endDateChooser.setWeeksVisible(true);
        endDateChooser.setFooterVisible(true);
        endDateChooser.setImage(ImageManager.getInstance().getImage("icons/apps/calendar-select.png")); //$NON-NLS-1$
        endDateChooser.setLayoutData(layoutData103);
        if (thoughtEvent != null) {
            if (thoughtEvent.getEndDate() != null) {
                endDateChooser.setValue(new Date(thoughtEvent.getEndDate().getTime()));
            }
            endDateChooser.addModifyListener(new EndDateModifyListener2(this));
        }
        else {
            if (eventVersion.getEndDate() != null) {
                endDateChooser.setValue(new Date(eventVersion.getEndDate().getTime()));
            }
        }

        section.setClient(composite);
        if (eventVersion != null) { // this is Event Version, not Event
                                    // so we shouldn't let change anything
            if (UiHelper.isDarkTheme()) {
                startDateChooser.setEditable(false);
                endDateChooser.setEditable(false);
                locationText.setEditable(false);
            }
            else {
                startDateChooser.setEnabled(false);
                endDateChooser.setEnabled(false);
                locationText.setEnabled(false);
            }
        }
        // Map CSS style
        locationText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        // The CSS class goes on the chooser's first child control rather than on the combo itself,
        // which requires the chooser to have at least one child.
        startDateChooser.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName",
            "STInputText");
        endDateChooser.getChildren()[0].setData("org.eclipse.e4.ui.css.CssClassName",
            "STInputText");
    }

    /**
     * Returns the current text, or null before buildSection has created the field.
     */
    public String getLocation()
    {
        String location = null;
        if (locationText != null) {
            location = locationText.getText();
        }
        return location;
    }

    public void setLocation(final String location)
    {
        if (locationText != null) {
            // Setting the text fires LocationModifyListener, so in event mode this also marks the
            // editor dirty.
            locationText.setText(location);
        }
    }

    /**
     * Converts the chooser's Date to a Timestamp with the same millisecond value; returns null
     * when no date is chosen or the section is not built yet.
     */
    public Timestamp getStartDate()
    {
        Timestamp startDate = null;
        if (startDateChooser != null && startDateChooser.getValue() != null) {
            startDate = new Timestamp(startDateChooser.getValue().getTime());
        }
        return startDate;
    }

    /**
     * date must not be null, since its getTime is called unconditionally.
     */
    public void setStartDate(final Timestamp date)
    {
        if (startDateChooser != null) {
            startDateChooser.setValue(new Date(date.getTime()));
        }
    }

    /**
     * Same conversion as getStartDate, applied to the end date chooser.
     */
    public Timestamp getEndDate()
    {
        Timestamp endDate = null;
        if (endDateChooser != null && endDateChooser.getValue() != null) {
            endDate = new Timestamp(endDateChooser.getValue().getTime());
        }
        return endDate;
    }

    /**
     * Same precondition as setStartDate: a null date throws.
     */
    public void setEndDate(final Timestamp date)
    {
        if (endDateChooser != null) {
            endDateChooser.setValue(new Date(date.getTime()));
        }
    }

    /**
     * Has an effect only for a live event opened in an editor: it flags the editor dirty and marks
     * the thought, by id, in the shared ThoughtMarkSet.
     */
    final void notifyChanged()
    {
        if (editors != null && thoughtEvent != null) {
            editors.setDirty(true);
            ThoughtMarkSet.getInstance().setMarked(true, thoughtEvent.getId());
        }
    }
}
