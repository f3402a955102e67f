// Stands in for the onpositive rich-text editor's ILineInformationProvider (no registry serves that
// editor): the lines of the document and their paragraph attributes.
package com.onpositive.richtexteditor.io;

public interface ILineInformationProvider {

	int getLineCount();

	int getLineAtOffset(int offset);

	int getLineOffset(int line);

	/** Length without the line delimiter. */
	int getLineLength(int line);

	/** SWT.LEFT, SWT.CENTER, SWT.RIGHT, or SWT.FILL for justified lines. */
	int getAlignment(int line);

	/** Indent level of the line (0 for none). */
	int getIndent(int line);

	/** The same object for all lines of one list, null for a line outside lists. */
	Object getList(int line);

	boolean isNumbered(int line);
}
