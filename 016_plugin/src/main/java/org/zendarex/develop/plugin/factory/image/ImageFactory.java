/*
 * Caches SWT images and image descriptors that are loaded from the plugin bundle and keyed by
 * path. getImage first asks the shared ResourceUtils store; on a miss it loads the path from the
 * Activator's bundle and caches any non-null result. getImageDescriptor registers the path in the
 * store on a miss, then reads it back. putImage lets callers add their own images under a key.
 * makeSolidColorImage builds an image that is never cached.
 */
package org.zendarex.develop.plugin.factory.image;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;

import org.zendarex.develop.plugin.Activator;
import org.zendarex.develop.plugin.factory.image.xml.ImageXMLParser;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageFactory {
	private static ImageFactory instance = null;

	private ResourceUtils resources = null;
	
	private Image cachedImage = null;
	private Image spareImage = null;
	
	private ImageFactory() {
		resources = new ResourceUtils();
	}

	private void loadImages() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		Reader reader = null;
		
		try {
			InputStream inputStream = null;
			
			inputStream = loader.getResourceAsStream("org/zendarex/develop/plugin/factory/image/xml/data/idpImage.xml");

			if (inputStream != null) {
				reader = new InputStreamReader (inputStream);

				ImageXMLParser imageXMLParser = new ImageXMLParser();
				HashMap<String, String> hashMapItem = (HashMap<String, String>)imageXMLParser.parse(reader);
				reader.close();
				
				if (hashMapItem != null && hashMapItem.size() > 0) {
					Iterator<String> keys = hashMapItem.keySet().iterator();
					
					while (keys.hasNext()) {
						String key = keys.next();
						resources.addImageKey(key, hashMapItem.get(key));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				// 발생가능 에러 처리. - 반드시 종료하는데, 종료과정에서 exception 이 발생할 경우, 생략하자.
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static ImageFactory getInstance() {
		if (instance == null) {
			instance = new ImageFactory();
		}
		
		return instance;
	}
	
	/**
	 * Synchronized so that two threads missing the same key do not both load and store an image. A
	 * null load is not cached, so the next call for that key tries again.
	 */
	public synchronized Image getImage( String sKey ) {
		Image img = resources.getImage(sKey);
		
		if (img == null) {
			img = ResourceUtils.getImage(Activator.getDefault().getBundle(), sKey);
			
			if (img != null) {
				resources.putImage(sKey, img);
			}
		}
		
		return img;
	}
	
	public synchronized ImageDescriptor getImageDescriptor( String sImgPath )
	{
		ImageDescriptor desc = resources.getImageDescriptor( sImgPath );
		
		if ( desc == null )
		{
			// The path serves both as the store key and as the file to register. This is why the
			// second getImageDescriptor call can find it.
			resources.putImageFile( Activator.getDefault().getBundle() , sImgPath, sImgPath );
			desc = resources.getImageDescriptor( sImgPath );
		}
		
		return desc;
	}
	
	
	/**
	 * A later getImage with this key returns the given image without touching the bundle.
	 */
	public void putImage(String key, Image image) {
		if(resources != null)
		{
			resources.putImage(key, image);
		}
	}
	
	/**
	 * Return new Image with a solid background color
	 * @param backgroundColor Color to use for the Image's background.
	 * @param width Image's width
	 * @param height Image's height
	 * @return Image that is a solid color.
	 */
	public Image makeSolidColorImage(Color backgroundColor, int width, int height) {
		// SWT rejects a zero or negative width or height with IllegalArgumentException. The image
		// is not stored in the cache, so its owner must dispose it.
		Image image = new Image(Display.getDefault(), width, height);
		
		GC gc = new GC(image);
		gc.setBackground(backgroundColor);
		gc.fillRectangle(image.getBounds());
		// Only the GC is released; the image keeps the filled pixels.
		gc.dispose();
		
		return image;
	}
}
