/*
 * Holds one font entry read from the attributes of a fontItem element: key, face name, height,
 * style, an optional colour and an optional sameKey. parseAttributes matches each attribute by
 * name and ignores unknown names. Values are stored as read, except height, style and rgb, which
 * are converted and checked.
 */
package org.zendarex.develop.plugin.factory.font.xml;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class FontItem {
	private String key = null;
	private String name = null;
	/**
	 * Default height, kept when no height attribute is given.
	 */
	private int height = 10;
	private int style = SWT.NONE;
	private String rgbText = null;
	private RGB rgb = null;
	private String sameKey = null;
	
	public FontItem() {
	}

	public void parseAttributes(NamedNodeMap attributes) {
		int size = attributes.getLength(); 
				
		for(int i = 0; i < size; i++) {
			Node attribute = attributes.item(i);
			
			// xml Encoding 
			Document document = attribute.getOwnerDocument();
			String xmlEncoding = document.getXmlEncoding();
						
			if(attribute.getNodeName().equals("key")) {
				key = attribute.getNodeValue();
			} else if(attribute.getNodeName().equals("name")) {
				name = attribute.getNodeValue();								
			} else if(attribute.getNodeName().equals("height")) {
				String height_temp = attribute.getNodeValue();
				try {
					height = Integer.parseInt(height_temp);					
				} catch(Exception e) {
					// A non-integer such as "10pt" yields height 10.
					height = 10;					
				}
			} else if(attribute.getNodeName().equals("style")) {
				String style_temp = attribute.getNodeValue();
				try {
					style = Integer.parseInt(style_temp);
					// Only 0, SWT.BOLD (1), SWT.ITALIC (2) and their union (3) are kept; "5"
					// becomes SWT.NONE. A non-integer throws before this switch, so style keeps
					// its previous value.
					switch(style) {
					case SWT.NONE:
						break;
					case SWT.BOLD:
						break;
					case SWT.ITALIC:
						break;
					case SWT.BOLD | SWT.ITALIC:
						break;
					default:
						style = SWT.NONE;
						break;
					}					
				} catch(Exception e) {
					
				}
			} else if(attribute.getNodeName().equals("rgb")) {
				rgbText = attribute.getNodeValue();
				
				parseRgb(rgbText);
				
			} else if(attribute.getNodeName().equals("sameKey")) {
				sameKey = attribute.getNodeValue();								
			}
		}
	}
	
	public String getKey() {
		return key;
	}

	public RGB getRgb() {
		return rgb;
	}
	
	private void parseRgb(String rgbText)
	{
		// Pieces are passed to parseInt untrimmed. "0,128,255" gives RGB(0,128,255), but "0, 128,
		// 255" throws NumberFormatException out of parseAttributes.
		String[] rgbTexts = rgbText.split(",");
		
		if (rgbTexts.length == 3) {
			int r = Integer.parseInt(rgbTexts[0]);
			int g = Integer.parseInt(rgbTexts[1]);
			int b = Integer.parseInt(rgbTexts[2]);
					
			rgb = new RGB(r,g,b);
		} else {
			// Any count other than three, such as "0,128", gives white.
			rgb = new RGB(255,255,255);
		}
	}

	public String getName() {
		return name;
	}

	public int getHeight() {
		return height;
	}

	public int getStyle() {
		return style;
	}
	
	public String getSameKey() {
		return sameKey;
	}

}
