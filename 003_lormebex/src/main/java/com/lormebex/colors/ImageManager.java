package com.lormebex.colors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import com.lormebex.Activator;

/**
 * Caches the images of the application: icons of the bundle by their path, and pictures put in
 * under a key of their own (attachment thumbnails).
 */
public class ImageManager {

	private static ImageManager instance;

	/**
	 * Bundle icons and images put in under their own keys share this one key space.
	 */
	private final Map<String, Image> images = new HashMap<String, Image>();

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * The bundle's image at the given path, loaded once; null when there is none.
	 */
	public Image getImage(String path) {
		Image image = getCachedImage(path);
		if (image == null) {
			ImageDescriptor descriptor = Activator.getImageDescriptor(path);
			if (descriptor == null) {
				return null;
			}
			// With false, a failed load returns null instead of a default image. Nothing is
			// cached, so a later call tries again.
			image = descriptor.createImage(false);
			if (image != null) {
				images.put(path, image);
			}
		}
		return image;
	}

	public Image getCachedImage(String key) {
		Image image = images.get(key);
		// A disposed image counts as absent, so getImage loads its path again.
		return image == null || image.isDisposed() ? null : image;
	}

	public void putImage(String key, Image image) {
		// The cache owns its images: a replaced image is disposed unless the same instance is put
		// in again.
		Image old = images.put(key, image);
		if (old != null && old != image && !old.isDisposed()) {
			old.dispose();
		}
	}

	public void removeImage(String key) {
		Image old = images.remove(key);
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
	}

	public Image getMarkerImage(ImageKey key) {
		return getImage(key.getPath());
	}
}
