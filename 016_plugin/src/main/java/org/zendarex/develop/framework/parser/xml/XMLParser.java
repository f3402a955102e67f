package org.zendarex.develop.framework.parser.xml;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML document and hands its root element to process, which subclasses write for their
 * document kind; parse returns what process returns. With validation on, the document must
 * declare a DTD and follow it, else parse throws.
 */
public abstract class XMLParser {
	private boolean validation = false;

	public void setValidation(boolean validation) {
		this.validation = validation;
	}

	public Object parse(Reader reader) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation and dropping whitespace go together: whitespace between elements counts as
		// ignorable only when a DTD's content model says so.
		factory.setValidating(validation);
		factory.setIgnoringElementContentWhitespace(validation);
		// Entity references stay in the tree as nodes instead of being replaced by their text.
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new ErrorHandler() {
			// Warnings are ignored; errors, including validation errors, abort the parse by being
			// rethrown.
			public void warning(SAXParseException e) {
			}

			public void error(SAXParseException e) throws SAXException {
				throw e;
			}

			public void fatalError(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		Document document = builder.parse(new InputSource(reader));
		return process(document.getDocumentElement(), null);
	}

	/** Turns node (and what it holds) into the parser's result; argument is what the caller hands down. */
	public abstract Object process(Node node, Object argument);
}
