/*
 * HTML tag fragments, placeholders and link URL pieces shared by the editor's HTML serializer.
 * Templates are filled in by String.replace on their brace-delimited placeholders.
 */
package com.lormebex.ui.editor.html;

public interface HtmlConstants {

	String EM_FRAGMENT = "em;";
	String BOLD_START_TAG = "<b>";
	String BOLD_END_TAG = "</b>";
	String ITALIC_START_TAG = "<i>";
	String ITALIC_END_TAG = "</i>";
	String UNDERLINE_START_TAG = "<u>";
	String UNDERLINE_OPEN_TAG = "<u>";
	String SPAN_END_TAG = "</span>";
	String STRIKE_START_TAG = "<del>";
	String STRIKE_END_TAG = "</del>";
	String LINE_BREAK_TAG = "<br/>";
	String PARAGRAPH_START_TAG = "<p ";
	String PARAGRAPH_END_TAG = "</p>";
	String UNORDERED_LIST_START_TAG = "<ul>";
	String ORDERED_LIST_START_TAG = "<ol>";
	String LIST_ITEM_START_TAG = "<li>";
	String UNORDERED_LIST_END_TAG = "</ul>";
	String ORDERED_LIST_END_TAG = "</ol>";
	String LIST_ITEM_END_TAG = "</li>";
	String LINK_URL_PLACEHOLDER = "{LINK_URL}";
	String TARGET_PLACEHOLDER = "{TARGET}";
	String WEB_LINK_CLASS ="webLink";
	String THOUGHT_LINK_CLASS = "thoughtLink";
	/**
	 * After substitution the class value keeps a trailing space before its closing quote, and
	 * HtmlTextSerializer cuts at the first '>' to append an onclick attribute.
	 */
	String LINK_START_TAG = "<a href=\"" + LINK_URL_PLACEHOLDER + "\" class=\"" + TARGET_PLACEHOLDER + " \" >";
	String LINK_END_TAG = "</a>";
	String FONT_NAME_PLACEHOLDER = "{FONT_NAME}";
	String FONT_SIZE_PLACEHOLDER = "{FONT_SIZE}";
	String SPAN_STYLE_TEMPLATE = "<span style='font-family: " + FONT_NAME_PLACEHOLDER + "; font-weight: normal; "
			+ "font-size: " + FONT_SIZE_PLACEHOLDER + "pt;' >";

	char NEWLINE_CHAR = '\n';
	String EMPTY_STRING = "";
	/**
	 * HtmlTextSerializer treats any link URL containing this prefix as a thought link.
	 */
	String THOUGHT_LINK_PREFIX = "http://notes-app.example/open?id=";
	String MID_PARAM = "&mid=";
	String ID_PARAM = "?id=";
}
