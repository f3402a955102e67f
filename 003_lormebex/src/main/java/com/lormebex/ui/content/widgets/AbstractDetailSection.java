/*
 * Base class for the detail sections of the form. Subclasses build their widgets in buildSection
 * and use the protected helpers to color sections, composites and labels for the current light or
 * dark theme, to get grid layout data, and to put an icon toolbar in a section's title bar. Each
 * helper looks up the theme and the ColorManager singleton on every call, so a widget gets the
 * colors of the theme active when it is styled. Only sections whose shown data can change override
 * refresh.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractDetailSection {

	protected static final int SPACING_SMALL = 10;

	protected static final int SPACING_MEDIUM = 10;

	protected static final int SPACING_LARGE = 20;

	// static message
	protected static final String attachmentJobLabel = Messages.AddAttachmentJob_1;

	/**
	 * Abstract call to create a section.
	 * 
	 * @param form
	 */
	protected abstract void buildSection(Form form);

	/**
	 * Shows the section's data anew; sections whose data does not change while they are shown
	 * keep this empty default.
	 */
	public void refresh() {
	}

	/**
	 * Style a section.
	 * 
	 * @param sect
	 */
	protected void styleSection(Section sect) {
		// A null section is ignored, so callers need not check before styling.
		if (sect == null) {
			return;
		}

		// Dark theme: mid grey title bar and body with white text. Light theme: grey 235 with
		// black text. The border is grey 196 in both.
		if (UiHelper.isDarkTheme()) {
			sect.setTitleBarGradientBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
			sect.setTitleBarBorderColor(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_196));
			sect.setTitleBarBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
			sect.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
			sect.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		} else {
			sect.setTitleBarGradientBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_235));
			sect.setTitleBarBorderColor(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_196));
			sect.setTitleBarBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_235));
			sect.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_235));
			sect.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
		}
	}

	/**
	 * Style a composite.
	 * 
	 * @param comp
	 */
	protected void styleComposite(Composite comp) {

		if (comp == null) {
			return;
		}

		// Uses the same background and foreground pairs as styleSection, so a section's client
		// composite blends into the section.
		if (UiHelper.isDarkTheme()) {
			comp.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
			comp.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		} else {
			comp.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.GREY_235));
			comp.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
		}
	}

	/**
	 * Style a label.
	 * 
	 * @param label
	 */
	protected void styleLabel(Label label) {

		if (label == null) {
			return;
		}

		if (UiHelper.isDarkTheme()) {
			label.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.MID_GREY));
			label.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		} else {
			// In the light theme labels get a white background, not the grey 235 used for sections
			// and composites.
			label.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
			label.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
		}
	}

	/**
	 * The section fills the row's width and takes extra horizontal space, but it never takes extra
	 * height.
	 */
	protected GridData createSectionLayoutData() {
		GridData thoughtTextGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		thoughtTextGridData.horizontalSpan = 0;
		thoughtTextGridData.grabExcessHorizontalSpace = true;
		thoughtTextGridData.horizontalIndent = 0;
		thoughtTextGridData.verticalIndent = 0;
		thoughtTextGridData.grabExcessVerticalSpace = false;

		return thoughtTextGridData;
	}

	/**
	 * Fills the cell both ways and grabs extra width and height.
	 */
	protected GridData createFillLayoutData() {

		GridData rateGridData = new GridData(GridData.FILL_BOTH);
		rateGridData.grabExcessHorizontalSpace = true;
		rateGridData.grabExcessVerticalSpace = true;
		rateGridData.horizontalSpan = 0;

		return rateGridData;
	}

	/**
	 * Builds a flat toolbar as a child of the given section, holding one action that shows the
	 * icon loaded through Activator. The toolbar control is returned so the caller can set it as
	 * the section's text client.
	 */
	protected Control createToolbarButton(Section alinkSect, String iconPath, String tooltip) {

		ToolBarManager toolbarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolbarManager.createControl(alinkSect);

		if (UiHelper.isDarkTheme()) {
			toolbar.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE));
		} else {
			toolbar.setForeground(ColorManager.getInstance().getThemeColor(ColorPalette.BLACK));
		}

		ImageDescriptor toolbarButtonImage = Activator.getImageDescriptor(iconPath);

		Action toolbarButtonAction = new ToolbarAction(this, tooltip, toolbarButtonImage);
		// The action is disabled, so the same image is given as the disabled image. This keeps the
		// icon from being drawn greyed out while it cannot be clicked.
		toolbarButtonAction.setDisabledImageDescriptor(toolbarButtonImage);
		toolbarButtonAction.setEnabled(false);

		toolbarManager.add(toolbarButtonAction);

		// Forces the toolbar items to be created from the manager's contributions; without it the
		// toolbar stays empty.
		toolbarManager.update(true);

		return toolbar;
	}

	/**
	 * Yields 0 on Windows and 1 on any other platform.
	 */
	protected int getStyleIndex() {
		if (UiHelper.isWindows()) {
			return 0;
		} else {
			return 1;
		}
	}

}
