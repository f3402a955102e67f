// Stands in for the onpositive rich-text editor's BasePartition (no registry serves that editor): a
// run of the document's text with its character style (bold, italic, underline, strike-through,
// colours, named font).
package com.onpositive.richtext.model;

import java.util.Objects;

import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.RGB;

public class BasePartition implements IPartition {

	private final ITextDocument doc;
	private int offset;
	private int length;
	private boolean bold;
	private boolean italic;
	private boolean underlined;
	private boolean strikethrough;
	private RGB colorRGB;
	private RGB bgColorRGB;
	private String fontDataName;

	public BasePartition(ITextDocument doc, int offset, int length) {
		this.doc = doc;
		this.offset = offset;
		this.length = length;
	}

	/** A partition of the same kind and style over another range. */
	public BasePartition copy(int newOffset, int newLength) {
		BasePartition p = new BasePartition(doc, newOffset, newLength);
		p.copyStyle(this);
		return p;
	}

	protected void copyStyle(BasePartition from) {
		bold = from.bold;
		italic = from.italic;
		underlined = from.underlined;
		strikethrough = from.strikethrough;
		colorRGB = from.colorRGB;
		bgColorRGB = from.bgColorRGB;
		fontDataName = from.fontDataName;
	}

	/** True when both look the same and may be joined into one partition. */
	public boolean sameStyle(BasePartition o) {
		return o.getClass() == getClass() && bold == o.bold && italic == o.italic && underlined == o.underlined
				&& strikethrough == o.strikethrough && Objects.equals(colorRGB, o.colorRGB)
				&& Objects.equals(bgColorRGB, o.bgColorRGB) && Objects.equals(fontDataName, o.fontDataName);
	}

	/** True when nothing sets this partition apart from plain text. */
	public boolean isPlain() {
		return !bold && !italic && !underlined && !strikethrough && colorRGB == null && bgColorRGB == null
				&& fontDataName == null;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getLength() {
		return length;
	}

	public int getEnd() {
		return offset + length;
	}

	void setOffset(int offset) {
		this.offset = offset;
	}

	void setLength(int length) {
		this.length = length;
	}

	protected ITextDocument getDoc() {
		return doc;
	}

	@Override
	public String getText() {
		return doc.get(offset, length);
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public RGB getColorRGB() {
		return colorRGB;
	}

	public void setColorRGB(RGB colorRGB) {
		this.colorRGB = colorRGB;
	}

	public RGB getBgColorRGB() {
		return bgColorRGB;
	}

	public void setBgColorRGB(RGB bgColorRGB) {
		this.bgColorRGB = bgColorRGB;
	}

	public String getFontDataName() {
		return fontDataName;
	}

	public void setFontDataName(String fontDataName) {
		this.fontDataName = fontDataName;
	}
}
