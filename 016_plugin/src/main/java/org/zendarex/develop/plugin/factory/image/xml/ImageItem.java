/*
 * Holds the key, path and sameKey attributes of one XML element. Each value is passed through
 * StringUtils.getStrEncoding together with the encoding declared by the owning document.
 * Attributes with any other name are ignored, and a missing attribute leaves its field null.
 */
package org.zendarex.develop.plugin.factory.image.xml;

import org.zendarex.develop.framework.util.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ImageItem {

	private String key = null;
	private String path = null;
	/**
	 * Stays null unless the element has a sameKey attribute; ImageXMLParser tests for this null
	 * when it chooses between storing the path and storing an alias.
	 */
	private String sameKey = null;
	
	/**
	 * 读取图像属性
	 */
	public void readAttributes(NamedNodeMap nnm) {
		
		for(int i=0,size=nnm.getLength(); i<size; i++) {
			Node node = nnm.item(i);
			String xmlEncoding = node.getOwnerDocument().getXmlEncoding();
			
			if (node.getNodeName().equals("key")) {this.key = StringUtils.getStrEncoding(node.getNodeValue(), xmlEncoding); continue;}
			if (node.getNodeName().equals("sameKey")) {this.sameKey = StringUtils.getStrEncoding(node.getNodeValue(), xmlEncoding);continue;}
			if (node.getNodeName().equals("path")) {this.path = StringUtils.getStrEncoding(node.getNodeValue(), xmlEncoding);continue;}		
		}
		
		
	}
	

	public String getKey() {
		return key;
	}

	public String getSameKey() {
		return sameKey;
	}
	
	public String getPath() {
		return path;
	}
}
