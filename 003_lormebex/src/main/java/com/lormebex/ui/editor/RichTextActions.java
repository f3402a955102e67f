/*
 * Builds the rich text editor's actions on top of the library ActionFactory. It restyles the
 * inherited formatting, alignment, list, indent and font-style actions with this application's
 * icons and labels, and adds link, sub-thought, clipboard and print actions that are created
 * lazily and then cached in fields. createActionsList fills the inherited resList with formatting
 * and link items, while createContextItems returns a longer list that also has the sub-thought,
 * clipboard and print entries. Clipboard and print actions keep this factory and reach the viewer
 * through it only when they run. Their accelerators use Ctrl when isWindows is true and Command
 * otherwise.
 */
package com.lormebex.ui.editor;

import static com.lormebex.ui.support.UiHelper.isWindows;

import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.ui.editor.actions.CreateSubThoughtAction;
import com.lormebex.ui.editor.actions.HighlightAction;
import com.lormebex.ui.editor.actions.InsertLinkAction;
import com.lormebex.ui.editor.actions.RemoveLinkAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;

public class RichTextActions extends ActionFactory {

	/**
	 * Labels from Messages are applied to the inherited formatting actions as both their text and
	 * their tooltip.
	 */
	private static final String underlineLabel = Messages.RichTextActionFactory_3;
	private static final String italicLabel = Messages.RichTextActionFactory_4;
	private static final String strikeThroughLabel = Messages.RichTextActionFactory_2;
	private static final String boldLabel = Messages.RichTextActionFactory_5;

	/**
	 * Each of these is created on first use and then reused, so every list built by this factory
	 * shares the same action instances.
	 */
	private RemoveLinkAction removeLinkAction;
	private InsertLinkAction newLinkAction;
	private CreateSubThoughtAction addAction;
	private Action copyAction;
	private Action pasteAction;
	private Action cutAction;
	private Action printAction;

	public RichTextActions(LayerManager manager, RichTextViewer viewer) {
		super(manager, viewer);
		// initContainers must run before createActionsList fills resList; building that list here
		// also creates removeLinkAction, which selectionChanged expects to be non-null.
		initContainers();
		createActionsList();
	}

	@Override
	public ArrayList<IContributionItem> createActionsList() {
		// Replaces resList on every call, so items from an earlier call are dropped rather than
		// duplicated.
		resList = new ArrayList<IContributionItem>();
		/* formats */
		resList.add(new ActionContributionItem(getBoldAction()));
		resList.add(new ActionContributionItem(getItalicAction()));
		resList.add(new ActionContributionItem(getUnderlineAction()));
		resList.add(new ActionContributionItem(getStrikeThroughAction()));

		resList.add(new Separator());
		/* links */
		resList.add(new ActionContributionItem(getNewLinkAction()));
		resList.add(new ActionContributionItem(getRemoveLinkAction()));

		resList.add(new Separator());

		return resList;
	}

	public List<IContributionItem> createContextItems() {

		// A new list is built on each call, but the cached actions inside it are the same objects
		// used in resList; the order is formats, then links and sub-thought, then clipboard, then
		// print, with separators between the groups.
		List<IContributionItem> items = new ArrayList<IContributionItem>();
		/* formats */
		items.add(new ActionContributionItem(getBoldAction()));
		items.add(new ActionContributionItem(getItalicAction()));
		items.add(new ActionContributionItem(getUnderlineAction()));
		items.add(new ActionContributionItem(getStrikeThroughAction()));

		items.add(new Separator());

		/* links */
		items.add(new ActionContributionItem(getNewLinkAction()));
		items.add(new ActionContributionItem(getRemoveLinkAction()));
		items.add(new ActionContributionItem(getAddAction()));

		items.add(new Separator());

		/* moves */
		items.add(new ActionContributionItem(getCutAction()));
		items.add(new ActionContributionItem(getCopyAction()));
		items.add(new ActionContributionItem(getPasteAction()));

		items.add(new Separator());

		/* print */
		items.add(new ActionContributionItem(getPrintAction()));

		return items;
	}

	private IAction getPrintAction() {
		if (null == printAction) {
			// The print action reads the viewer through this factory when it runs, so it only
			// works when that viewer is a ThoughtEditorContent.
			printAction = new PrintAction(this, Messages.Print);

			ImageDescriptor descriptor = Activator //
					.getImageDescriptor("icons/apps/printer.png");
			printAction.setImageDescriptor(descriptor);
			// The accelerator ORs a modifier bit with the key character: SWT.CTRL | 'P' when
			// isWindows is true, SWT.COMMAND | 'P' otherwise.
			printAction.setAccelerator(getModifierKey() | 'P');
		}
		return printAction;
	}

	/**
	 * Starts from Command and switches to Ctrl only when isWindows is true, so every platform for
	 * which it is false gets SWT.COMMAND.
	 */
	private int getModifierKey() {
		int modifier = SWT.COMMAND;
		if (isWindows()) {
			modifier = SWT.CTRL;
		}
		return modifier;
	}

