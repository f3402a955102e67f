/*
 * Holds one colorItem element: its key, an optional sameKey alias and the rgb attribute parsed
 * into an RGB. parseAttributes fills all fields, passing each value through
 * StringUtils.getStrEncoding with the owning document's declared XML encoding.
 */
package org.zendarex.develop.plugin.factory.color.xml;

import org.zendarex.develop.framework.util.StringUtils;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ColorItem {
	private String key = null;
	private String rgbString = null;
	private String sameKey = null;
	private RGB rgb = null;
	
	public void parseAttributes(NamedNodeMap attrs) {
        int attrCount = attrs.getLength();

        for(int idx=0; idx<attrCount; idx++){
        	Node attribute = attrs.item(idx);

        	// Read per attribute from the owner document; DOM returns null here when the XML
        	// declaration names no encoding.
        	String encoding = attribute.getOwnerDocument().getXmlEncoding();
            
            if(attribute.getNodeName().equals("key")){
            	this.key = StringUtils.getStrEncoding(attribute.getNodeValue(), encoding);
            } else if(attribute.getNodeName().equals("sameKey")) {
            	this.sameKey = StringUtils.getStrEncoding(attribute.getNodeValue(), encoding);
            } else if(attribute.getNodeName().equals("rgb")){
            	this.rgbString = StringUtils.getStrEncoding(attribute.getNodeValue(), encoding);
            	// The rgb text is parsed as soon as it is seen; attributes with other names are
            	// ignored.
            	parseRgb(rgbString);
            } 
        }
		
    }
	
	public String getKey() {
		return key;
	}

	public String getSameKey() {
		return sameKey;
	}

	public RGB getRgb() {
		return rgb;
	}

	// "r,g,b" 형식이 아니면 흰색으로 설정
	private void parseRgb(String rgbString) {
		// "255,0,0" gives RGB(255,0,0), while "255,0" has two parts and gives white. Three parts
		// that are not integers throw NumberFormatException, and values outside 0 to 255 are
		// rejected by the RGB constructor.
		String[] rgb = rgbString.split(",");
		if(rgb.length == 3) {
			this.rgb = new RGB(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
		} else {
			
			this.rgb = new RGB(255, 255, 255);
		}
			
	}
	
}
