// Stands in for the onpositive rich-text editor's LayerManager (no registry serves that editor): ties
// the partition layer to a StyledText: paints the partitions as style ranges after each change, keeps
// lists and alignment as the widget's line attributes, inserts links, tells rich document
// listeners, and reads and writes HTML through the loader and serializer factories.
package com.onpositive.richtexteditor.model.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.io.html.DefaultHTMLLoader;
import com.onpositive.richtexteditor.io.html.HTMLSerializer;
import com.onpositive.richtexteditor.model.AbstractLayerManager;
import com.onpositive.richtexteditor.model.RichSelectionState;
import com.onpositive.richtexteditor.viewer.StyledTextLineInformationProvider;

public class LayerManager extends AbstractLayerManager {

	/** Pixels of one indent level. */
	public static final int INDENT_STEP = 20;

	protected final StyledText editor;
	private final BasePartitionLayer layer;
	private final FontStyleManager fontStyleManager;
	private final IStyledText textWidget;
	private final List<IRichDocumentListener> listeners = new ArrayList<>();

	public LayerManager(StyledText editor, ITextDocument document) {
		this.editor = editor;
		this.layer = new BasePartitionLayer(document);
		this.textWidget = new WidgetAdapter();
		setLoaderFactory(manager -> new DefaultHTMLLoader((LayerManager) manager));
		setSerializerFactory(manager -> new HTMLSerializer(manager,
				new StyledTextLineInformationProvider((LayerManager) manager)));
		fontStyleManager = createFontStyleManager();
		fontStyleManager.getFontRegistry().addListener(event -> {
			if (!editor.isDisposed()) {
				editor.setFont(fontStyleManager.getFont(FontStyleManager.NORMAL_FONT_NAME));
				refresh();
			}
		});
		editor.setFont(fontStyleManager.getFont(FontStyleManager.NORMAL_FONT_NAME));
		editor.setLineSpacing(getLineSpacing());
		layer.addRichDocumentListener(new IRichDocumentListener() {
			@Override
			public void documentAboutToBeChanged(DocumentEvent event) {
				for (IRichDocumentListener l : new ArrayList<>(listeners)) {
					l.documentAboutToBeChanged(event);
				}
			}

			@Override
			public void documentChanged(DocumentEvent event, RichDocumentChange change) {
				refresh();
				fireChanged(event, change);
			}
		});
	}

	protected FontStyleManager createFontStyleManager() {
		return new FontStyleManager(editor.getDisplay());
	}

	/** Extra pixels between lines. */
	protected int getLineSpacing() {
		return 0;
	}

	@Override
	public BasePartitionLayer getLayer() {
		return layer;
	}

	public IStyledText getTextWidget() {
		return textWidget;
	}

	public StyledText getStyledText() {
		return editor;
	}

	public FontStyleManager getFontStyleManager() {
		return fontStyleManager;
	}

	public void addRichDocumentListener(IRichDocumentListener listener) {
		listeners.add(listener);
	}

	/**
	 * Makes the range (offset, length) a link to the URL; with an empty range, inserts the text
	 * there as the link.
	 */
	public void insertLinkPartititon(Point range, String text, String url) {
		ITextDocument doc = layer.getDoc();
		String linkText = range.y > 0 ? doc.get(range.x, range.y) : text;
		layer.replacePartition(range.x, range.y, linkText, new LinkPartition(doc, range.x, linkText.length(), url));
	}

	/** The style shared by the whole range (for an empty range, the partition at the offset). */
	public RichSelectionState defineSumStylePartition(int offset, int length) {
		List<BasePartition> covered = new ArrayList<>();
		if (length <= 0) {
			BasePartition p = layer.getPartitionAtOffset(offset);
			if (p != null) {
				covered.add(p);
			}
		} else {
			for (BasePartition p : layer.getPartitions()) {
				if (p.getEnd() > offset && p.getOffset() < offset + length) {
					covered.add(p);
				}
			}
		}
		boolean hasLinks = false;
		BasePartition sum = null;
		for (BasePartition p : covered) {
			hasLinks |= p instanceof LinkPartition;
			if (sum == null) {
				sum = p.copy(offset, Math.max(0, length));
			} else if (!sum.sameStyle(p)) {
				BasePartition common = new BasePartition(layer.getDoc(), offset, Math.max(0, length));
				common.setBold(sum.isBold() && p.isBold());
				common.setItalic(sum.isItalic() && p.isItalic());
				common.setUnderlined(sum.isUnderlined() && p.isUnderlined());
				common.setStrikethrough(sum.isStrikethrough() && p.isStrikethrough());
				sum = common;
			}
		}
		if (sum == null) {
			sum = new BasePartition(layer.getDoc(), offset, Math.max(0, length));
		}
		return new RichSelectionState(sum, hasLinks);
	}

