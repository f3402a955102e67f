/*
 * Adapts the rich text layer manager for thought editors: font styles come from a
 * ThoughtFontStyleManager bound to the editor widget's display, and the line spacing is fixed at
 * 3.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;

import org.eclipse.swt.custom.StyledText;

public class ThoughtLayerManager extends LayerManager {

	public ThoughtLayerManager(StyledText editor, ITextDocument document) {
		super(editor, document);
	}

	@Override
	protected FontStyleManager createFontStyleManager() {
		return new ThoughtFontStyleManager(this, this.editor.getDisplay());
	}

	@Override
	protected int getLineSpacing() {
		return 3;
	}
}
