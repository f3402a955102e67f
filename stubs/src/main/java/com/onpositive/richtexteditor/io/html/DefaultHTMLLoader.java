// Stands in for the onpositive rich-text editor's DefaultHTMLLoader (no registry serves that
// editor): reads HTML (parsed with jsoup) into text, styled partitions (b/strong, i/em, u, del/s,
// colours, h1-h6, links) and line attributes (paragraphs, line breaks, lists, alignment), folding
// white space the way a browser does.
package com.onpositive.richtexteditor.io.html;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;

public class DefaultHTMLLoader implements IHTMLLoader {

	private static final List<String> BLOCKS = List.of("p", "div", "li", "ul", "ol", "h1", "h2", "h3", "h4", "h5",
			"h6", "blockquote", "pre", "hr", "table", "tr", "dl", "dt", "dd", "address", "center", "body");
	private static final List<String> SKIPPED = List.of("head", "script", "style", "title");
	private static final Pattern RGB_FUNCTION = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");

	private final LayerManager manager;

	public DefaultHTMLLoader(LayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void insertHTML(String html, int offset) {
		Reader reader = new Reader();
		reader.read(Jsoup.parse(html == null ? "" : html).body(), new Style(), new Block());
		reader.closeLine();
		ITextDocument doc = manager.getLayer().getDoc();
		List<BasePartition> parts = new ArrayList<>();
		for (int i = 0; i < reader.runs.size(); i++) {
			Run run = reader.runs.get(i);
			int end = i + 1 < reader.runs.size() ? reader.runs.get(i + 1).start : reader.text.length();
			if (end > run.start && !run.style.isPlain()) {
				parts.add(run.style.toPartition(doc, run.start, end - run.start));
			}
		}
		int firstLine = manager.getStyledText().getLineAtOffset(offset);
		manager.getLayer().replace(offset, 0, reader.text.toString(), parts);
		for (int i = 0; i < reader.lines.size(); i++) {
			Block line = reader.lines.get(i);
			if (line.align != SWT.LEFT) {
				manager.setLineAlignment(firstLine + i, 1, line.align);
			}
			if (line.list != null && line.item) {
				manager.setLineList(firstLine + i, 1, line.numbered ? ST.BULLET_NUMBER : ST.BULLET_DOT);
			}
		}
	}

	/** Paragraph attributes in force: alignment, the list an item is in, pre-formatted text. */
	private static final class Block {
		int align = SWT.LEFT;
		Element list;
		boolean numbered;
		boolean item;
		boolean pre;

		Block derive(Element e) {
			Block b = new Block();
			b.align = align;
			b.list = list;
			b.numbered = numbered;
			b.item = item;
			b.pre = pre || e.normalName().equals("pre");
			String a = e.hasAttr("align") ? e.attr("align") : css(e, "text-align");
			if (a != null) {
				switch (a.trim().toLowerCase(Locale.ROOT)) {
				case "center":
					b.align = SWT.CENTER;
					break;
				case "right":
					b.align = SWT.RIGHT;
					break;
				case "justify":
					b.align = SWT.FILL;
					break;
				case "left":
					b.align = SWT.LEFT;
					break;
				default:
					break;
				}
			}
			switch (e.normalName()) {
			case "ul":
			case "ol":
				b.list = e;
				b.numbered = e.normalName().equals("ol");
				b.item = false;
				break;
			case "li":
				b.item = true;
				break;
			default:
				break;
			}
			return b;
		}
	}

	/** Character style in force. */
	private static final class Style {
		boolean bold;
		boolean italic;
		boolean underlined;
		boolean strikethrough;
		RGB color;
		RGB bgColor;
		String url;
		String font;

		Style derive(Element e) {
			Style s = new Style();
			s.bold = bold;
			s.italic = italic;
			s.underlined = underlined;
			s.strikethrough = strikethrough;
			s.color = color;
			s.bgColor = bgColor;
			s.url = url;
			s.font = font;
			switch (e.normalName()) {
			case "b":
			case "strong":
				s.bold = true;
				break;
			case "i":
			case "em":
			case "cite":
			case "var":
				s.italic = true;
				break;
			case "u":
			case "ins":
				s.underlined = true;
				break;
			case "s":
			case "strike":
			case "del":
				s.strikethrough = true;
				break;
			case "a":
				if (e.hasAttr("href")) {
					s.url = e.attr("href");
				}
				break;
			case "font":
				s.color = e.hasAttr("color") ? parseColor(e.attr("color")) : s.color;
				break;
			default:
				if (e.normalName().matches("h[1-6]")) {
					s.font = "Header " + e.normalName().charAt(1);
				}
			}
			String weight = css(e, "font-weight");
			if (weight != null) {
				s.bold = weight.matches("\\s*(bold|bolder|[6-9]00)\\s*");
			}
			String fontStyle = css(e, "font-style");
			if (fontStyle != null) {
				s.italic = fontStyle.contains("italic") || fontStyle.contains("oblique");
			}
			String decoration = css(e, "text-decoration");
			if (decoration != null) {
				s.underlined |= decoration.contains("underline");
				s.strikethrough |= decoration.contains("line-through");
			}
			String c = css(e, "color");
			if (c != null && parseColor(c) != null) {
				s.color = parseColor(c);
			}
			String bg = css(e, "background-color");
			if (bg == null) {
				bg = css(e, "background");
			}
			if (bg != null && parseColor(bg) != null) {
				s.bgColor = parseColor(bg);
			}
			return s;
		}

		boolean isPlain() {
			return !bold && !italic && !underlined && !strikethrough && color == null && bgColor == null
					&& url == null && font == null;
		}

		boolean same(Style o) {
			return bold == o.bold && italic == o.italic && underlined == o.underlined
					&& strikethrough == o.strikethrough && Objects.equals(color, o.color)
					&& Objects.equals(bgColor, o.bgColor) && Objects.equals(url, o.url) && Objects.equals(font, o.font);
		}

		BasePartition toPartition(ITextDocument doc, int offset, int length) {
			BasePartition p = url != null ? new LinkPartition(doc, offset, length, url)
					: new BasePartition(doc, offset, length);
			p.setBold(bold);
			p.setItalic(italic);
			p.setUnderlined(underlined);
			p.setStrikethrough(strikethrough);
			p.setColorRGB(color);
			p.setBgColorRGB(bgColor);
			p.setFontDataName(font);
			return p;
		}
	}

	private static final class Run {
		final int start;
		final Style style;

		Run(int start, Style style) {
			this.start = start;
			this.style = style;
		}
	}

	private static final class Reader {
		final StringBuilder text = new StringBuilder();
		final List<Run> runs = new ArrayList<>();
		final List<Block> lines = new ArrayList<>();
		boolean started;
		boolean lineOpen;
		boolean foldedSpace;

		void read(Node node, Style style, Block block) {
			if (node instanceof TextNode) {
				text(((TextNode) node).getWholeText(), style, block);
				return;
			}
			if (!(node instanceof Element)) {
				return;
			}
			Element e = (Element) node;
			String tag = e.normalName();
			if (SKIPPED.contains(tag)) {
				return;
			}
			if (tag.equals("br")) {
				lineBreak(block);
				return;
			}
			boolean isBlock = BLOCKS.contains(tag);
			if (isBlock) {
				closeLine();
			}
			Style s = style.derive(e);
			Block b = block.derive(e);
			for (Node child : e.childNodes()) {
				read(child, s, b);
			}
			if (isBlock) {
				closeLine();
			} else if (tag.equals("td") || tag.equals("th")) {
				text(" ", style, block);
			}
		}

		void text(String raw, Style style, Block block) {
			for (char c : raw.toCharArray()) {
				if (block.pre && c == '\n') {
					lineBreak(block);
				} else if (c == '\r') {
					continue;
				} else if (!block.pre && (c == ' ' || c == '\n' || c == '\f')) {
					if (lineOpen && !foldedSpace) {
						append(' ', style, block);
						foldedSpace = true;
					}
				} else {
					append(c == '\u00a0' ? ' ' : c, style, block);
					foldedSpace = false;
				}
			}
		}

		void append(char c, Style style, Block block) {
			if (!lineOpen) {
				startLine(block);
			}
			Run last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
			if (last == null || !last.style.same(style)) {
				runs.add(new Run(text.length(), style));
			}
			text.append(c);
		}

		void startLine(Block block) {
			if (started) {
				runs.add(new Run(text.length(), new Style()));
				text.append('\n');
			}
			started = true;
			lineOpen = true;
			foldedSpace = false;
			lines.add(block);
		}

		void lineBreak(Block block) {
			if (!lineOpen) {
				startLine(block);
			}
			closeLine();
		}

		/** Ends the line; a folded space at its end is dropped, as a browser does. */
		void closeLine() {
			if (lineOpen && foldedSpace) {
				text.setLength(text.length() - 1);
				if (runs.get(runs.size() - 1).start == text.length()) {
					runs.remove(runs.size() - 1);
				}
			}
			lineOpen = false;
			foldedSpace = false;
		}
	}

	private static String css(Element e, String property) {
		for (String decl : e.attr("style").split(";")) {
			int colon = decl.indexOf(':');
			if (colon > 0 && decl.substring(0, colon).trim().equalsIgnoreCase(property)) {
				return decl.substring(colon + 1).trim().toLowerCase(Locale.ROOT);
			}
		}
		return null;
	}

	private static RGB parseColor(String value) {
		String v = value.trim().toLowerCase(Locale.ROOT);
		Matcher m = RGB_FUNCTION.matcher(v);
		if (m.find()) {
			return new RGB(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		}
		if (v.matches("#[0-9a-f]{6}")) {
			int n = Integer.parseInt(v.substring(1), 16);
			return new RGB(n >> 16, (n >> 8) & 0xff, n & 0xff);
		}
		if (v.matches("#[0-9a-f]{3}")) {
			int r = Character.digit(v.charAt(1), 16);
			int g = Character.digit(v.charAt(2), 16);
			int b = Character.digit(v.charAt(3), 16);
			return new RGB(r * 17, g * 17, b * 17);
		}
		return null;
	}
}
