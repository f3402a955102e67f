package org.zendarex.develop.plugin.gef.HR.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.zendarex.develop.plugin.gef.HR.model.HRElementModel;
import org.zendarex.develop.plugin.gef.HR.model.HRModel;
import org.zendarex.develop.plugin.gef.model.TextLineData;

/**
 * The HR diagram's figure: the holder under its title, the resource over the holder's lower right
 * corner, and the titles at the model's place. (The diagram's viewer, GEF 3.2, calls the old JFace
 * Assert of the stubs, which a plain test class path refuses beside the signed JFace jar.)
 */
public class HRModelFigureTest {

	/**
	 * Each element gets a title and one text line, so the figure has something to measure and
	 * place.
	 */
	private static HRElementModel element(String title) {
		HRElementModel element = new HRElementModel();
		element.setTitle(new TextLineData(title, null));
		element.setTextLineList(Arrays.asList(new TextLineData(title + " line", null)));
		return element;
	}

	@Test
	public void holderResourceAndTitles() {
		// SWT's getDefault creates the display if none exists; the figure needs it.
		Display.getDefault();
		HRModel model = new HRModel();
		model.setLocation(new Point(5, 200));
		model.setHolderElementModel(element("session 2"));
		model.setResourcedElementModel(element("zx_sample row 2"));
		model.setText("X lock wait");
		// The figure itself is not kept: its constructor places the models, and the checks read
		// the places back from them.
		new HRModelFigure(model);

		HRElementModel holder = model.getHolderElementModel();
		HRElementModel resource = model.getResourceElementModel();
		// The resource sits 45 in from the holder's right edge and 20 up from its bottom; a holder
		// at x 10, width 100 puts it at x 65.
		assertEquals(holder.getLocation().x + holder.getSize().width - 45, resource.getLocation().x);
		assertEquals(holder.getLocation().y + holder.getSize().height - 20, resource.getLocation().y);
		// The title takes the model's y, 200, and sits 5 right of the holder.
		assertEquals(200, holder.getTitle().getLocation().y);
		assertEquals(holder.getLocation().x + 5, holder.getTitle().getLocation().x);
		// The model must be tall enough to hold the resource.
		assertTrue(model.getSize().height >= resource.getLocation().y + resource.getSize().height);
	}
}
