// Stands in for the onpositive rich-text editor's IPartition (no registry serves that editor): a run
// of the text that shares one style.
package com.onpositive.richtext.model;

public interface IPartition {

	int getOffset();

	int getLength();

	String getText();
}
