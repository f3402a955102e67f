// Stands in for the onpositive rich-text editor's BasePartitionLayer (no registry serves that
// editor): the styled partitions that cover the document's text end to end. Typing grows the
// partition before the caret; replacing and style commands split and join partitions.
package com.onpositive.richtext.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtext.model.meta.ITextDocument;

public class BasePartitionLayer {

	private final ITextDocument doc;
	private final List<BasePartition> partitions = new ArrayList<>();
	private final List<IRichDocumentListener> listeners = new ArrayList<>();
	private boolean updating;

	public BasePartitionLayer(ITextDocument doc) {
		this.doc = doc;
		doc.addDocumentListener(new IRichDocumentListener() {
			@Override
			public void documentAboutToBeChanged(DocumentEvent event) {
				if (!updating) {
					fireAboutToBeChanged(event);
				}
			}

			@Override
			public void documentChanged(DocumentEvent event, RichDocumentChange change) {
				if (!updating) {
					remove(event.getOffset(), event.getLength());
					grow(event.getOffset(), event.getText().length());
					merge();
					fireChanged(event, new RichDocumentChange(event.getOffset(), event.getText().length()));
				}
			}
		});
	}

	public ITextDocument getDoc() {
		return doc;
	}

	/** Told after each change of the text or of the partitions. */
	public void addRichDocumentListener(IRichDocumentListener listener) {
		listeners.add(listener);
	}

	public List<BasePartition> getPartitions() {
		return new ArrayList<>(partitions);
	}

	/** The partition holding the character at the offset; at the end of the text, the last one. */
	public BasePartition getPartitionAtOffset(int offset) {
		for (BasePartition p : partitions) {
			if (p.getOffset() <= offset && offset < p.getEnd()) {
				return p;
			}
		}
		return partitions.isEmpty() || offset < doc.getLength() ? null : partitions.get(partitions.size() - 1);
	}

	/** Puts the text in place of the range, as one partition styled like the given one. */
	public void replacePartition(int offset, int length, String text, BasePartition partition) {
		List<BasePartition> parts = new ArrayList<>();
		if (!text.isEmpty()) {
			partition.setOffset(0);
			partition.setLength(text.length());
			parts.add(partition);
		}
		replace(offset, length, text, parts);
	}

	/**
	 * Puts the text in place of the range with the given partitions, whose offsets count from the
	 * start of the text; parts of the text no partition covers stay plain.
	 */
	public void replace(int offset, int length, String text, List<BasePartition> parts) {
		DocumentEvent event = new DocumentEvent(offset, length, text);
		fireAboutToBeChanged(event);
		updating = true;
		try {
			doc.replace(offset, length, text);
		} finally {
			updating = false;
		}
		remove(offset, length);
		if (!text.isEmpty()) {
			int index = openGap(offset, text.length());
			int covered = 0;
			for (BasePartition p : parts) {
				if (p.getOffset() > covered) {
					partitions.add(index++, new BasePartition(doc, offset + covered, p.getOffset() - covered));
				}
				p.setOffset(offset + p.getOffset());
				partitions.add(index++, p);
				covered = p.getEnd() - offset;
			}
			if (covered < text.length()) {
				partitions.add(index, new BasePartition(doc, offset + covered, text.length() - covered));
			}
		}
		merge();
		fireChanged(event, new RichDocumentChange(offset, text.length()));
	}

	/** Sets (apply) or takes off the style's attributes over the range. */
	public void fontStyleCommand(FontStyle style, int offset, int length, boolean apply) {
		if (length <= 0) {
			return;
		}
		split(offset);
		split(offset + length);
		for (BasePartition p : partitions) {
			if (p.getOffset() >= offset && p.getEnd() <= offset + length) {
				int bits = style.getStyle();
				if ((bits & FontStyle.BOLD) != 0) {
					p.setBold(apply);
				}
				if ((bits & FontStyle.ITALIC) != 0) {
					p.setItalic(apply);
				}
				if ((bits & FontStyle.UNDERLINED) != 0) {
					p.setUnderlined(apply);
				}
				if ((bits & FontStyle.STRIKETHROUGH) != 0) {
					p.setStrikethrough(apply);
				}
				if (style.getBgColor() != null) {
					p.setBgColorRGB(apply ? style.getBgColor() : null);
				}
				if (style.getFontDataName() != null) {
					p.setFontDataName(apply ? style.getFontDataName() : null);
				}
			}
		}
		merge();
		fireChanged(new DocumentEvent(offset, 0, ""), new RichDocumentChange(offset, length));
	}

	private void remove(int offset, int length) {
		if (length == 0) {
			return;
		}
		int end = offset + length;
		for (Iterator<BasePartition> it = partitions.iterator(); it.hasNext();) {
			BasePartition p = it.next();
			int start = p.getOffset();
			int pEnd = p.getEnd();
			if (pEnd <= offset) {
				continue;
			}
			if (start >= end) {
				p.setOffset(start - length);
				continue;
			}
			int kept = Math.max(0, offset - start) + Math.max(0, pEnd - end);
			if (kept == 0) {
				it.remove();
			} else {
				p.setOffset(Math.min(start, offset));
				p.setLength(kept);
			}
		}
	}

	/** Typed text joins the partition before it (at the very start, the first one unless a link). */
	private void grow(int offset, int length) {
		if (length == 0) {
			return;
		}
		BasePartition target = null;
		for (BasePartition p : partitions) {
			if (p.getOffset() < offset && offset <= p.getEnd()) {
				target = p;
			}
		}
		if (target == null && offset == 0 && !partitions.isEmpty() && !(partitions.get(0) instanceof LinkPartition)) {
			target = partitions.get(0);
		}
		if (target != null) {
			for (BasePartition p : partitions) {
				if (p != target && p.getOffset() >= offset) {
					p.setOffset(p.getOffset() + length);
				}
			}
			target.setLength(target.getLength() + length);
		} else {
			int index = openGap(offset, length);
			partitions.add(index, new BasePartition(doc, offset, length));
		}
	}

	/** Moves the partitions at and after the offset by the length; returns where new ones go. */
	private int openGap(int offset, int length) {
		split(offset);
		int index = partitions.size();
		for (int i = partitions.size() - 1; i >= 0; i--) {
			BasePartition p = partitions.get(i);
			if (p.getOffset() >= offset) {
				p.setOffset(p.getOffset() + length);
				index = i;
			}
		}
		return index;
	}

	private void split(int pos) {
		for (int i = 0; i < partitions.size(); i++) {
			BasePartition p = partitions.get(i);
			if (p.getOffset() < pos && pos < p.getEnd()) {
				partitions.add(i + 1, p.copy(pos, p.getEnd() - pos));
				p.setLength(pos - p.getOffset());
				return;
			}
		}
	}

	private void merge() {
		for (int i = partitions.size() - 1; i >= 0; i--) {
			BasePartition p = partitions.get(i);
			if (p.getLength() <= 0) {
				partitions.remove(i);
			} else if (i + 1 < partitions.size() && p.sameStyle(partitions.get(i + 1))) {
				p.setLength(p.getLength() + partitions.remove(i + 1).getLength());
			}
		}
	}

	private void fireAboutToBeChanged(DocumentEvent event) {
		for (IRichDocumentListener l : new ArrayList<>(listeners)) {
			l.documentAboutToBeChanged(event);
		}
	}

	private void fireChanged(DocumentEvent event, RichDocumentChange change) {
		for (IRichDocumentListener l : new ArrayList<>(listeners)) {
			l.documentChanged(event, change);
		}
	}
}
