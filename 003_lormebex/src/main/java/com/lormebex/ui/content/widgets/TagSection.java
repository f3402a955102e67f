/*
 * Builds a collapsible form section that lists the tags of one thought as pairs of an icon label
 * and a name label, with the tag count in the title. buildSection must run before refresh or
 * editTags, because both use the section and client it creates. refresh disposes every label pair
 * and rebuilds them from a fresh database query. Both toolbar actions call editTags, which runs
 * EditTagsHandler when a license is present and otherwise shows a SorryDialog. Mouse listeners on
 * each label receive this section and their tag. revealTagInTree and hideTagLabel are open to
 * other code in the package.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.handlers.thought.EditTagsHandler;
import com.lormebex.ui.navigator.model.RankedNode;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.navigator.viewers.TaggedViewer;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Section listing the tags of a thought.
 * 
 */
public class TagSection extends AbstractDetailSection {

    /**
     * Used as the text of the icon action in the section's toolbar.
     */
    private static final String sectionTitleKey = Messages.TagSection_0;
    private static final String editActionText = Messages.TagSection_3;

    private Thought thought;
    /**
     * Maps each icon label to its name label; with no tags it maps a blank label to the "no tags"
     * message, so disposal and hiding always work on pairs.
     */
    private Map<Label, Label> labelPairs;
    private FormToolkit toolkit;
    private Composite client;
    private Section section;

    /**
     * Constructor.
     */
    public TagSection(final Thought thought, final FormToolkit toolkit) {
        this.thought = thought;
        labelPairs = new HashMap<Label, Label>();
        this.toolkit = toolkit;
    }

    @Override
    public void buildSection(final Form form) {

        // Tags are loaded first; if the query fails, loadTags returns an empty list and the "no
        // tags" message is shown.
        final List<Tag> tags = loadTags();

        // TWISTIE lets the user collapse the section; the title bar hosts the toolbar set below.
        section = new Section(form.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);

        section.setText(buildTitle());
        section.setLayoutData(createSectionLayoutData());
        styleSection(section);

        final ToolBar toolbar = createToolBar(section);
        section.setTextClient(toolbar);

        client = toolkit.createComposite(section);
        final GridData clientLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        clientLayoutData.heightHint = 100;

        // Eight columns with two cells per tag (icon, then name) place four tags on each row.
        final GridLayout clientLayout = new GridLayout(8, false);
        client.setLayout(clientLayout);
        client.setLayoutData(clientLayoutData);
        styleComposite(client);
        section.setRedraw(true);

        // Labels are created after client is assigned, because createTagLabels returns early while
        // client is null.
        createTagLabels(tags);

        // The client is attached only after its labels exist.
        section.setClient(client);
    }

    /**
     * Counts the tags through a separate DAO query; the count is appended only when above zero,
     * e.g. 3 tags give the base label plus " (3)". If the count fails, the error is logged and the
     * base label is returned without a count.
     */
    private String buildTitle() {

        String baseLabel = Messages.TagSection_1;

        try {
            final long tagCount = DaoProvider.getTagDao().countTagsByThought(thought.getId());

            if (tagCount > 0) {
                baseLabel = baseLabel + " (" + String.valueOf(tagCount) + ")";
            }

        } catch (final ThoughtDataException e) {
            LogHelper.logError("Can't get count of tags.", e);
        }

        return baseLabel;
    }

    /**
     * Requires buildSection to have run, since section and client are used without null checks.
     */
    @Override
    public void refresh() {
        disposeTagLabels();

        final List<Tag> tags = loadTags();
        createTagLabels(tags);

        section.setText(buildTitle());

        // Collapsing and re-expanding makes the section lay out the new labels; a collapsed
        // section is left collapsed.
        if (section.isExpanded()) {
            section.setExpanded(false);
            section.setExpanded(true);
        }
    }

    /**
     * Disposes both labels of each pair, then clears the map so no disposed widgets stay
     * referenced.
     */
    private void disposeTagLabels() {

        for (final Map.Entry<Label, Label> entry : labelPairs.entrySet()) {
            entry.getKey().dispose();
            entry.getValue().dispose();
        }

        labelPairs.clear();

    }

