/*
 * Shows a dialog where the user picks one of ten theme colors, each offered as a radio button with
 * a colored marker image and a label whose text comes mostly from preferences. The choice lives in
 * selectedColor: the constructor seeds it, the swatch builders read it through isSelected to
 * pre-check the matching radio, ColorSelectionListener (attached by createSwatchButton) overwrites
 * it, and getColor hands it back. createDialogArea builds fixed rows on a FormLayout from the
 * buttons made by createSwatchButtons. createPaletteArea builds a two-column grid through
 * createPalette, addSwatchLabel, swatchIdFor and colorName. Both keep the same color order: white,
 * orange, yellow, green, cyan, blue, pink, magenta, red, then grey.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageKey;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MarkWithColorDialog extends StandardDialog {

	/**
	 * Button and title texts are static, so they are resolved from Messages once per class load,
	 * not once per dialog.
	 */
	private static final String okLabel = Messages.MARK_WITH_COLOR_DIALOG_0;
	private static final String dialogTitle = Messages.MARK_WITH_COLOR_DIALOG_1;
	
	/**
	 * Supplies the user-editable names for every color except white; they are read while the area
	 * is built, so labels show the names current at that moment.
	 */
	private PreferenceAccessor preferences = PreferenceAccessor.getInstance();
	/**
	 * Package-private so ColorSelectionListener in the same package can assign it; isSelected
	 * compares against it and getColor returns it.
	 */
	Color selectedColor;
	/**
	 * Only the constructor reads this field; the other methods fetch ColorManager.getInstance()
	 * themselves.
	 */
	private static final ColorManager colorRegistry = ColorManager.getInstance();
	
	/**
	 * A null color falls back to the theme white, so with new MarkWithColorDialog(shell, null) the
	 * white radio starts checked; a non-null color that matches no palette entry leaves every
	 * radio unchecked.
	 */
	public MarkWithColorDialog(Shell shell, Color color) {
		super(shell,  290, 390, dialogTitle);
		if (color == null) {
			selectedColor = colorRegistry.getThemeColor(ColorPalette.WHITE);
		}
		else {
			selectedColor = color;
		}
	}


	/**
	 * Uses the inherited dialog-area composite with a two-column grid, so each radio from
	 * createPalette and the label added right after it share one row; the 15-pixel top margin
	 * matches createDialogArea.
	 */
	protected Control createPaletteArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginTop = 15;
		dialogArea.setLayout(layout);
		createPalette(dialogArea);
		return dialogArea;
	}

	/**
	 * Each of the ten rows is a 5-pixel read-only Text strip painted with the color's marker, then
	 * the radio button, then a read-only centered label; each column is chained vertically to the
	 * control above it in that column.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		layout.spacing = 0;
		layout.marginLeft = 3;
		dialogArea.setLayout(layout);
		// The buttons must exist before any FormData is built, because every row's attachments and
		// images are taken from this list by index.
		List<Button> swatches = createSwatchButtons(dialogArea);
		
		// All three controls of a row share this height of 20, and each row is attached 10 pixels
		// below the previous one, giving a 30-pixel pitch: row 0 at the top, row 1 at 30, and the
		// grey row (index 9) at 270, all under the layout's 15-pixel top margin.
		int whiteHeight = 20;
		
		FormData whiteSwatchData = new FormData();
		// The strip's left edge is attached to dialogArea with an offset of 15, and the same
		// attachment is repeated for every row, so all strips line up in one column.
		whiteSwatchData.left = new FormAttachment(dialogArea, 15);
		whiteSwatchData.width = 5;
		whiteSwatchData.height = whiteHeight;
		// FormAttachment(0, 0) pins the first row at 0% of the area's height; every later row
		// hangs off the row above instead.
		whiteSwatchData.top = new FormAttachment(0, 0);
		Text whiteSwatch = new Text(dialogArea, SWT.SINGLE);
		whiteSwatch.setLayoutData(whiteSwatchData);
		// The strip reuses the radio button's own background image, so it always shows the same
		// marker as swatch 0.
		whiteSwatch.setBackgroundImage(swatches.get(0).getBackgroundImage());
		whiteSwatch.setEditable(false);

		FormData whiteSwatchButtonData = new FormData();
		// The button sits flush against the strip's right edge; no width is given, so it keeps its
		// preferred width.
		whiteSwatchButtonData.left = new FormAttachment(whiteSwatch, 0);
		whiteSwatchButtonData.height = whiteHeight;
		whiteSwatchButtonData.top = new FormAttachment (0, 0);
		swatches.get(0).setLayoutData(whiteSwatchButtonData);

		FormData whiteSwatchLabelData = new FormData();
		// Labels start at the right edge of their button and all share inputWidth, so the label
		// column is uniform whatever the button widths are.
		whiteSwatchLabelData.left = new FormAttachment(swatches.get(0), 0);
		whiteSwatchLabelData.width = inputWidth;
		whiteSwatchLabelData.height = whiteHeight;
		whiteSwatchLabelData.top = new FormAttachment (0, 0);
		Text whiteSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		whiteSwatchLabel.setLayoutData(whiteSwatchLabelData);
		// White's text is the fixed ColorPalette.COLOR_LABEL_8 and not a preference, the same rule
		// colorName applies.
		whiteSwatchLabel.setText(ColorPalette.COLOR_LABEL_8);
		whiteSwatchLabel.setBackgroundImage(swatches.get(0).getBackgroundImage());
		whiteSwatchLabel.setEditable(false);
		// Each row's label gets its own click-listener class, built with this dialog and the full
		// swatch list.
		whiteSwatchLabel.addMouseListener(new WhiteLabelClickListener(this, swatches));

		int orangeHeight = 20;
		
		FormData orangeSwatchData = new FormData();
		orangeSwatchData.left = new FormAttachment(dialogArea, 15);
		orangeSwatchData.width = 5;
		orangeSwatchData.height = orangeHeight;
		// From the second row on, each column attaches to its own control in the row above: strip
		// to strip, button to button, label to label. The columns therefore stack independently at
		// the same 10-pixel gap.
		orangeSwatchData.top = new FormAttachment(whiteSwatch, 10);
		Text orangeSwatch = new Text(dialogArea, SWT.SINGLE);
		orangeSwatch.setLayoutData(orangeSwatchData);
		orangeSwatch.setBackgroundImage(swatches.get(1).getBackgroundImage());
		orangeSwatch.setEditable(false);

		FormData orangeSwatchButtonData = new FormData();
		orangeSwatchButtonData.left = new FormAttachment(orangeSwatch, 0);
		// The top attachment always uses the swatch index one below the row's own index; here
		// orange (index 1) hangs under white (index 0).
		orangeSwatchButtonData.top = new FormAttachment (swatches.get(0), 10);
		orangeSwatchButtonData.height = orangeHeight;
		swatches.get(1).setLayoutData(orangeSwatchButtonData);
		

		FormData orangeSwatchLabelData = new FormData();
		orangeSwatchLabelData.left = new FormAttachment(swatches.get(1), 0);
		orangeSwatchLabelData.top = new FormAttachment (whiteSwatchLabel, 10);
		orangeSwatchLabelData.width = inputWidth;
		orangeSwatchLabelData.height = orangeHeight;
		Text orangeSwatchLabel = new Text (dialogArea, SWT.CENTER | SWT.SINGLE);
		orangeSwatchLabel.setLayoutData(orangeSwatchLabelData);
		// The orange text comes from preferences, so it shows whatever name the user gave this
		// color.
		orangeSwatchLabel.setText(preferences.getOrangeLabel());
		orangeSwatchLabel.setEditable(false);
		
		
		// Unlike the white row, the label fetches its image from ImageManager with the same key
		// used for swatch 1 instead of copying it from the button.
		orangeSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.ORANGE_COLOR));
		orangeSwatchLabel.addMouseListener(new OrangeLabelClickListener(this, swatches));
		

		int yellowHeight = 20;

		
		FormData yellowSwatchData = new FormData();
		yellowSwatchData.left = new FormAttachment(dialogArea, 15);
		yellowSwatchData.width = 5;
		yellowSwatchData.height = yellowHeight;
		yellowSwatchData.top = new FormAttachment(orangeSwatch, 10);
		Text yellowSwatch = new Text(dialogArea, SWT.SINGLE);
		yellowSwatch.setLayoutData(yellowSwatchData);
		yellowSwatch.setBackgroundImage(swatches.get(2).getBackgroundImage());
		yellowSwatch.setEditable(false);

		FormData yellowSwatchButtonData = new FormData();
		yellowSwatchButtonData.left = new FormAttachment(yellowSwatch, 0);
		
		// Yellow (index 2) hangs under orange (index 1); moving a button in the list without
		// changing these indices would misplace rows.
		yellowSwatchButtonData.top = new FormAttachment (swatches.get(1), 10);
		yellowSwatchButtonData.height = yellowHeight;
		swatches.get(2).setLayoutData(yellowSwatchButtonData);
		
		
		FormData yellowSwatchLabelData = new FormData();
		yellowSwatchLabelData.left = new FormAttachment(swatches.get(2), 0);
		
		
		yellowSwatchLabelData.top = new FormAttachment(orangeSwatchLabel, 10);
		yellowSwatchLabelData.width = inputWidth;
		yellowSwatchLabelData.height = yellowHeight;

		Text yellowSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		yellowSwatchLabel.setLayoutData(yellowSwatchLabelData);
		yellowSwatchLabel.setText(preferences.getYellowLabel());
		yellowSwatchLabel.setEditable(false);
		
		
		yellowSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.YELLOW_COLOR));
		yellowSwatchLabel.addMouseListener(new YellowLabelClickListener(this, swatches));

		int greenHeight = 20;

		
		FormData greenSwatchData = new FormData();
		greenSwatchData.left = new FormAttachment(dialogArea, 15);
		greenSwatchData.width = 5;
		greenSwatchData.height = greenHeight;
		greenSwatchData.top = new FormAttachment(yellowSwatch, 10);
		Text greenSwatch = new Text(dialogArea, SWT.SINGLE);
		greenSwatch.setLayoutData(greenSwatchData);
		// Index 3 holds the LIME theme color; this row shows it with the GREEN_COLOR marker and
		// getGreenLabel text.
		greenSwatch.setBackgroundImage(swatches.get(3).getBackgroundImage());
		greenSwatch.setEditable(false);

		FormData greenSwatchButtonData = new FormData();
		greenSwatchButtonData.left = new FormAttachment(greenSwatch, 0);
		
		greenSwatchButtonData.top = new FormAttachment (swatches.get(2), 10);
		greenSwatchButtonData.height = greenHeight;
		swatches.get(3).setLayoutData(greenSwatchButtonData);
		
		
		FormData greenSwatchLabelData = new FormData();
		greenSwatchLabelData.left = new FormAttachment(swatches.get(3), 0);
		
		
		greenSwatchLabelData.top = new FormAttachment(yellowSwatchLabel, 10);
		greenSwatchLabelData.width = inputWidth;
		greenSwatchLabelData.height = greenHeight;

		Text greenSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		greenSwatchLabel.setLayoutData(greenSwatchLabelData);
		greenSwatchLabel.setText(preferences.getGreenLabel());
		greenSwatchLabel.setEditable(false);
		
		
		// GREEN_COLOR here must match the key createSwatchButtons gave swatch 3, or the label and
		// the strip would show different markers.
		greenSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.GREEN_COLOR));
		greenSwatchLabel.addMouseListener(new GreenLabelClickListener(this, swatches));

		int cyanHeight = 20;
		
		FormData cyanSwatchData = new FormData();
		cyanSwatchData.left = new FormAttachment(dialogArea, 15);
		cyanSwatchData.width = 5;
		cyanSwatchData.height = cyanHeight;
		cyanSwatchData.top = new FormAttachment(greenSwatch, 10);
		Text cyanSwatch = new Text(dialogArea, SWT.SINGLE);
		cyanSwatch.setLayoutData(cyanSwatchData);
		cyanSwatch.setBackgroundImage(swatches.get(4).getBackgroundImage());
		cyanSwatch.setEditable(false);

		FormData cyanSwatchButtonData = new FormData();
		cyanSwatchButtonData.left = new FormAttachment(cyanSwatch, 0);
		
		cyanSwatchButtonData.top = new FormAttachment (swatches.get(3), 10);
		cyanSwatchButtonData.height = cyanHeight;
		swatches.get(4).setLayoutData(cyanSwatchButtonData);
		
		FormData cyanSwatchLabelData = new FormData();
		cyanSwatchLabelData.left = new FormAttachment(swatches.get(4), 0);
		
		cyanSwatchLabelData.top = new FormAttachment(greenSwatchLabel, 10);
		cyanSwatchLabelData.width = inputWidth;
		cyanSwatchLabelData.height = cyanHeight;

		Text cyanSwatchLabel = new Text (dialogArea, SWT.CENTER | SWT.SINGLE);
		cyanSwatchLabel.setLayoutData(cyanSwatchLabelData);
		cyanSwatchLabel.setText(preferences.getCyanLabel());
		cyanSwatchLabel.setEditable(false);	
		
		// Index 4 holds cyan; the label again takes its image from ImageManager and not from the
		// button.
		cyanSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.CYAN_COLOR));
		cyanSwatchLabel.addMouseListener(new CyanLabelClickListener(this, swatches));		

		int blueHeight = 20;
		
		FormData blueSwatchData = new FormData();
		blueSwatchData.left = new FormAttachment(dialogArea, 15);
		blueSwatchData.width = 5;
		blueSwatchData.height = blueHeight;
		blueSwatchData.top = new FormAttachment(cyanSwatch, 10);
		Text blueSwatch = new Text(dialogArea, SWT.SINGLE);
		blueSwatch.setLayoutData(blueSwatchData);
		blueSwatch.setBackgroundImage(swatches.get(5).getBackgroundImage());
		blueSwatch.setEditable(false);

		FormData blueSwatchButtonData = new FormData();
		blueSwatchButtonData.left = new FormAttachment(blueSwatch, 0);
		
		blueSwatchButtonData.top = new FormAttachment (swatches.get(4), 10);
		blueSwatchButtonData.height = blueHeight;
		swatches.get(5).setLayoutData(blueSwatchButtonData);
		
		FormData blueSwatchLabelData = new FormData();
		blueSwatchLabelData.left = new FormAttachment(swatches.get(5), 0);
		
		
		blueSwatchLabelData.top = new FormAttachment(cyanSwatchLabel, 10);
		blueSwatchLabelData.width = inputWidth;
		blueSwatchLabelData.height = blueHeight;

		Text blueSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		blueSwatchLabel.setLayoutData(blueSwatchLabelData);
		blueSwatchLabel.setText(preferences.getBlueLabel());
		blueSwatchLabel.setEditable(false);	
		
		
		blueSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.BLUE_COLOR));
		// Blue is row 5; its top attachments refer to the cyan controls just built, so cyan must
		// be created first.
		blueSwatchLabel.addMouseListener(new BlueLabelClickListener(this, swatches));		
		
		
		int pinkHeight = 20;
		
		FormData pinkSwatchData = new FormData();
		pinkSwatchData.left = new FormAttachment(dialogArea, 15);
		pinkSwatchData.width = 5;
		pinkSwatchData.height = pinkHeight;
		pinkSwatchData.top = new FormAttachment(blueSwatch, 10);
		Text pinkSwatch = new Text(dialogArea, SWT.SINGLE);
		pinkSwatch.setLayoutData(pinkSwatchData);
		// Pink is index 6, positioned under blue's strip, button and label.
		pinkSwatch.setBackgroundImage(swatches.get(6).getBackgroundImage());
		pinkSwatch.setEditable(false);

		FormData pinkSwatchButtonData = new FormData();
		pinkSwatchButtonData.left = new FormAttachment(pinkSwatch, 0);
		
		pinkSwatchButtonData.top = new FormAttachment (swatches.get(5), 10);
		pinkSwatchButtonData.height = pinkHeight;
		swatches.get(6).setLayoutData(pinkSwatchButtonData);
		
		FormData pinkSwatchLabelData = new FormData();
		pinkSwatchLabelData.left = new FormAttachment(swatches.get(6), 0);
		
		
		pinkSwatchLabelData.top = new FormAttachment(blueSwatchLabel, 10);
		pinkSwatchLabelData.width = inputWidth;
		pinkSwatchLabelData.height = pinkHeight;
		
		Text pinkSwatchLabel = new Text (dialogArea, SWT.CENTER | SWT.SINGLE);
		pinkSwatchLabel.setLayoutData(pinkSwatchLabelData);
		pinkSwatchLabel.setText(preferences.getPinkLabel());
		pinkSwatchLabel.setEditable(false);	
		
		
		pinkSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.PINK_COLOR));

		pinkSwatchLabel.addMouseListener(new PinkLabelClickListener(this, swatches));
		
		
		int magentaHeight = 20;
		
		FormData magentaSwatchData = new FormData();
		magentaSwatchData.left = new FormAttachment(dialogArea, 15);
		magentaSwatchData.width = 5;
		magentaSwatchData.height = magentaHeight;
		magentaSwatchData.top = new FormAttachment(pinkSwatch, 10);
		Text magentaSwatch = new Text(dialogArea, SWT.SINGLE);
		magentaSwatch.setLayoutData(magentaSwatchData);
		// Magenta is index 7, hanging under pink.
		magentaSwatch.setBackgroundImage(swatches.get(7).getBackgroundImage());
		magentaSwatch.setEditable(false);

		FormData magentaSwatchButtonData = new FormData();
		magentaSwatchButtonData.left = new FormAttachment(magentaSwatch, 0);
		
		magentaSwatchButtonData.top = new FormAttachment (swatches.get(6), 10);
		magentaSwatchButtonData.height = magentaHeight;
		swatches.get(7).setLayoutData(magentaSwatchButtonData);
		
		FormData magentaSwatchLabelData = new FormData();
		magentaSwatchLabelData.left = new FormAttachment(swatches.get(7), 0);
		
		
		magentaSwatchLabelData.top = new FormAttachment(pinkSwatchLabel, 10);
		magentaSwatchLabelData.width = inputWidth;
		magentaSwatchLabelData.height = magentaHeight;

		Text magentaSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		magentaSwatchLabel.setLayoutData(magentaSwatchLabelData);
		magentaSwatchLabel.setText(preferences.getMagentaLabel());
		magentaSwatchLabel.setEditable(false);			
		
		magentaSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.MAGENTA_COLOR));

		magentaSwatchLabel.addMouseListener(new MagentaLabelClickListener(this, swatches));
		

		int redHeight = 20;
		
		FormData redSwatchData = new FormData();
		redSwatchData.left = new FormAttachment(dialogArea, 15);
		redSwatchData.width = 5;
		redSwatchData.height = redHeight;
		redSwatchData.top = new FormAttachment(magentaSwatch, 10);
		Text redSwatch = new Text(dialogArea, SWT.SINGLE);
		redSwatch.setLayoutData(redSwatchData);
		// Red is index 8 and comes before grey, following the order of createSwatchButtons rather
		// than the order the color variables are declared there.
		redSwatch.setBackgroundImage(swatches.get(8).getBackgroundImage());
		redSwatch.setEditable(false);

		FormData redSwatchButtonData = new FormData();
		redSwatchButtonData.left = new FormAttachment(redSwatch, 0);
		
		redSwatchButtonData.top = new FormAttachment (swatches.get(7), 10);
		redSwatchButtonData.height = redHeight;
		swatches.get(8).setLayoutData(redSwatchButtonData);
		
		FormData redSwatchLabelData = new FormData();
		redSwatchLabelData.left = new FormAttachment(swatches.get(8), 0);
		
		
		redSwatchLabelData.top = new FormAttachment(magentaSwatchLabel, 10);
		redSwatchLabelData.width = inputWidth;
		redSwatchLabelData.height = redHeight;

		Text redSwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		redSwatchLabel.setLayoutData(redSwatchLabelData);
		redSwatchLabel.setText(preferences.getRedLabel());
		redSwatchLabel.setEditable(false);
		
		redSwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.RED_COLOR));
		redSwatchLabel.addMouseListener(new RedLabelClickListener(this, swatches));

		
		int greyHeight = 20;
		
		FormData greySwatchData = new FormData();
		greySwatchData.left = new FormAttachment(dialogArea, 15);
		greySwatchData.width = 5;
		greySwatchData.height = greyHeight;
		greySwatchData.top = new FormAttachment(redSwatch, 10);
		Text greySwatch = new Text(dialogArea, SWT.SINGLE);
		greySwatch.setLayoutData(greySwatchData);
		greySwatch.setBackgroundImage(swatches.get(9).getBackgroundImage());
		greySwatch.setEditable(false);

		FormData greySwatchButtonData = new FormData();
		greySwatchButtonData.left = new FormAttachment(greySwatch, 0);
		
		greySwatchButtonData.top = new FormAttachment (swatches.get(8), 10);
		greySwatchButtonData.height = greyHeight;
		swatches.get(9).setLayoutData(greySwatchButtonData);
		
		FormData greySwatchLabelData = new FormData();
		greySwatchLabelData.left = new FormAttachment(swatches.get(9), 0);
		
		
		greySwatchLabelData.top = new FormAttachment(redSwatchLabel, 10);
		greySwatchLabelData.width = inputWidth;
		greySwatchLabelData.height = greyHeight;
		
		Text greySwatchLabel = new Text(dialogArea, SWT.CENTER | SWT.SINGLE);
		greySwatchLabel.setLayoutData(greySwatchLabelData);
		greySwatchLabel.setText(preferences.getGreyLabel());
		greySwatchLabel.setEditable(false);
		greySwatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.GREY_COLOR));
		// getData returns the Color stored by setData in createSwatchButtons, so the grey label's
		// text is drawn in the LIGHT_GREY theme color; no other row sets a foreground.
		greySwatchLabel.setForeground((Color)swatches.get(9).getData());
		
		
		greySwatchLabel.addMouseListener(new GreyLabelClickListener(this, swatches));
		
		// The caller receives the composite holding all thirty row controls.
		return dialogArea;
	}

	/**
	 * The label is added right after its button so the two-column grid puts them side by side.
	 * Each label listener receives the same growing list object, so by the time a click arrives
	 * that list holds all ten buttons, even for the first label.
	 */
	private void createPalette(Composite parent) {
		List<Button> buttons = new ArrayList<Button>();

		ColorManager colorReg = ColorManager.getInstance();
		Color white = colorReg.getThemeColor(ColorPalette.WHITE);
		Color orange = colorReg.getThemeColor(ColorPalette.ORANGE);
		Color yellow = colorReg.getThemeColor(ColorPalette.YELLOW);
		// The palette's green is the LIME theme color, grey is LIGHT_GREY and red is BRIGHT_RED;
		// swatchIdFor and colorName resolve the same keys so that their equals checks match.
		Color green = colorReg.getThemeColor(ColorPalette.LIME);
		Color cyan = colorReg.getThemeColor(ColorPalette.CYAN);
		Color blue = colorReg.getThemeColor(ColorPalette.BLUE);
		Color pink = colorReg.getThemeColor(ColorPalette.PINK);
		Color magenta = colorReg.getThemeColor(ColorPalette.MAGENTA);
		Color grey = colorReg.getThemeColor(ColorPalette.LIGHT_GREY);
		Color red = colorReg.getThemeColor(ColorPalette.BRIGHT_RED);
		
		
		Button swatch = createSwatchButton(parent, white);
		buttons.add(swatch);
		addSwatchLabel(parent, buttons, swatch);

		Button swatch2 = createSwatchButton(parent, orange);
		buttons.add(swatch2);
		addSwatchLabel(parent, buttons, swatch2);

		Button swatch3 = createSwatchButton(parent, yellow);
		buttons.add(swatch3);
		addSwatchLabel(parent, buttons, swatch3);

		Button swatch4 = createSwatchButton(parent, green);
		buttons.add(swatch4);
		addSwatchLabel(parent, buttons, swatch4);

		Button swatch5 = createSwatchButton(parent, cyan);
		buttons.add(swatch5);
		addSwatchLabel(parent, buttons, swatch5);

		Button swatch6 = createSwatchButton(parent, blue);
		buttons.add(swatch6);
		addSwatchLabel(parent, buttons, swatch6);

		Button swatch7 = createSwatchButton(parent, pink);
		buttons.add(swatch7);
		addSwatchLabel(parent, buttons, swatch7);

		Button swatch8 = createSwatchButton(parent, magenta);
		buttons.add(swatch8);
		addSwatchLabel(parent, buttons, swatch8);

		// Red is added before grey, the same order as createSwatchButtons.
		Button swatch9 = createSwatchButton(parent, red);
		buttons.add(swatch9);
		addSwatchLabel(parent, buttons, swatch9);

		Button swatch10 = createSwatchButton(parent, grey);
		buttons.add(swatch10);
		addSwatchLabel(parent, buttons, swatch10);
	}

	/**
	 * The label's text and image are derived from the Color stored in the button's data: colorName
	 * gives the text and swatchIdFor the marker key.
	 */
	private void addSwatchLabel(Composite parent, List<Button> swatches, Button swatch) {
		Text swatchLabel = new Text(parent, SWT.CENTER | SWT.SINGLE);
		swatchLabel.setText(colorName((Color)swatch.getData()));
		swatchLabel.setEditable(false);
		swatchLabel.setSize(inputWidth, 20);
		Color fillColor = (Color) swatch.getData();
		// White gets no background image, so its label keeps the default background; orange, for
		// example, resolves to ORANGE_COLOR and gets that marker.
		if (!fillColor.equals(ColorManager.getInstance().getThemeColor(ColorPalette.WHITE))) {
			final ImageKey idForColor = swatchIdFor(fillColor);
			swatchLabel.setBackgroundImage(ImageManager.getInstance().getMarkerImage(idForColor));
		}
		// The listener is built with the dialog, its own radio button and the shared list.
		swatchLabel.addMouseListener(new SwatchLabelClickListener(this, swatch, swatches));
	}

	/**
	 * The color is compared with each theme color in a fixed order, orange through red and then
	 * white, and the first match wins. If two theme keys resolved to equal colors, the earlier
	 * check would decide, so yellow would then get ORANGE_COLOR. null is returned when nothing
	 * matches.
	 */
	private ImageKey swatchIdFor(Color fillColor) {
		ColorManager colorReg = ColorManager.getInstance();
		Color white = colorReg.getThemeColor(ColorPalette.WHITE);
		Color orange = colorReg.getThemeColor(ColorPalette.ORANGE);
		Color yellow = colorReg.getThemeColor(ColorPalette.YELLOW);
		Color green = colorReg.getThemeColor(ColorPalette.LIME);
		Color cyan = colorReg.getThemeColor(ColorPalette.CYAN);
		Color blue = colorReg.getThemeColor(ColorPalette.BLUE);
		Color pink = colorReg.getThemeColor(ColorPalette.PINK);
		Color magenta = colorReg.getThemeColor(ColorPalette.MAGENTA);
		Color grey = colorReg.getThemeColor(ColorPalette.LIGHT_GREY);
		Color red = colorReg.getThemeColor(ColorPalette.BRIGHT_RED);

		if (fillColor.equals(orange)) {
			return ImageKey.ORANGE_COLOR;
		}
		if (fillColor.equals(yellow)) {
			return ImageKey.YELLOW_COLOR;		
		}
		if (fillColor.equals(green)) {
			return ImageKey.GREEN_COLOR;
		}
		if (fillColor.equals(cyan)) {
			return ImageKey.CYAN_COLOR;
		}
		if (fillColor.equals(blue)) {
			return ImageKey.BLUE_COLOR;
		}
		if (fillColor.equals(pink)) {
			return ImageKey.PINK_COLOR;
		}
		if (fillColor.equals(magenta)) {
			return ImageKey.MAGENTA_COLOR;
		}
		if (fillColor.equals(grey)) {
			return ImageKey.GREY_COLOR;
		}
		if (fillColor.equals(red)) {
			return ImageKey.RED_COLOR;
		}
		
		if (fillColor.equals(white)) {
			return ImageKey.WHITE_COLOR;
		}

		
		
		return null;
	}

	/**
	 * White returns the fixed palette constant and each other color returns its preference name; a
	 * color matching nothing returns "", which leaves the label blank. Here white is checked
	 * first, unlike in swatchIdFor.
	 */
	private String colorName(Color fillColor) {
		ColorManager colorReg = ColorManager.getInstance();
		Color white = colorReg.getThemeColor(ColorPalette.WHITE);
		Color orange = colorReg.getThemeColor(ColorPalette.ORANGE);
		Color yellow = colorReg.getThemeColor(ColorPalette.YELLOW);
		Color green = colorReg.getThemeColor(ColorPalette.LIME);
		Color cyan = colorReg.getThemeColor(ColorPalette.CYAN);
		Color blue = colorReg.getThemeColor(ColorPalette.BLUE);
		Color pink = colorReg.getThemeColor(ColorPalette.PINK);
		Color magenta = colorReg.getThemeColor(ColorPalette.MAGENTA);
		Color grey = colorReg.getThemeColor(ColorPalette.LIGHT_GREY);
		Color red = colorReg.getThemeColor(ColorPalette.BRIGHT_RED);

		if (fillColor.equals(white)) {
			return ColorPalette.COLOR_LABEL_8;
		}
		
		if (fillColor.equals(orange)) {
			return preferences.getOrangeLabel();
		}
		if (fillColor.equals(yellow)) {
			return preferences.getYellowLabel();
		}
		if (fillColor.equals(green)) {
			return preferences.getGreenLabel();
		}
		if (fillColor.equals(cyan)) {
			return preferences.getCyanLabel();
		}
		if (fillColor.equals(blue)) {
			return preferences.getBlueLabel();
		}
		if (fillColor.equals(pink)) {
			return preferences.getPinkLabel();
		}
		if (fillColor.equals(magenta)) {
			return preferences.getMagentaLabel();
		}
		if (fillColor.equals(grey)) {
			return preferences.getGreyLabel();
		}
		if (fillColor.equals(red)) {
			return preferences.getRedLabel();
		}
		

		return "";	
	}
	
	/**
	 * This builds a radio button that holds its color in the button data, starts checked when
	 * isSelected matches the color, and reports clicks through ColorSelectionListener. Unlike
	 * createSwatchButtons, it sets no background image.
	 */
	private Button createSwatchButton(Composite parent, Color color) {
		Button swatch = new Button(parent, SWT.RADIO);
		swatch.setData(color);
		boolean colorSelected = isSelected(color);
		swatch.setSelection(colorSelected);
		swatch.addSelectionListener(new ColorSelectionListener(this, color));
		return swatch;
	}
	
	/**
	 * The list order is a contract with createDialogArea: 0 white, 1 orange, 2 yellow, 3 green, 4
	 * cyan, 5 blue, 6 pink, 7 magenta, 8 red, 9 grey. Reordering it shifts every row's image,
	 * attachments and listener.
	 */
	private List<Button> createSwatchButtons(Composite parent) {
		List<Button> swatches = new ArrayList<Button>();

		ColorManager colorReg = ColorManager.getInstance();
		Color white = colorReg.getThemeColor(ColorPalette.WHITE);
		Color orange = colorReg.getThemeColor(ColorPalette.ORANGE);
		Color yellow = colorReg.getThemeColor(ColorPalette.YELLOW);
		Color green = colorReg.getThemeColor(ColorPalette.LIME);
		Color cyan = colorReg.getThemeColor(ColorPalette.CYAN);
		Color blue = colorReg.getThemeColor(ColorPalette.BLUE);
		Color pink = colorReg.getThemeColor(ColorPalette.PINK);
		Color magenta = colorReg.getThemeColor(ColorPalette.MAGENTA);
		Color grey = colorReg.getThemeColor(ColorPalette.LIGHT_GREY);
		Color red = colorReg.getThemeColor(ColorPalette.BRIGHT_RED);
		
		
		// Each button keeps its Color as data, which createDialogArea reads back for the grey
		// label's foreground.
		Button 	swatch = new Button(parent, SWT.RADIO);
		swatch.setData(white);
		boolean colorSelected = isSelected(white);
		swatch.setSelection(colorSelected);
		swatch.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.WHITE_COLOR));
		// Each index gets its own listener class: index 0 uses ColorSwatchListener, and index n
		// uses ColorSwatchListener(n+1), for example ColorSwatchListener9 for red at index 8.
		swatch.addSelectionListener(new ColorSwatchListener(this, white));
		swatches.add(swatch);
	

		Button 	swatch2 = new Button(parent, SWT.RADIO);
		swatch2.setData(orange);
		swatch2.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.ORANGE_COLOR));

		colorSelected = isSelected(orange);
		swatch2.setSelection(colorSelected);
		swatch2.addSelectionListener(new ColorSwatchListener2(this, orange));
		swatches.add(swatch2);


	
		Button 	swatch3 = new Button(parent, SWT.RADIO);
		swatch3.setData(yellow);
		swatch3.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.YELLOW_COLOR));

		colorSelected = isSelected(yellow);
		swatch3.setSelection(colorSelected);
		swatch3.addSelectionListener(new ColorSwatchListener3(this, yellow));
		swatches.add(swatch3);


		Button 	swatch4 = new Button(parent, SWT.RADIO);
		swatch4.setData(green);
		swatch4.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.GREEN_COLOR));
		
		colorSelected = isSelected(green);
		swatch4.setSelection(colorSelected);
		swatch4.addSelectionListener(new ColorSwatchListener4(this, green));
		swatches.add(swatch4);


		Button 	swatch5 = new Button(parent, SWT.RADIO);
		swatch5.setData(cyan);
		swatch5.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.CYAN_COLOR));
		
		colorSelected = isSelected(cyan);
		swatch5.setSelection(colorSelected);
		swatch5.addSelectionListener(new ColorSwatchListener5(this, cyan));
		swatches.add(swatch5);


		Button 	swatch6 = new Button(parent, SWT.RADIO);
		swatch6.setData(blue);
		swatch6.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.BLUE_COLOR));

		colorSelected = isSelected(blue);
		swatch6.setSelection(colorSelected);
		swatch6.addSelectionListener(new ColorSwatchListener6(this, blue));
		swatches.add(swatch6);


		Button 	swatch7 = new Button(parent, SWT.RADIO);
		swatch7.setData(pink);
		swatch7.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.PINK_COLOR));
		
		colorSelected = isSelected(pink);
		swatch7.setSelection(colorSelected);
		swatch7.addSelectionListener(new ColorSwatchListener7(this, pink));
		swatches.add(swatch7);


		Button 	swatch8 = new Button(parent, SWT.RADIO);
		swatch8.setData(magenta);
		swatch8.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.MAGENTA_COLOR));
		
		colorSelected = isSelected(magenta);
		swatch8.setSelection(colorSelected);
		swatch8.addSelectionListener(new ColorSwatchListener8(this, magenta));
		swatches.add(swatch8);


		Button 	swatch9 = new Button(parent, SWT.RADIO);
		swatch9.setData(red);
		swatch9.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.RED_COLOR));

		colorSelected = isSelected(red);
		swatch9.setSelection(colorSelected);
		swatch9.addSelectionListener(new ColorSwatchListener9(this, red));
		swatches.add(swatch9);		
		

		Button 	swatch10 = new Button(parent, SWT.RADIO);
		swatch10.setData(grey);
		swatch10.setBackgroundImage(ImageManager.getInstance().getMarkerImage(ImageKey.GREY_COLOR));
		
		colorSelected = isSelected(grey);
		swatch10.setSelection(colorSelected);
		swatch10.addSelectionListener(new ColorSwatchListener10(this, grey));
		swatches.add(swatch10);

		return swatches;
	}

	/**
	 * The loop counts positions with i because the enhanced for loop does not give an index. Every
	 * checked button except the one at position selected is unchecked, and the selected one is
	 * left as it is, not forced on. For example, selected 3 with button 0 checked clears button 0
	 * only; an index outside 0 to 9 clears every checked button.
	 */
	private void deselectOthers(List<Button> swatches, int selected) {
		int i = 0;
		for (Button b : swatches) {
			if (i != selected) {
				boolean colorSelected = b.getSelection();
				if (colorSelected)
					b.setSelection(false);
			}
			i++;
		}
	}

	/**
	 * With no current color the answer is false; otherwise c.equals is called, so c must not be
	 * null.
	 */
	private boolean isSelected(Color c) {
		boolean selected = false;
		if (selectedColor != null) {
			if (c.equals(selectedColor)) {
				selected = true;
			}
		}
		
		return selected;
	}

	/**
	 * OK is created as the default button (last argument true); Cancel is not.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, okLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	/**
	 * Returns whatever value selectedColor last held: the constructor's seed, or the color of the
	 * last radio that reported a selection.
	 */
	public Color getColor() {
		return selectedColor;			
	}


}
