// Stands in for the onpositive rich-text editor's StyledTextLineInformationProvider (no registry
// serves that editor): the lines and line attributes of the layer manager's StyledText.
package com.onpositive.richtexteditor.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

import com.onpositive.richtexteditor.io.ILineInformationProvider;
import com.onpositive.richtexteditor.model.resources.LayerManager;

public class StyledTextLineInformationProvider implements ILineInformationProvider {

	private final LayerManager manager;
	private final StyledText text;

	public StyledTextLineInformationProvider(LayerManager manager) {
		this.manager = manager;
		this.text = manager.getStyledText();
	}

	@Override
	public int getLineCount() {
		return text.getLineCount();
	}

	@Override
	public int getLineAtOffset(int offset) {
		return text.getLineAtOffset(Math.min(offset, text.getCharCount()));
	}

	@Override
	public int getLineOffset(int line) {
		return text.getOffsetAtLine(line);
	}

	@Override
	public int getLineLength(int line) {
		return text.getLine(line).length();
	}

	@Override
	public int getAlignment(int line) {
		return text.getLineJustify(line) ? SWT.FILL : text.getLineAlignment(line);
	}

	@Override
	public int getIndent(int line) {
		return text.getLineIndent(line) / LayerManager.INDENT_STEP;
	}

	@Override
	public Object getList(int line) {
		return text.getLineBullet(line);
	}

	@Override
	public boolean isNumbered(int line) {
		return manager.getLineList(line) == ST.BULLET_NUMBER;
	}
}