	/**
	 * Makes the lines a list (ST.BULLET_DOT or ST.BULLET_NUMBER), joining a list of the same kind
	 * right above or below; 0 takes them out of lists.
	 */
	public void setLineList(int startLine, int lineCount, int kind) {
		Bullet bullet = null;
		if (kind != 0) {
			bullet = sameKind(startLine - 1, kind);
			if (bullet == null) {
				bullet = sameKind(startLine + lineCount, kind);
			}
			if (bullet == null) {
				StyleRange style = new StyleRange();
				style.metrics = new GlyphMetrics(0, 0, 24);
				bullet = new Bullet(kind == ST.BULLET_NUMBER ? ST.BULLET_NUMBER | ST.BULLET_TEXT : ST.BULLET_DOT, style);
				bullet.text = kind == ST.BULLET_NUMBER ? "." : null;
			}
		}
		editor.setLineBullet(startLine, lineCount, null);
		editor.setLineBullet(startLine, lineCount, bullet);
		lineAttributesChanged(startLine);
	}

	/** ST.BULLET_DOT, ST.BULLET_NUMBER or 0 (no list) for the line. */
	public int getLineList(int line) {
		Bullet bullet = line >= 0 && line < editor.getLineCount() ? editor.getLineBullet(line) : null;
		if (bullet == null) {
			return 0;
		}
		return (bullet.type & ST.BULLET_NUMBER) != 0 ? ST.BULLET_NUMBER : ST.BULLET_DOT;
	}

	private Bullet sameKind(int line, int kind) {
		return getLineList(line) == kind ? editor.getLineBullet(line) : null;
	}

	/** SWT.LEFT, SWT.CENTER, SWT.RIGHT, or SWT.FILL to justify. */
	public void setLineAlignment(int startLine, int lineCount, int alignment) {
		editor.setLineJustify(startLine, lineCount, alignment == SWT.FILL);
		editor.setLineAlignment(startLine, lineCount, alignment == SWT.FILL ? SWT.LEFT : alignment);
		lineAttributesChanged(startLine);
	}

	public void setLineIndentLevel(int startLine, int lineCount, int level) {
		editor.setLineIndent(startLine, lineCount, Math.max(0, level) * INDENT_STEP);
		lineAttributesChanged(startLine);
	}

	private void lineAttributesChanged(int line) {
		int offset = editor.getOffsetAtLine(line);
		fireChanged(new DocumentEvent(offset, 0, ""), new RichDocumentChange(offset, 0));
	}

	private void fireChanged(DocumentEvent event, RichDocumentChange change) {
		for (IRichDocumentListener l : new ArrayList<>(listeners)) {
			l.documentChanged(event, change);
		}
	}

	/** Paints every partition that is not plain text as a style range of the widget. */
	public void refresh() {
		if (editor.isDisposed()) {
			return;
		}
		FontRegistry fonts = fontStyleManager.getFontRegistry();
		List<StyleRange> ranges = new ArrayList<>();
		int count = editor.getCharCount();
		for (BasePartition p : layer.getPartitions()) {
			if (p.isPlain() || p.getEnd() > count) {
				continue;
			}
			StyleRange r = new StyleRange();
			r.start = p.getOffset();
			r.length = p.getLength();
			r.fontStyle = (p.isBold() ? SWT.BOLD : 0) | (p.isItalic() ? SWT.ITALIC : 0);
			r.underline = p.isUnderlined() || p instanceof LinkPartition;
			r.strikeout = p.isStrikethrough();
			r.foreground = color(p.getColorRGB());
			if (r.foreground == null && p instanceof LinkPartition) {
				r.foreground = editor.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
			}
			r.background = color(p.getBgColorRGB());
			String name = p.getFontDataName();
			if (name != null) {
				Font font = p.isBold() ? fonts.getBold(name) : p.isItalic() ? fonts.getItalic(name) : fonts.get(name);
				r.font = font;
			}
			ranges.add(r);
		}
		editor.setStyleRanges(ranges.toArray(new StyleRange[0]));
	}

	private static Color color(RGB rgb) {
		return rgb == null ? null : new Color(rgb.red, rgb.green, rgb.blue);
	}

	/** The widget as the actions see it. */
	private final class WidgetAdapter implements IStyledText {

		@Override
		public String getText() {
			return editor.getText();
		}

		@Override
		public String getText(int start, int end) {
			return editor.getText(start, end);
		}

		@Override
		public String getTextRange(int start, int length) {
			return editor.getTextRange(start, length);
		}

		@Override
		public String getSelectionText() {
			return editor.getSelectionText();
		}

		@Override
		public Point getSelection() {
			org.eclipse.swt.graphics.Point p = editor.getSelection();
			return new Point(p.x, p.y);
		}

		@Override
		public Point getSelectionRange() {
			org.eclipse.swt.graphics.Point p = editor.getSelectionRange();
			return new Point(p.x, p.y);
		}

		@Override
		public int getCaretOffset() {
			return editor.getCaretOffset();
		}
	}
}
