/*
 * Represents one piece of a self-drawn scroll bar, either a button or the track, backed by an icon
 * chosen from the part kind and the current theme. Its size comes from the icon: getWidth and
 * getHeight report image dimensions, while the public bounds field holds where the owner placed
 * it. Track kinds paint as a three-slice image stretched to the bounds, and button kinds paint the
 * icon unscaled.
 */
package org.zendarex.develop.plugin.nebula.grid.scrollbar;

import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class ScrollBarPart {
	
	/**
	 * These stay null unless the kind maps to an icon path. getWidth, getHeight and paint
	 * dereference them, so any kind other than the six SWT constants handled below leads to
	 * NullPointerException.
	 */
	private Image image = null;
	private Rectangle imageBounds = null;
	public Rectangle bounds = new Rectangle(0, 0, 0, 0);

	/**
	 * -1 until the constructor stores the given kind; paint branches on it.
	 */
	private int kind = -1;
	
    public ScrollBarPart(int kind) {
    	this.kind = kind;

    	String icon_path = this.resolveIconPath(kind);

    	if (icon_path != null) {
    		this.image = ImageFactory.getInstance().getImage(icon_path);
    		this.imageBounds = this.image.getBounds();
    	}
    }
    
    public void setBounds(int x, int y, int width, int height) {
    	this.bounds.x = x;
    	this.bounds.y = y;
    	this.bounds.width = width;
    	this.bounds.height = height;
    }

    /**
     * Returns the icon path for the given part kind and the current theme, or null.
     */
    private String resolveIconPath(int kind) {
    	String icon_path = null;

    	// Theme mode 4 selects the icons/scroll set, and any other mode selects the
    	// icons/scroll/old set. A kind outside the six listed returns null.
    	if (ThemeManager.getInstance().getThemeMode() == 4) {
    		if (kind == SWT.LEFT) {
    			icon_path = "icons/scroll/scroll_left.png";
    		}
    		else if (kind == SWT.RIGHT) {
    			icon_path = "icons/scroll/scroll_right.png";
    		}
    		else if (kind == SWT.UP) {
    			icon_path = "icons/scroll/scroll_up.png";
    		}
    		else if (kind == SWT.DOWN) {
    			icon_path = "icons/scroll/scroll_down.png";
    		}
    		else if (kind == SWT.HORIZONTAL) {
    			icon_path = "icons/scroll/scroll_horizontal_small.png";
    		}
    		else if (kind == SWT.VERTICAL) {
    			icon_path = "icons/scroll/scroll_vertical_small.png";
    		}
    	} else {
    		if (kind == SWT.LEFT) {
    			icon_path = "icons/scroll/old/scroll_left.png";
    		}
    		else if (kind == SWT.RIGHT) {
    			icon_path = "icons/scroll/old/scroll_right.png";
    		}
    		else if (kind == SWT.UP) {
    			icon_path = "icons/scroll/old/scroll_up.png";
    		}
    		else if (kind == SWT.DOWN) {
    			icon_path = "icons/scroll/old/scroll_down.png";
    		}
    		else if (kind == SWT.HORIZONTAL) {
    			icon_path = "icons/scroll/old/scroll_horizontal_small.png";
    		}
    		else if (kind == SWT.VERTICAL) {
    			icon_path = "icons/scroll/old/scroll_vertical_small.png";
    		}
    	}

    	return icon_path;
    }

    /**
     * Track kinds draw three slices: 3 px end caps copied from each edge of the image, plus a 2 px
     * strip taken from offset 5 and stretched across the remaining length. Example: a horizontal
     * track 50 px wide gets caps at bounds.x to +3 and +47 to +50, with a 44 px middle.
     */
    public void paint(GC gc) {
    	if (this.kind == SWT.HORIZONTAL) {
    		gc.drawImage(this.image, this.imageBounds.x, this.imageBounds.y, 3, this.imageBounds.height, this.bounds.x, this.bounds.y, 3, this.bounds.height);
    		gc.drawImage(this.image, 5, this.imageBounds.y, 2, this.imageBounds.height, this.bounds.x+3, this.bounds.y, (int)(this.bounds.width-6), this.bounds.height);
    		gc.drawImage(this.image, this.imageBounds.x+this.imageBounds.width-3, this.imageBounds.y, 3, this.imageBounds.height, this.bounds.x+this.bounds.width-3, this.bounds.y, 3, this.bounds.height);
    	}
    	else if (this.kind == SWT.VERTICAL) {
    		gc.drawImage(this.image, this.imageBounds.x, this.imageBounds.y, this.imageBounds.width, 3, this.bounds.x, this.bounds.y, this.bounds.width, 3);
    		gc.drawImage(this.image, this.imageBounds.x, 5, this.imageBounds.width, 2, this.bounds.x, this.bounds.y+3, this.bounds.width, (int)(this.bounds.height-6));
    		gc.drawImage(this.image, this.imageBounds.x, this.imageBounds.y+this.imageBounds.height-3, this.imageBounds.width, 3, this.bounds.x, this.bounds.y+this.bounds.height-3, this.bounds.width, 3);
    	}
    	else {
    		// Buttons are drawn at their natural image size at the bounds origin. Bounds width and
    		// height do not scale them.
    		gc.drawImage(this.image, this.bounds.x, this.bounds.y);
    	}
    }
    
    /**
     * Returns the image size rectangle, not the layout bounds field.
     */
    public Rectangle getBounds(){
    	return this.imageBounds;
    }
    
    public int getWidth() {
    	return this.imageBounds.width;
    }
    
    public int getHeight() {
    	return this.imageBounds.height;
    }
    
}
