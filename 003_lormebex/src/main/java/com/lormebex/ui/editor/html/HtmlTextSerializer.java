/*
 * Adjusts the rich text HTML serializer: output is wrapped in html and body tags, paragraphs and
 * line breaks use HtmlConstants, and indentation and custom list numbering are written as nothing.
 * Links become anchor tags whose href holds the escaped URL and whose class marks them as thought
 * or web links, depending on whether the URL contains the thought-link prefix; thought links also
 * get an onclick that returns false.
 */
package com.lormebex.ui.editor.html;

import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtexteditor.io.ILineInformationProvider;
import com.onpositive.richtexteditor.io.html.HTMLSerializer;
import com.onpositive.richtexteditor.model.AbstractLayerManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.viewer.StyledTextLineInformationProvider;

public class HtmlTextSerializer extends HTMLSerializer {

	/**
	 * Creates serialize based on layer manager.
	 * 
	 * @param manager
	 *            layer manager
	 */
	public HtmlTextSerializer(AbstractLayerManager manager) {
		// The cast means any other AbstractLayerManager throws ClassCastException.
		super(manager, new StyledTextLineInformationProvider((LayerManager) manager));
	}

	/**
	 * Creates serializer based on line provider, layer and doc.
	 * 
	 * @param layer
	 *            the layer
	 * @param doc
	 *            the document
	 * @param lineProvider
	 *            the line provider
	 */
	public HtmlTextSerializer(BasePartitionLayer layer, ITextDocument doc,
			ILineInformationProvider lineProvider) {
		super(layer, doc, lineProvider);
	}

	/**
	 * Creates serializer with provided line provider
	 * 
	 * @param manager
	 *            the layer manager
	 * @param lineProvider
	 *            the line provider
	 */
	public HtmlTextSerializer(AbstractLayerManager manager, ILineInformationProvider lineProvider) {
		super(manager, lineProvider);
	}

	/**
	 * Empty strings here and in both indent methods keep list numbering prefixes and indentation
	 * out of the output.
	 */
	@Override
	protected String getCustomNumberedListElementStartString(String computeItemNum) {
		return HtmlConstants.EMPTY_STRING;
	}

	@Override
	protected String getFileEndString() {
		return "</body>\n</html>";
	}

	@Override
	protected String getFileStartString() {
		return "<html>\n<body>\n";
	}

	@Override
	protected String getIndentStr() {
		return HtmlConstants.EMPTY_STRING;
	}

	@Override
	protected String getIndentStrForLine(int level) {
		return HtmlConstants.EMPTY_STRING;
	}

	@Override
	protected String getLineBreakString() {
		return HtmlConstants.LINE_BREAK_TAG;
	}

	@Override
	protected String getParagraphEndString() {
		return HtmlConstants.PARAGRAPH_END_TAG;
	}

	@Override
	protected String getParagraphStartString(int level) {
		return HtmlConstants.PARAGRAPH_START_TAG;
	}

	@Override
	protected String getLinkStartString(LinkPartition link) {
		String url = link.getUrl();

		// The inherited helper, when set, supplies the URL instead of the partition's own.
		if (helper != null) {
			url = helper.getLinkURL(link);
		}

		// Escaping quotes and angle brackets keeps the URL from closing the attribute or the tag
		// early.
		String retStr = HtmlConstants.LINK_START_TAG.replace(HtmlConstants.LINK_URL_PLACEHOLDER,
				escapeAttribute(url));

		if (isThoughtLink(url)) {
			retStr = retStr.replace(HtmlConstants.TARGET_PLACEHOLDER, HtmlConstants.THOUGHT_LINK_CLASS);
		} else {
			retStr = retStr.replace(HtmlConstants.TARGET_PLACEHOLDER, HtmlConstants.WEB_LINK_CLASS);
		}

		// Thought links get an onclick handler that cancels navigation
		if (isThoughtLink(url)) {
			// Because escaping removed every '>' from the URL, the first '>' ends the start tag,
			// giving class="thoughtLink " onclick="javascript: return false;" >.
			retStr = retStr.substring(0, retStr.indexOf(">")) + " onclick=\"javascript: return false;\" >";
		}

		return retStr;
	}

	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private boolean isThoughtLink(String linkUrl) {
		boolean isLink = false;
		// Matches the prefix anywhere in the URL, not only at its start; a null URL counts as a
		// web link.
		if (linkUrl != null && linkUrl.contains(HtmlConstants.THOUGHT_LINK_PREFIX)) {
			isLink = true;
		}
		return isLink;
	}

	@Override
	protected String getLinkEndString() {
		return HtmlConstants.LINK_END_TAG;
	}
}
