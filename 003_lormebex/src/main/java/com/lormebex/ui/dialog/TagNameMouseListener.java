package com.lormebex.ui.dialog;

/**
 * Appends the tag whose name was clicked to the dialog's tag text.
 */
class TagNameMouseListener extends TagIconMouseListener {

	TagNameMouseListener(TagEditDialog dialog) {
		// The name label must carry the same Tag data as its icon.
		super(dialog);
	}
}