    /**
     * Create all image / text label and associated text label controls.
     * @param tags - List<Tag>, collection of tags to display.
     */
    private void createTagLabels(final List<Tag> tags) {

        // Guards against calls made before buildSection has created the client.
        if (client == null) {
            LogHelper.log("Section client is null, can't create tag icons!");
            return;
        }

        final ImageManager imageManager = ImageManager.getInstance();
        final String imageKey = "icons/apps/tag.png";
        final GridData gridData = new GridData();
        // Indents each icon label five pixels from the previous cell.
        gridData.horizontalIndent = 5;

        // An empty list gets a message label plus a blank label stored as one pair, so a later
        // refresh disposes both.
        if (tags.size() == 0) {
            final Label noLabelsFoundLabel = toolkit.createLabel(client, Messages.TagSection_2, SWT.WRAP);

            if (UiHelper.isDarkTheme()) {
                noLabelsFoundLabel.setBackground(ColorManager.getInstance().getNamedColor(
                        ColorPalette.MID_GREY));
            } else {
                noLabelsFoundLabel.setBackground(ColorManager.getInstance().getNamedColor(
                        ColorPalette.WHITE));
            }

            final Label dummyLabel = toolkit.createLabel(client, "", SWT.WRAP);
            labelPairs.put(dummyLabel, noLabelsFoundLabel);
            return;
        }

        for (final Tag tag : tags) {

            final Label iconLabel = toolkit.createLabel(client, "", SWT.WRAP);
            iconLabel.setLayoutData(gridData);
            iconLabel.setImage(imageManager.getImage(imageKey));
            // The tooltip is the message prefix followed by the tag name.
            final String theText = Messages.TagSection_4 + tag.getTagName();
            iconLabel.setToolTipText(theText);

            if (UiHelper.isDarkTheme()) {
                iconLabel.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.MID_GREY));
            } else {
                iconLabel.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.WHITE));
            }

            // Icon and name labels get different listener classes, each given this section and the
            // tag.
            iconLabel.addMouseListener(new TagIconMouseListener(this, tag));
            final Label label = toolkit.createLabel(client, tag.getTagName(), SWT.WRAP);
            // The name label keeps its icon label in its data, so hideTagLabel can find the icon
            // when given the name label, since the map is keyed only by icons.
            label.setData(iconLabel);
            label.setToolTipText(Messages.TagSection_5 + tag.getTagName());

            if (UiHelper.isDarkTheme()) {
                label.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.MID_GREY));
            } else {
                label.setBackground(ColorManager.getInstance().getNamedColor(ColorPalette.WHITE));
            }

            label.addMouseListener(new TagNameMouseListener(this, tag));

            // The icon label is the key and the name label the value.
            labelPairs.put(iconLabel, label);
        }

    }

    /**
     * Reveal tag in tree navigator.
     * @param tag - {@link Tag}, tag to reveal.
     */
    void revealTagInTree(final Tag tag) {

        // Searches only the direct children of the tagged tree's root group for a RankedNode whose
        // depth equals the tag id; on the first match it expands that node one level, selects it
        // and stops. Nothing happens if there is no tagged viewer, the input is not a
        // ThoughtGroup, or nothing matches.
        final TaggedViewer viewer = Activator.getDefault().getThoughtsNavigator().getTaggedController();

        if (viewer == null) {
            return;
        }

        final TreeViewer tv = viewer.getTaggedTreeViewer();
        final Object input = tv.getInput();
        if (input instanceof ThoughtGroup) {
            final ThoughtGroup tg = (ThoughtGroup) input;

            for (final ThoughtGroup shelf : tg.getChildren()) {
                if (shelf instanceof RankedNode) {
                    final RankedNode rn = (RankedNode) shelf;

                    if (rn.getDepth() == tag.getTagId()) {
                        tv.expandToLevel(rn, 1);
                        // The shelf item is selected in the viewer before the node is selected in
                        // the tree.
                        viewer.selectShelfItem();
                        final StructuredSelection sSel = new StructuredSelection(rn);
                        // Passing true also scrolls the tree so the selected node is visible.
                        tv.setSelection(sSel, true);
                        return;
                    }
                }
            }

        }
    }

    /**
     * Load associated tags.
     * @return - List<Tag>, list of tags.
     */
    private List<Tag> loadTags() {

        // Starts as an empty list so a failed query still returns a usable, empty result after the
        // error is reported.
        List<Tag> result = new ArrayList<Tag>();

        try {
            TagDao dao = DaoService.getDao(TagDao.class);
            result = dao.findTagsByThought(thought.getId());

        } catch (final ThoughtDataException e) {
            ErrorReporter.reportError("DB-Error", "Can't retrieve tags!", e, true);
        }

        return result;
    }

    /**
     * Create the toolbar and associated actions.
     * @param section - {@link Section}, place the toolbar is contained in
     */
    private ToolBar createToolBar(final Section section) {

        // SWT.RIGHT is the style of the toolbar control shown in the section's title bar.
        final ToolBarManager manager = new ToolBarManager(SWT.RIGHT);
        final ToolBar toolbar = manager.createControl(section);
        final ImageDescriptor id = Activator.getImageDescriptor("icons/apps/tag.png");
        // Both actions hold this section and the Section, expand it if needed and call editTags.
        final Action toolbarTitle = new EditTagsAction(this, sectionTitleKey, id, section);
        final Action editTags = new TagEditToolAction(this, editActionText, IAction.AS_PUSH_BUTTON, section);

        manager.add(toolbarTitle);
        manager.add(editTags);
        // Forces the toolbar to create its items now, before the toolbar is returned and set as
        // text client.
        manager.update(true);
        return toolbar;
    }

    /**
     * Hide label that hosts tag icon and its text label.
     */
    protected void hideTagLabel(final Label label) {

        // Accepts either label of a pair: an icon label is a map key and hides its name label; any
        // other label must be a name label whose data holds its icon label. Both labels of the
        // pair end up hidden.
        if (labelPairs.containsKey(label)) {
            final Label tagLabel = labelPairs.get(label);
            tagLabel.setVisible(false);
        } else {
            final Label data = (Label) label.getData();
            data.setVisible(false);
        }
        label.setVisible(false);
    }

    /**
     * Hook to invoke editing tags.
     */
    final void editTags() throws ExecutionException {

        // The unlicensed branch uses client's shell, so buildSection must have run first.
        if (LicenseChecker.isLicensed()) {

            final EditTagsHandler handler = new EditTagsHandler();
            // The handler runs with a null event; its ExecutionException goes to the calling
            // action, which reports it.
            handler.execute(null);

        } else {
            final SorryDialog sorryDialog = new SorryDialog(client.getShell());
            sorryDialog.open();
        }
    }

}