	private IAction getCopyAction() {
		if (null == copyAction) {
			// Uses the same modifier scheme as print, giving Ctrl+C or Command+C; running it does
			// nothing unless the viewer is a RichTextViewer.
			copyAction = new CopyAction(this, Messages.Copy);
			copyAction.setAccelerator(getModifierKey() | 'C');
		}
		return copyAction;
	}

	private IAction getPasteAction() {
		if (null == pasteAction) {
			pasteAction = new PasteAction(this, Messages.Paste);
			pasteAction.setAccelerator(getModifierKey() | 'V');
		}
		return pasteAction;
	}

	private IAction getCutAction() {
		if (null == cutAction) {
			cutAction = new CutAction(this, Messages.Cut);
			cutAction.setAccelerator(getModifierKey() | 'X');
		}
		return cutAction;
	}

	@Override
	public IAction getBoldAction() {
		// The icon, label and tooltip are applied again on every call to whatever action the
		// superclass returns, so both list builders get the styled action.
		IAction action = super.getBoldAction();
		ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/text_bold.png");

		action.setImageDescriptor(descriptor);
		action.setText(boldLabel);
		action.setToolTipText(boldLabel);
		return action;
	}

	@Override
	public IAction getItalicAction() {
		IAction action = super.getItalicAction();
		ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/text_italic.png");

		action.setImageDescriptor(descriptor);
		action.setText(italicLabel);
		action.setToolTipText(italicLabel);
		return action;
	}

	@Override
	public IAction getUnderlineAction() {
		IAction action = super.getUnderlineAction();
		ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/text_underline.png");

		action.setImageDescriptor(descriptor);
		action.setText(underlineLabel);
		action.setToolTipText(underlineLabel);
		return action;
	}

	@Override
	public IAction getStrikeThroughAction() {
		IAction action = super.getStrikeThroughAction();
		ImageDescriptor des = Activator.getImageDescriptor("icons/editor/text_strikethrough.png");
		action.setImageDescriptor(des);
		action.setText(strikeThroughLabel);
		action.setToolTipText(strikeThroughLabel);
		return action;
	}

	@Override
	public IAction getAlignLeftAction() {
		// Only the icon is replaced here; the text and tooltip stay as the superclass set them, as
		// in the other alignment, list, indent and font-style overrides.
		IAction action = super.getAlignLeftAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_align_left.png");
		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getAlignRightAction() {
		IAction action = super.getAlignRightAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_align_right.png");

		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getAlignCenterAction() {
		IAction action = super.getAlignCenterAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_align_center.png");

		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getAlignJustifyAction() {
		IAction action = super.getAlignJustifyAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_align_justify.png");

		action.setImageDescriptor(descriptor);
		return action;
	}

	public IAction getNewLinkAction() {
		if (null == newLinkAction) {
			ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/link.png");
			// Public, unlike the other lazy getters; it is built once with the layer manager and
			// viewer that were passed to the constructor.
			newLinkAction = new InsertLinkAction(Messages.RichTextActionFactory_0, descriptor, manager, viewer);
		}
		return newLinkAction;
	}

	private IAction getRemoveLinkAction() {
		if (null == removeLinkAction) {
			ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/link_delete.png");
			// Kept in a typed field because selectionChanged calls updateEnabledState on it.
			removeLinkAction = new RemoveLinkAction(Messages.RichTextActionFactory_1, descriptor, manager, viewer);
		}
		return removeLinkAction;
	}

	private IAction getAddAction() {
		if (null == addAction) {
			ImageDescriptor descriptor = Activator.getImageDescriptor("icons/apps/add.png");
			// This action appears only in the context menu list, not in resList.
			addAction = new CreateSubThoughtAction(Messages.RichTextActionFactory_6, descriptor, manager, viewer);
		}
		return addAction;
	}

	@Override
	public IAction getBulletedListAction() {
		IAction action = super.getBulletedListAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_list_bullets.png");

		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getNumberedListAction() {
		IAction action = super.getNumberedListAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_list_numbers.png");

		action.setImageDescriptor(descriptor);
		return action;
	}

	public IAction getBackgroundColorAction() {
		// Not cached, unlike the lazy getters: each call returns a new HighlightAction with a
		// fixed English label and without the viewer.
		final ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/paintbrush.png");
		return new HighlightAction("Text marker", descriptor, manager);
	}

	@Override
	public IAction getCustomizeFontStyleAction() {
		IAction action = super.getCustomizeFontStyleAction();
		final ImageDescriptor descriptor = Activator.getImageDescriptor("icons/editor/style.png");
		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getDecreaseFirstLineIndentAction() {
		IAction action = super.getDecreaseFirstLineIndentAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_indent_remove.png");
		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public IAction getIncreaseFirstLineIndentAction() {
		IAction action = super.getIncreaseFirstLineIndentAction();
		final ImageDescriptor descriptor = Activator //
				.getImageDescriptor("icons/editor/text_indent.png");
		action.setImageDescriptor(descriptor);
		return action;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The superclass updates its own state first, then the remove-link action rechecks whether
		// it should be enabled for the new selection.
		super.selectionChanged(event);
		removeLinkAction.updateEnabledState();
	}
}
