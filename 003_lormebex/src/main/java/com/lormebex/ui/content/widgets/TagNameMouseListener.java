package com.lormebex.ui.content.widgets;

import com.lormebex.data.model.Tag;

/**
 * A click on a tag's name reveals the tag in the navigator's tagged tree, as its icon does.
 */
class TagNameMouseListener extends TagIconMouseListener {

	/**
	 * Only the type differs; the handling is the icon listener's.
	 */
	TagNameMouseListener(TagSection section, Tag tag) {
		super(section, tag);
	}
}
