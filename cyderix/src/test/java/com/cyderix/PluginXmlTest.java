package com.cyderix;

import static org.junit.Assert.assertEquals;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.eclipse.ui.editors.text.TextEditor;
import org.junit.Test;
import org.xml.sax.InputSource;

/** The bundle's contributions to the host, as plugin.xml makes them. */
public class PluginXmlTest {

	/**
	 * The bundle's plugin.xml must map .js to a content type that the host's own editor plugin.xml
	 * binds to the text editor, so both files are read rather than hard-coding either side.
	 */
	@Test
	public void scriptsOpenInTheHostsTextEditor() throws Exception {
		// scripts, expressions, search hits and examples open in the workbench's default editor of a .js file;
		// the host has no JavaScript editor, so the bundle makes .js text, which the host's text editor opens
		XPath xpath = XPathFactory.newInstance().newXPath();
		String type = xpath.evaluate("//file-association[@file-extensions='js']/@content-type", new InputSource(getClass().getResourceAsStream("/plugin.xml")));
		// Only a jar code source gives a readable jar: URL here; if the editor class came from a
		// directory, this URL would not resolve.
		String editors = "jar:" + TextEditor.class.getProtectionDomain().getCodeSource().getLocation() + "!/plugin.xml";
		// If no .js association is found, type is empty and no editor matches, so this fails
		// instead of passing silently.
		assertEquals("org.eclipse.ui.DefaultTextEditor", xpath.evaluate("//editor[contentTypeBinding/@contentTypeId='" + type + "']/@id", new InputSource(editors)));
	}
}
