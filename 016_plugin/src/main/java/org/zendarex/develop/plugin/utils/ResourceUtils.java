/*
 * Keeps named colours, fonts and images for a plug-in UI. Colours and fonts are stored twice.
 * Every value goes into a plain map, and RGB or FontData[] values are also registered with the
 * JFace registry that creates the SWT resource. A String value acts as an alias to another name
 * and is resolved at lookup time. Images go straight into an ImageRegistry, as ready images, as
 * descriptors, or as files found inside an OSGi bundle. The no-argument registries bind to the
 * display that is current when they are built, so an instance must be created on the UI thread.
 */
package org.zendarex.develop.plugin.utils;

import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.osgi.framework.Bundle;

public class ResourceUtils {
	private ColorRegistry colorRegistry = new ColorRegistry();
	private FontRegistry fontRegistry = new FontRegistry();
	private ImageRegistry imageRegistry = new ImageRegistry();

	/**
	 * Maps each name to its stored value, either an RGB or a String that names another colour
	 * entry.
	 */
	private HashMap<String, Object> colorValues = new HashMap<String, Object>();
	private HashMap<String, Object> fontValues = new HashMap<String, Object>();
	private HashMap<String, Object> imageKeys = new HashMap<String, Object>();

	/**
	 * Follows String aliases by recursion until it reaches an RGB entry. For example, after
	 * putColor("A", rgb) and putColor("B", "A"), getColor("B") looks up "A" and returns the
	 * registry colour. Unknown names and any other value type give null.
	 */
	public Color getColor(String name) {
		if (colorValues == null || colorRegistry == null)
			return null;

		Object value = colorValues.get(name);

		if (value instanceof RGB) {
			return colorRegistry.get(name);
		}

		if (value instanceof String) {
			return getColor((String) value);
		}

		return null;
	}

	/**
	 * RGB values are registered first so that getColor can find them. Any other object, such as an
	 * alias String, is only kept in the map.
	 */
	public void putColor(String name, Object object) {
		if (colorValues == null || colorRegistry == null)
			return;

		if (object instanceof RGB) {
			colorRegistry.put(name, (RGB) object);
		}

		colorValues.put(name, object);
	}

	/**
	 * Resolves aliases the same way as getColor, with FontData[] as the concrete value.
	 */
	public Font getFont(String name) {
		if (fontValues == null || fontRegistry == null)
			return null;

		Object value = fontValues.get(name);

		if (value instanceof FontData[]) {
			return fontRegistry.get(name);
		}

		if (value instanceof String) {
			return getFont((String) value);
		}

		return null;
	}

	public void putFont(String name, Object object) {
		if (fontValues == null || fontRegistry == null)
			return;

		if (object instanceof FontData[]) {
			fontRegistry.put(name, (FontData[]) object);
		}

		fontValues.put(name, object);
	}

	public Image getImage(String name) {
		if (imageRegistry == null)
			return null;

		return imageRegistry.get(name);
	}

	/**
	 * Stores into a separate map that getImage and getImageDescriptor do not consult.
	 */
	public void addImageKey(String name, Object object) {
		if (imageKeys == null)
			return;

		imageKeys.put(name, object);
	}

	public ImageDescriptor getImageDescriptor(String name) {
		if (imageRegistry == null)
			return null;

		return imageRegistry.getDescriptor(name);
	}

	public void putImage(String name, Image object) {
		if (imageRegistry == null)
			return;

		imageRegistry.put(name, object);
	}

	public void putImageDescriptor(String name, ImageDescriptor descriptor) {
		if (imageRegistry == null)
			return;

		imageRegistry.put(name, descriptor);
	}

	/**
	 * Looks up the path inside the given bundle. When no file is found, nothing is registered.
	 * Errors are printed rather than thrown.
	 */
	public void putImageFile(Bundle pluginBundle, String name, String imageFile) {
		if (imageRegistry == null)
			return;

		try {
			URL fileURL = FileLocator.find(pluginBundle, new Path(imageFile), null);
			if (fileURL != null) {
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(fileURL);
				imageRegistry.put(name, descriptor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new Image on every call. The caller owns it and must dispose it, unlike the images
	 * held by the registry.
	 */
	public static Image getImage(Bundle pluginBundle, String imageFile) {
		Image image = null;
		URL fileURL = FileLocator.find(pluginBundle, new Path(imageFile), null);
		ImageDescriptor descriptor = ImageDescriptor.createFromURL(fileURL);
		image = descriptor.createImage();
		return image;
	}
}
