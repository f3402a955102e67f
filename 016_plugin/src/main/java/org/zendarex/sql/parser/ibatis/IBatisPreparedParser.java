package org.zendarex.sql.parser.ibatis;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the parameters of an iBATIS mapped statement (its body, dynamic elements included): the
 * inline parameters #name#, #name:JDBCTYPE# or #name,jdbcType=JDBCTYPE# and the properties that
 * dynamic elements test, in the order they appear. A body that is no well-formed XML throws the
 * XML parser's SAXParseException.
 */
public class IBatisPreparedParser {
	private static final Pattern STATEMENT_TAG = Pattern.compile(
			"^\\s*\\<(select|insert|update|delete|sql|procedure|statement)\\b[^\\>]*\\>", Pattern.CASE_INSENSITIVE);
	/**
	 * "is" followed by an upper-case letter, such as isNotNull; unlike STATEMENT_TAG, this is
	 * case-sensitive.
	 */
	private static final Pattern SQLMAP_ELEMENT = Pattern.compile("\\<(include|dynamic|iterate|is[A-Z]\\w*)\\b");
	/**
	 * Needs at least one character and no '#' or whitespace between the hashes, so ## does not
	 * match.
	 */
	private static final Pattern INLINE_PARAMETER = Pattern.compile("#([^#\\s]+)#");

	// property name -> JDBC type name (null when the statement gives none)
	private final LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();

	public IBatisPreparedParser(String sql, String xmlEncoding) throws Exception {
		String encoding = xmlEncoding != null ? xmlEncoding : "UTF-8";
		// One root element lets a body with several top-level elements or bare text parse.
		String xml = "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?><statement>" + sql + "</statement>";
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// throws the fatal error without printing it
		builder.setErrorHandler(new DefaultHandler());
		// The bytes use the same encoding as the one the prolog declares.
		collect(builder.parse(new ByteArrayInputStream(xml.getBytes(encoding))).getDocumentElement());
	}

	private void collect(Node node) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			Matcher m = INLINE_PARAMETER.matcher(node.getNodeValue());
			while (m.find()) {
				// #id:INTEGER# gives id -> INTEGER, #id,jdbcType=VARCHAR# gives id -> VARCHAR, and
				// #id# gives id -> null.
				String[] parts = m.group(1).split("[:,]");
				String type = null;
				// In the comma form only a jdbcType= entry gives the type, and the last one wins.
				if (m.group(1).contains(",")) {
					for (int i = 1; i < parts.length; i++) {
						if (parts[i].trim().startsWith("jdbcType="))
							type = parts[i].trim().substring("jdbcType=".length());
					}
				} else if (parts.length > 1) {
					type = parts[1];
				}
				// A later typed use replaces an untyped entry, and an untyped use never clears a
				// type; the order stays that of the first appearance.
				if (type != null || !properties.containsKey(parts[0]))
					properties.put(parts[0], type);
			}
		} else if (node.getNodeType() == Node.ELEMENT_NODE) {
			NamedNodeMap attributes = node.getAttributes();
			Node property = attributes.getNamedItem("property");
			// A tested property is added untyped and never overwrites an inline entry.
			if (property != null && !properties.containsKey(property.getNodeValue()))
				properties.put(property.getNodeValue(), null);
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				collect(children.item(i));
			}
		}
	}

	public LinkedHashMap<String, String> getProperties() {
		return properties;
	}

	/** Whether the text is an iBATIS statement: it starts with a statement tag such as select. */
	public static boolean isIBatisSQL(String sql) {
		return STATEMENT_TAG.matcher(sql).find();
	}

	/** Whether the text holds an iBATIS sqlMap element: include, dynamic, iterate or an is... test. */
	public static boolean isIncludeSqlMapElement(String sql) {
		return SQLMAP_ELEMENT.matcher(sql).find();
	}
}
