package org.zendarex.develop.plugin.factory.font.xml;

import java.util.HashMap;

import org.zendarex.develop.framework.parser.xml.XMLParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns the font element into a map of key to FontItem, recursing once per child node.
 */
public class FontXMLParser extends XMLParser {
	/**
	 * @param  node - xml node. xml 문서의 node
	 * @param  object - any object. 특정 객체로 강제 형변환될 필요가 있을 경우. 일반적인 경우 null을 넘겨도 무방.
	 */
	public Object process(Node node, Object object) {
		HashMap<String, FontItem> hashMaps = new HashMap<String, FontItem>();
		
		if(node instanceof Element) {
			if(node.getNodeName().equals("font")) {
				NodeList nodeList = node.getChildNodes();
	
				for(int index = 0; index < nodeList.getLength(); index++) {
					Node childNode = nodeList.item(index);
			
					// Text and comment children are not Elements and come back null, so they are
					// skipped.
					FontItem fontItem = (FontItem) process(childNode, null);
					
					if (fontItem != null) {
						// Items sharing a key overwrite each other; the last one in document order
						// wins, and an item with no key attribute is stored under null.
						hashMaps.put(fontItem.getKey(), fontItem);
					}
				}
				
				return hashMaps;
			} else if(node.getNodeName().equals("fontItem")) {
				FontItem fontItem = new FontItem();
				fontItem.parseAttributes(node.getAttributes());
				
				return fontItem;
			}
		}
		return null;
	}
	
}
