/*
 * Turns an image element into a map from each imageItem child's key to its path or, when sameKey
 * is set, to SKEY: followed by that key. process calls itself on every child, and children that
 * yield null are skipped.
 */
package org.zendarex.develop.plugin.factory.image.xml;

import java.util.HashMap;
import java.util.Map;

import org.zendarex.develop.framework.parser.xml.XMLParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImageXMLParser extends XMLParser {

	/**
	 * Marks a value as a reference to another key, not a path; for example sameKey="a" is stored
	 * as "SKEY:a".
	 */
	private static final String SKEY_PREFIX = "SKEY:";

	@Override
	@SuppressWarnings("unchecked")
	public Object process(Node node, Object obj) {
		
		Map images = new HashMap();
		if (node instanceof Element) {
			
			if (node.getNodeName().equals("image")) {
			
				NodeList nl = node.getChildNodes();
				for(int i=0; i<nl.getLength(); i++) {
					// A nested image element would return a Map here and fail this cast with a
					// ClassCastException; a repeated key overwrites the earlier entry.
					ImageItem item = (ImageItem)process(nl.item(i), null);
					if (null!=item) {
						if (null!=item.getSameKey()) {
							images.put(item.getKey(),new StringBuilder(SKEY_PREFIX).append(item.getSameKey()).toString());
						} else {
							images.put(item.getKey(), item.getPath());
						}					
					}
				}
				return images;
			}
			
			if (node.getNodeName().equals("imageItem")) {
				ImageItem item = new ImageItem();
				item.readAttributes(node.getAttributes());
				return item;
			}
		}
		
		return null;
	}
}
