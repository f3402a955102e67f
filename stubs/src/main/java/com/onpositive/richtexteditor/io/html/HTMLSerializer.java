// Stands in for the onpositive rich-text editor's HTMLSerializer (no registry serves that editor):
// writes the styled document as HTML, one paragraph (or list item) per line, each styled run as
// b / i / u / del / span tags and each link as an anchor. The markup of pages, paragraphs, lists and
// links comes from methods a subclass may override.
package com.onpositive.richtexteditor.io.html;

import java.util.Locale;

import org.eclipse.swt.SWT;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.io.ILineInformationProvider;
import com.onpositive.richtexteditor.io.TextSerializer;
import com.onpositive.richtexteditor.model.AbstractLayerManager;

public class HTMLSerializer extends TextSerializer {

	/** Gives the URL written for a link, when set. */
	public interface LinkHelper {
		String getLinkURL(LinkPartition link);
	}

	protected LinkHelper helper;

	private final BasePartitionLayer layer;
	private final ITextDocument doc;
	private final ILineInformationProvider lineProvider;

	public HTMLSerializer(BasePartitionLayer layer, ITextDocument doc, ILineInformationProvider lineProvider) {
		this.layer = layer;
		this.doc = doc;
		this.lineProvider = lineProvider;
	}

	public HTMLSerializer(AbstractLayerManager manager, ILineInformationProvider lineProvider) {
		this(manager.getLayer(), manager.getLayer().getDoc(), lineProvider);
	}

	@Override
	public String serialize(int offset, int length) {
		StringBuilder sb = new StringBuilder(getFileStartString());
		int end = offset + length;
		Object list = null;
		boolean numbered = false;
		int item = 0;
		int first = lineProvider.getLineAtOffset(offset);
		int last = lineProvider.getLineAtOffset(end);
		if (last > first && end < doc.getLength() && lineProvider.getLineOffset(last) == end) {
			last--;
		}
		for (int line = first; line <= last && line < lineProvider.getLineCount(); line++) {
			int lineStart = Math.max(offset, lineProvider.getLineOffset(line));
			int lineEnd = Math.min(end, lineProvider.getLineOffset(line) + lineProvider.getLineLength(line));
			Object lineList = lineProvider.getList(line);
			if (lineList != list) {
				if (list != null) {
					sb.append(getIndentStr()).append(numbered ? "</ol>" : "</ul>").append('\n');
				}
				list = lineList;
				numbered = list != null && lineProvider.isNumbered(line);
				item = 0;
				if (list != null) {
					sb.append(getIndentStr()).append(numbered ? "<ol>" : "<ul>").append('\n');
				}
			}
			String content = lineContent(lineStart, lineEnd);
			int header = getHeaderLevel(lineStart, lineEnd);
			sb.append(getIndentStr());
			if (list != null) {
				sb.append(getIndentStr()).append("<li>");
				if (numbered) {
					sb.append(getCustomNumberedListElementStartString(String.valueOf(++item)));
				}
				sb.append(content).append("</li>");
			} else if (header > 0) {
				sb.append("<h").append(header).append(alignAttribute(line)).append('>').append(content)
						.append("</h").append(header).append('>');
			} else {
				int indent = lineProvider.getIndent(line);
				sb.append(getParagraphStartString(indent)).append(alignAttribute(line).trim()).append('>')
						.append(getIndentStrForLine(indent)).append(content.isEmpty() ? getLineBreakString() : content)
						.append(getParagraphEndString());
			}
			sb.append('\n');
		}
		if (list != null) {
			sb.append(getIndentStr()).append(numbered ? "</ol>" : "</ul>").append('\n');
		}
		return sb.append(getFileEndString()).toString();
	}

	private String alignAttribute(int line) {
		switch (lineProvider.getAlignment(line)) {
		case SWT.CENTER:
			return " align=\"center\"";
		case SWT.RIGHT:
			return " align=\"right\"";
		case SWT.FILL:
			return " align=\"justify\"";
		default:
			return "";
		}
	}

