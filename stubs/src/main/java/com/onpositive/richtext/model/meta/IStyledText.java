// Stands in for the onpositive rich-text editor's IStyledText (no registry serves that editor): the
// text widget as the editor's actions see it, with the meaning of SWT's StyledText methods.
package com.onpositive.richtext.model.meta;

public interface IStyledText {

	String getText();

	/** Text from start to end, both included. */
	String getText(int start, int end);

	String getTextRange(int start, int length);

	String getSelectionText();

	/** Selection as (start, end). */
	Point getSelection();

	/** Selection as (offset, length). */
	Point getSelectionRange();

	int getCaretOffset();
}
