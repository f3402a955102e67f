/*
 * Lazily created singleton holding the plugin's named colors. On first use it reads idpColor.xml
 * from the classpath through ColorXMLParser. It then copies each entry into ResourceUtils, which
 * answers all later lookups by key. Entry values are either RGB objects or, for alias entries, the
 * referenced key string.
 */
package org.zendarex.develop.plugin.factory.color;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.zendarex.develop.plugin.factory.color.xml.ColorXMLParser;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ColorFactory {
	private static ColorFactory instance = null;
	
	private ResourceUtils resourceUtils = null;
	
	/**
	 * resourceUtils must exist before loadColors runs, because loading writes straight into it.
	 */
	private ColorFactory() {
		this.resourceUtils = new ResourceUtils();
		loadColors();
	}

	@SuppressWarnings("unchecked")
	private void loadColors() {
		// The resource is resolved through the calling thread's context class loader, so the
		// thread that first calls getInstance decides where the XML is looked up.
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();  	
		Reader reader = null;  

		try {
			// If the resource is missing, is is null and the table simply starts empty, with no
			// exception.
			InputStream is = classloader.getResourceAsStream("org/zendarex/develop/plugin/factory/color/xml/data/idpColor.xml");

        	if(is != null) {
				reader = new InputStreamReader(is) ;
				ColorXMLParser parser = new ColorXMLParser();
		      
				// The parse result is the map built for the root "color" element. Any other root
				// yields null and nothing is stored.
				Map<String, Object> colorMap = (HashMap<String, Object>) parser.parse(reader);  

				reader.close() ;
				
				if(colorMap != null && colorMap.size() > 0) {
					Set<String> keys = colorMap.keySet();
					for(String key :  keys) {
						resourceUtils.putColor(key, colorMap.get(key));
					}
				}
        	}
		} catch (Exception e) {
			// Any failure is only printed; entries stored before it remain in the table.
			e.printStackTrace();
		} finally {
			try { 
				reader.close();
			} catch(Exception ee) {
			}
		}
	}
	
	/**
	 * Synchronized so that concurrent first callers share one instance; the XML load runs inside
	 * this lock on the first call.
	 */
	public static synchronized ColorFactory getInstance() {
		if(instance == null) {
			instance = new ColorFactory();
		}
		
		return instance;
	}
	
	public Color getColor(String key) {
		return resourceUtils.getColor(key);
	}
	
	public RGB getRGB(String key) {
		return resourceUtils.getColor(key).getRGB();
	}

	/**
	 * On a miss, rgb must be "r,g,b" in decimal, e.g. "10,20,30" gives RGB(10,20,30). A new Color
	 * is returned and the RGB is stored under key, so later calls are answered from the table.
	 * Fewer than three parts or non-numeric parts throw.
	 */
	public Color getColor(String key, String rgb) {
		Color color = resourceUtils.getColor(key);
		
		if(color == null) {
			String[] rgbs = rgb.split(",");
			RGB rgb1 = new RGB(Integer.parseInt(rgbs[0]), Integer.parseInt(rgbs[1]), Integer.parseInt(rgbs[2]));
			color = new Color(null, rgb1);
			
			if(color != null){
				resourceUtils.putColor(key, rgb1);
			}
		}
		
		return color;
	}
	
	public void putColor(String colorKey, RGB rgb) {
		if(resourceUtils != null) {
			resourceUtils.putColor(colorKey, rgb);
		}
	}
	
}
