/*
 * Builds a fixed, non-interactive notice dialog: a 48px app icon beside a headline and intro text,
 * then a column of icon-and-text rows, a closing text and a clickable link. All widgets are placed
 * with FormLayout attachments, each row hanging below the icon of the row above. The button bar
 * holds two custom buttons that open one of two configured URLs in the system's default program
 * and close the dialog, plus a Close button that goes through the normal JFace OK path. Clicks on
 * the link are passed to SorryLinkListener, which opens the same URL as the primary button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class SorryDialog extends StandardDialog {
	
	/**
	 * Opened by the secondary button; read from Messages once when the class loads.
	 */
	private static final String secondaryUrl = Messages.SorryDialog_5; 
	/**
	 * Package-private so that SorryLinkListener can open the same URL as the primary button.
	 */
	static final String primaryUrl = Messages.SorryDialog_6;

	/**
	 * Horizontal offset of each row icon from the right of the app icon; it is 3 px more than the
	 * 20 px used for the headline and intro, so the rows sit slightly indented.
	 */
	private static final int LABEL_INDENT = 23;
	/**
	 * Custom button IDs recognised in buttonPressed; they must differ from IDialogConstants.OK_ID,
	 * otherwise the Close button would launch a URL.
	 */
	private static final int PRIMARY_BUTTON_ID = 100;
	private static final int SECONDARY_BUTTON_ID = 101;

	public SorryDialog(final Shell parent) {
		super(parent, 470, 470, Messages.SorryDialog_0);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		// The superclass creates the container; its layout is then replaced with a FormLayout, so
		// every child below needs its own FormData.
		final Composite container = (Composite) super.createDialogArea(parent);

		final FormLayout formLayout = new FormLayout();
		formLayout.marginTop = 15;
		container.setLayout(formLayout);

		FormData formData = new FormData();
		// No top attachment is set, so the icon sits at the layout's 15 px top margin.
		formData.left = new FormAttachment(container, 15);
		final Label imageLabel = new Label(container, SWT.NONE);
		imageLabel.setLayoutData(formData);
		imageLabel.setImage(ImageManager.getInstance().getImage("icons/icon-48.png"));

		formData = new FormData();
		// Headline starts 20 px right of the app icon and wraps at 300 px; with no top attachment
		// it is aligned to the top margin like the icon.
		formData.left = new FormAttachment(imageLabel, 20);
		formData.width = 300;
		final Label headlineLabel = new Label(container, SWT.WRAP);
		headlineLabel.setLayoutData(formData);
		headlineLabel.setText(Messages.SorryDialog_2);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, 20);
		// Intro text goes 20 px below the headline, so its position follows however many lines the
		// headline wraps to.
		formData.top = new FormAttachment(headlineLabel, 20);
		formData.width = 300;
		final Label introLabel = new Label(container, SWT.WRAP);
		introLabel.setLayoutData(formData);
		introLabel.setText(Messages.SorryDialog_7);

		// Each feature row is built the same way: an icon LABEL_INDENT px right of the app icon
		// and 10 px below the previous row's icon, then a wrapping text 10 px right of that icon
		// sharing the same top attachment. For example, if the intro ends at y = 120, this row
		// starts at y = 130 and the next at 130 plus this icon's height plus 10.
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(introLabel, 10);
		final Label refreshIconLabel = new Label(container, SWT.NONE);
		refreshIconLabel.setLayoutData(formData);
		refreshIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/arrow_refresh.png"));

		formData = new FormData();
		formData.left = new FormAttachment(refreshIconLabel, 10);
		formData.top = new FormAttachment(introLabel, 10);
		// Each row's text width is fixed here (290, 250, or TEXT_WIDTH for later rows), and
		// wrapping happens at that width.
		formData.width = 290;
		final Label refreshTextLabel = new Label(container, SWT.WRAP);
		refreshTextLabel.setLayoutData(formData);
		refreshTextLabel.setText(Messages.SorryDialog_8);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		// The row spacing follows the icon's height, not the height of the wrapped text beside it.
		formData.top = new FormAttachment(refreshIconLabel, 10);
		final Label projectIconLabel = new Label(container, SWT.NONE);
		projectIconLabel.setLayoutData(formData);
		projectIconLabel.setImage(ImageManager.getInstance().getImage("icons/items/projectThought.png"));

		formData = new FormData();
		formData.left = new FormAttachment(projectIconLabel, 10);
		formData.top = new FormAttachment(refreshIconLabel, 10);
		formData.width = 250;
		final Label projectTextLabel = new Label(container, SWT.WRAP);
		projectTextLabel.setLayoutData(formData);
		projectTextLabel.setText(Messages.SorryDialog_9);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(projectIconLabel, 10);
		final Label tagIconLabel = new Label(container, SWT.NONE);
		tagIconLabel.setLayoutData(formData);
		tagIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/tag.png"));

		formData = new FormData();
		formData.left = new FormAttachment(tagIconLabel, 10);
		formData.top = new FormAttachment(projectIconLabel, 10);
		// TEXT_WIDTH is not declared in this class, so it is inherited from the StandardDialog
		// hierarchy.
		formData.width = TEXT_WIDTH;
		final Label tagTextLabel = new Label(container, SWT.WRAP);
		tagTextLabel.setLayoutData(formData);
		tagTextLabel.setText(Messages.SorryDialog_10);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(tagIconLabel, 10);
		final Label attachIconLabel = new Label(container, SWT.NONE);
		attachIconLabel.setLayoutData(formData);
		attachIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/attach.png"));

		formData = new FormData();
		formData.left = new FormAttachment(attachIconLabel, 10);
		formData.top = new FormAttachment(tagIconLabel, 10);
		formData.width = TEXT_WIDTH;
		final Label attachTextLabel = new Label(container, SWT.WRAP);
		attachTextLabel.setLayoutData(formData);
		attachTextLabel.setText(Messages.SorryDialog_1);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(attachIconLabel, 10);
		final Label colorIconLabel = new Label(container, SWT.NONE);
		colorIconLabel.setLayoutData(formData);
		colorIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/color_swatch.png"));

		formData = new FormData();
		formData.left = new FormAttachment(colorIconLabel, 10);
		formData.top = new FormAttachment(attachIconLabel, 10);
		formData.width = TEXT_WIDTH;
		final Label colorTextLabel = new Label(container, SWT.WRAP);
		colorTextLabel.setLayoutData(formData);
		colorTextLabel.setText(Messages.SorryDialog_11);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(colorIconLabel, 10);
		final Label sortIconLabel = new Label(container, SWT.NONE);
		sortIconLabel.setLayoutData(formData);
		sortIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/sort-by-own.png"));

		formData = new FormData();
		formData.left = new FormAttachment(sortIconLabel, 10);
		formData.top = new FormAttachment(colorIconLabel, 10);
		formData.width = TEXT_WIDTH;
		final Label sortTextLabel = new Label(container, SWT.WRAP);
		sortTextLabel.setLayoutData(formData);
		sortTextLabel.setText(Messages.SorryDialog_12);

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(sortIconLabel, 10);
		final Label collectionIconLabel = new Label(container, SWT.NONE);
		collectionIconLabel.setLayoutData(formData);
		collectionIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/collection.png"));

		formData = new FormData();
		formData.left = new FormAttachment(collectionIconLabel, 10);
		formData.top = new FormAttachment(sortIconLabel, 10);
		formData.width = TEXT_WIDTH;
		final Label collectionTextLabel = new Label(container, SWT.WRAP);
		collectionTextLabel.setLayoutData(formData);
		collectionTextLabel.setText(Messages.SorryDialog_13);

		// The closing text has no icon; it is indented like the row icons and sits 10 px below the
		// last row's icon.
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(collectionIconLabel, 10);
		formData.width = TEXT_WIDTH;
		final Label closingLabel = new Label(container, SWT.WRAP);
		closingLabel.setLayoutData(formData);
		closingLabel.setText(Messages.SorryDialog_14);

		formData = new FormData();
		// The link is placed 25 px from the container's left and 30 px below the closing text, so
		// it is set apart from the rows.
		formData.left = new FormAttachment(container, 25);
		formData.top = new FormAttachment(closingLabel, 30);
		final Link link = new Link(container, SWT.NONE);
		// The link background is set explicitly from the dark or light palette colour, depending
		// on UiHelper.isDarkTheme.
		if (UiHelper.isDarkTheme()) {
			link.setBackground(ColorManager.getInstance().getColor(ColorPalette.DARK_BACKGROUND));
		} else {
			link.setBackground(ColorManager.getInstance().getColor(ColorPalette.LIGHT_BACKGROUND));
		}
		link.setLayoutData(formData);
		// The font is scaled relative to the link widget, at base size 13.
		link.setFont(UiHelper.getScaledFont(link, 13));
		link.setText(Messages.SorryDialog_15);
		// Any anchor in the link text triggers the listener, which always opens primaryUrl.
		link.addListener(SWT.Selection, new SorryLinkListener(this));

		return container;
	}

	/**
	 * Each custom button launches its URL and closes the dialog. super.buttonPressed is still
	 * reached for every ID; JFace only acts there for OK_ID (okPressed) and CANCEL_ID, so the
	 * Close button is handled there.
	 */
	@Override
	protected void buttonPressed(final int buttonId) {
		if (buttonId == PRIMARY_BUTTON_ID) {
			Program.launch(primaryUrl);
			close();
		}
		if (buttonId == SECONDARY_BUTTON_ID) {
			Program.launch(secondaryUrl);
			close();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, PRIMARY_BUTTON_ID, Messages.SorryDialog_16, false);
		createButton(parent, SECONDARY_BUTTON_ID, Messages.SorryDialog_17, false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}
}
