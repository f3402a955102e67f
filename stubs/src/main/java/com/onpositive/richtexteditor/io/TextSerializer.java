// Stands in for the onpositive rich-text editor's TextSerializer (no registry serves that editor):
// writes a range of the styled document as text in some format.
package com.onpositive.richtexteditor.io;

public abstract class TextSerializer {

	public abstract String serialize(int offset, int length);
}
