/*
 * Builds one box of the hold/require diagram from an element model. The constructor turns each
 * non-blank text line into a label in a one-column grid, using the line's font and color. It puts
 * the model's image on the first such line only, and sets a tooltip made of all label texts.
 * getPreferredSize measures the longest line to size the box and writes that size back into the
 * model, where HRModelFigure reads it for layout. paintFigure fills and outlines the box, rounded
 * when index is 0.
 */
package org.zendarex.develop.plugin.gef.HR.figure;

import java.util.Iterator;
import java.util.List;

import org.zendarex.develop.plugin.draw2d.layouts.DosomeGridLayout;
import org.zendarex.develop.plugin.gef.HR.model.HRElementModel;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.zendarex.develop.plugin.gef.model.TextLineData;
import org.zendarex.develop.plugin.gef.model.figure.TableLabel;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * ElementFigure
 * Sub-figure within the main HRModelFigure. Represents
 * the "Holder" or "Resource" with borders etc.
 */
public class ElementFigure extends Figure {

	/**
	 * Set from the ElementModel passed in, so that argument must be an HRElementModel or the cast
	 * in the constructor fails.
	 */
	private HRElementModel model = null;
	/**
	 * 0 selects the rounded outline in paintFigure; HRModelFigure passes 0 for the holder and 1
	 * for the resource.
	 */
	private int index = 0;
	/**
	 * Used both as the grid layout margin and as padding in getPreferredSize.
	 */
	private int margin = 5;
	
	/**
	 * ElementFigure
	 * @param model
	 * @param index
	 */
	public ElementFigure(ElementModel model, int index) {
		
		this.model = (HRElementModel) model;
		this.index = index;
		// Runs before any child is added, since the size depends only on the model's text lines;
		// it also stores the size in the model as a side effect.
		setSize(getPreferredSize(0, 0));
		DosomeGridLayout layout = new DosomeGridLayout(1, false);
		layout.marginHeight = margin;
		layout.marginWidth = margin;
		setLayoutManager(layout);
		setOpaque(true);
		StringBuffer buf = new StringBuffer();
		List<TextLineData> list = model.getTextLineList();
		Image image = model.getImage();
		
		for(TextLineData textLine :  list){ 	
			String text = textLine.getText().trim();
			Font font = textLine.getFont();
			
			if(text.length() > 0){
				TableLabel label = null;
				// image is cleared after its first use, so only the first non-blank line carries
				// the picture.
				if(image != null ){
					if(model.isImageWithText()){
						label = new TableLabel(text, image);
					} else {
						// Without text beside it, the image becomes its own label ahead of the
						// text label; that image label gets no GridData constraint.
						label = new TableLabel(image);
						add(label);
						label = new TableLabel(text);	
					}	
					image = null;
				} else {
					label = new TableLabel(text);	
				}
				if(font != null){
					label.setFont(font);
				}
				label.setForegroundColor(textLine.getColor());
				add(label);
				buf.append(text + "\n");
				setConstraint(label, new GridData(GridData.FILL, GridData.FILL, true, true));
			}	
		}

		if (this.model.isNewLine()){
			add(new Label("  "));
		}
		
		
		// Each label text was appended with a newline, and the final trim drops the last one.
		Label toolTipLabel = new Label(buf.toString().trim());
		setToolTip(toolTipLabel);	
	}

	/**
	 * getPreferredSize
	 * @param wHint
	 * @param hHint
	 * @return Dimension
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		// The text line list must not be empty, because list.get(0) below supplies the measuring
		// font.
		List list = model.getTextLineList();
		String longestLine = "";
		int lineIndex = 0;
		int lineCount = 0;
		
		for(Iterator itr = list.iterator(); itr.hasNext();){ 		  	
			TextLineData textLine = (TextLineData) itr.next();
			// Compares character counts with a strict greater-than, so among lines of equal length
			// the first wins; it is then measured in the first line's font.
			if(textLine.getText().length() > lineIndex){
				lineIndex = textLine.getText().length();
				longestLine = textLine.getText().substring(0, lineIndex);	
			}
			lineCount++;
		}	
		Dimension longestLineSize = FigureUtilities.getStringExtents(longestLine, ((TextLineData) list.get(0)).getFont());
		// One extra row of padding is added: a 15-pixel line height, margin 5 and 3 lines give (15
		// + 5) * 4 = 80.
		int height = (longestLineSize.height + margin) * (lineCount + 1);
		int width = longestLineSize.width + margin * 2;
		// Width is clamped to 120..130, so a measured width of 100 plus 10 of margin becomes 120.
		if(width < 120){
			width = 120;
		} else if(width > 130){
			width = 130;
		}
		Dimension size = new Dimension(width, height);
		model.setSize(size);
		return size;
	}
	
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		Rectangle r = getBounds();
		// Width and height are shrunk by one so the outline's right and bottom edges fall inside
		// the bounds.
		Rectangle r1 = new Rectangle(getBounds().x, getBounds().y, getBounds().width - 1, getBounds().height - 1);
		graphics.setBackgroundColor(model.getBackgroundColor());
		if(index == 0){
			graphics.fillRoundRectangle(r1, 20, 20);
			graphics.drawRoundRectangle(r1, 20, 20);
		}else {
			graphics.fillRectangle(r1);
			graphics.drawRectangle(r1);
		}	
	}
}
