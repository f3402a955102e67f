/*
 * Lazily created singleton that supplies caret images. In overwrite mode it returns a white solid
 * block as wide as the font's "A" and as tall as the requested height. Images are cached under a
 * "width/height" key measured from the font, and each new image is made through the shared color
 * and image factories.
 */
package org.zendarex.develop.plugin.swt.textViewer;

import java.util.HashMap;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class CursorImageManager {
	
	
	// vars
	private static CursorImageManager instance;
	
	private HashMap<Font, String> fontKeys = new HashMap<Font, String>();
	
	// mode Image
	private HashMap<String, Image> overwriteImages = new HashMap<String, Image>();

	
	// Font Identification String
	private HashMap<String, Image> imageCache = new HashMap<String, Image>();

	
	public static CursorImageManager getInstance() {
		if (instance == null) {
			instance = new CursorImageManager();
		}
		
		return instance;
	}
	
	public Image getCursorImage(boolean overwrite, Font font, int height) {
		if (overwrite) {
			return getBlockCursorImage(font, height);
		}
		
		return getInsertCursorImage(font, height);
	}
	
	private Image getInsertCursorImage(Font font, int height) {
		return null;
	}
	
	private Image getBlockCursorImage(Font font, int height) {
		// get Font identification 
		String fontString = fontKeys.get(font);
		// The key is the measured extent of "A" as "width/height", for example "8/15".
		if (fontString == null) fontString = getFontKey(font);
		
		// look for cached cursor Image
		Image img = imageCache.get(fontString);
		if (img == null) {
			// For the key "8/15" the part before the slash gives a block width of 8 pixels.
			int width = Integer.parseInt(fontString.split("/")[0]);
			
			// create Solid image
			img = createSolidImage(width, height);
			imageCache.put(fontString, img);
		}
		
		return img;
	}
	
	private String getFontKey(Font font) {
		Point p = measureCharExtent(font);
		return (p.x + "/" + p.y);
	}
	
	private Image createSolidImage(int width, int height) {
		Color color = ColorFactory.getInstance().getColor("ColorWhite");
		return ImageFactory.getInstance().makeSolidColorImage(color, width, height);
	}
	
	private Point measureCharExtent(Font font) {
		// A GC holds a native resource, so it is disposed as soon as the text extent has been
		// measured.
		GC gc = new GC(Display.getDefault());
		gc.setFont(font);
		Point p = gc.stringExtent("A");
		gc.dispose();
		
		return p;
	}
	
}
