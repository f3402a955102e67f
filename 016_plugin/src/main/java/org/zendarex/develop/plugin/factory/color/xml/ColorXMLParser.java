/*
 * DOM callback for XMLParser that turns a color document into a map. A "color" element recursively
 * processes each child and collects the resulting ColorItems into a map keyed by item key. Each
 * value is the sameKey string for alias items, otherwise the RGB. A "colorItem" element becomes a
 * ColorItem; all other nodes yield null.
 */
package org.zendarex.develop.plugin.factory.color.xml;

import java.util.HashMap;
import java.util.Map;

import org.zendarex.develop.framework.parser.xml.XMLParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColorXMLParser extends XMLParser {

	@Override
	public Object process(Node node, Object argument) {
		Map<String, Object> colorMap = new HashMap<String, Object>();  
		
        if(node instanceof Element){
            
            if(node.getNodeName().equals("color")){
                
                NodeList list = node.getChildNodes();

                for(int i=0; i<list.getLength(); i++){
                    
                	// Whitespace text and comment nodes between items are not Elements, so they
                	// return null here and are skipped.
                	ColorItem colorItem = (ColorItem) process(list.item(i), null);
                    
                    if(colorItem != null) {
                        // sameKey wins when an item carries both attributes. A repeated key
                        // overwrites the earlier entry, because HashMap.put replaces the value.
                        if(colorItem.getSameKey() != null) {
                        	colorMap.put(colorItem.getKey(), colorItem.getSameKey());
                        } else {
                        	colorMap.put(colorItem.getKey(), colorItem.getRgb());
                        }
                    }
                }
                
                return colorMap;
            }else if(node.getNodeName().equals("colorItem")){
                
            	ColorItem colorItem = new ColorItem();
                
            	colorItem.parseAttributes(node.getAttributes());
                
                return colorItem;
            }
            
        }
        
        return null;
	}

}
