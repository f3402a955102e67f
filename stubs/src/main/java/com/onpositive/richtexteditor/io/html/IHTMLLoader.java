// Stands in for the onpositive rich-text editor's IHTMLLoader (no registry serves that editor).
package com.onpositive.richtexteditor.io.html;

public interface IHTMLLoader {

	/** Inserts the HTML's content into the document at the offset. */
	void insertHTML(String html, int offset);
}