	/** The header level (1 to 6) when all of the line is in a header font, else 0. */
	private int getHeaderLevel(int start, int end) {
		int level = 0;
		for (BasePartition p : layer.getPartitions()) {
			if (p.getEnd() > start && p.getOffset() < end) {
				String name = p.getFontDataName();
				if (name == null || !name.matches("Header [1-6]")) {
					return 0;
				}
				level = name.charAt(7) - '0';
			}
		}
		return level;
	}

	private String lineContent(int start, int end) {
		StringBuilder sb = new StringBuilder();
		boolean[] afterSpace = { true };
		for (BasePartition p : layer.getPartitions()) {
			int s = Math.max(start, p.getOffset());
			int e = Math.min(end, p.getEnd());
			if (s >= e) {
				continue;
			}
			String text = escape(doc.get(s, e - s), afterSpace, e == end);
			if (p instanceof LinkPartition) {
				sb.append(getLinkStartString((LinkPartition) p));
			}
			StringBuilder close = new StringBuilder();
			if (p.isBold()) {
				sb.append("<b>");
				close.insert(0, "</b>");
			}
			if (p.isItalic()) {
				sb.append("<i>");
				close.insert(0, "</i>");
			}
			if (p.isUnderlined()) {
				sb.append("<u>");
				close.insert(0, "</u>");
			}
			if (p.isStrikethrough()) {
				sb.append("<del>");
				close.insert(0, "</del>");
			}
			String css = (p.getColorRGB() != null ? "color: " + hex(p.getColorRGB()) + ";" : "")
					+ (p.getBgColorRGB() != null ? " background-color: " + hex(p.getBgColorRGB()) + ";" : "");
			if (!css.isEmpty()) {
				sb.append("<span style=\"").append(css.trim()).append("\">");
				close.insert(0, "</span>");
			}
			sb.append(text).append(close);
			if (p instanceof LinkPartition) {
				sb.append(getLinkEndString());
			}
		}
		return sb.toString();
	}

	private static String hex(RGB rgb) {
		return String.format(Locale.ROOT, "#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}

	/** Escapes markup; spaces HTML would fold (leading, repeated, last) become &nbsp;, tabs &#9;. */
	private static String escape(String text, boolean[] afterSpace, boolean lineEnd) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean space = false;
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\t':
				sb.append("&#9;");
				break;
			case '\u00a0':
				sb.append("&nbsp;");
				space = true;
				break;
			case ' ':
				sb.append(afterSpace[0] || (lineEnd && i == text.length() - 1) ? "&nbsp;" : " ");
				space = true;
				break;
			default:
				sb.append(c);
			}
			afterSpace[0] = space;
		}
		return sb.toString();
	}

	protected String getFileStartString() {
		return "<html>\n<body>\n";
	}

	protected String getFileEndString() {
		return "</body>\n</html>";
	}

	/** Put before each block of the body. */
	protected String getIndentStr() {
		return "\t";
	}

	/** Put at the start of the text of a paragraph indented by the level. */
	protected String getIndentStrForLine(int level) {
		return "&nbsp;&nbsp;&nbsp;&nbsp;".repeat(Math.max(0, level));
	}

	/** Written for an empty paragraph. */
	protected String getLineBreakString() {
		return "<br/>";
	}

	/** The open paragraph tag, without its closing '>' (attributes may follow). */
	protected String getParagraphStartString(int level) {
		return "<p ";
	}

	protected String getParagraphEndString() {
		return "</p>";
	}

	/** Put at the start of each item of a numbered list. */
	protected String getCustomNumberedListElementStartString(String itemNumber) {
		return "";
	}

	protected String getLinkStartString(LinkPartition link) {
		String url = helper != null ? helper.getLinkURL(link) : link.getUrl();
		return "<a href=\"" + url.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
	}

	protected String getLinkEndString() {
		return "</a>";
	}
}
