/*
 * Checks the colour and font XML parsers by feeding them documents through a Reader and reading
 * the map each returns. The colour parser maps a key either to an RGB or, for an alias entry, to
 * the key it names. The font parser, with validation switched on, must reject a document that
 * breaks its inline DTD or has no DTD at all, and must still accept the font file bundled on the
 * class path.
 */
package org.zendarex.develop.framework.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;
import org.junit.Test;
import org.xml.sax.SAXParseException;
import org.zendarex.develop.plugin.factory.color.xml.ColorXMLParser;
import org.zendarex.develop.plugin.factory.font.xml.FontItem;
import org.zendarex.develop.plugin.factory.font.xml.FontXMLParser;

public class XMLParserTest {
	/**
	 * Inline DTD put in front of the font documents: every fontItem must carry key, while name and
	 * height are optional, so a fontItem without key is invalid.
	 */
	private static final String DTD = "<!DOCTYPE font [<!ELEMENT font (fontItem*)><!ELEMENT fontItem EMPTY>"
			+ "<!ATTLIST fontItem key CDATA #REQUIRED name CDATA #IMPLIED height CDATA #IMPLIED>]>";

	@Test
	public void colorsAndAliasesByKey() throws Exception {
		// The XML comment between the two items must not become an entry, so the map ends up with
		// exactly two keys.
		Map<?, ?> colors = (Map<?, ?>) new ColorXMLParser().parse(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<color><colorItem key=\"Red\" rgb=\"255,0,0\"/><!-- alias --><colorItem key=\"Alert\" sameKey=\"Red\"/></color>"));
		assertEquals(2, colors.size());
		assertEquals(new RGB(255, 0, 0), colors.get("Red"));
		// An alias maps to the name of the key it refers to, not to that key's RGB.
		assertEquals("Red", colors.get("Alert"));
	}

	@Test
	public void validationHoldsDocumentsToTheirDtd() throws Exception {
		FontXMLParser parser = new FontXMLParser();
		parser.setValidation(true);
		Map<?, ?> fonts = (Map<?, ?>) parser.parse(new StringReader(DTD + "<font>\n  <fontItem key=\"F\" name=\"Sans\" height=\"9\"/>\n</font>"));
		assertEquals(9, ((FontItem) fonts.get("F")).getHeight());
		// The same parser is reused, so the validation switched on once applies to each of these
		// parses too.
		for (String bad : new String[] { DTD + "<font><fontItem name=\"Sans\"/></font>", "<font><fontItem key=\"F\"/></font>" }) {
			try {
				parser.parse(new StringReader(bad));
				fail("invalid document accepted: " + bad);
			} catch (SAXParseException e) {
				// no key attribute / no DTD at all
			}
		}
		// the bundle's own font file passes
		fonts = (Map<?, ?>) parser.parse(new InputStreamReader(getClass().getClassLoader()
				.getResourceAsStream("org/zendarex/develop/plugin/factory/font/xml/data/idpFont.xml"), StandardCharsets.UTF_8));
		// The bundled file is read as UTF-8 and must validate under the same validating parser.
		assertTrue(fonts.containsKey("BASE_FIXED_FONT"));
	}
}
