package com.lormebex.ui.content.widgets;

import com.lormebex.data.model.Thought;

/**
 * A click on a link's title opens the link, as its icon does.
 */
class LinkTextClickListener extends LinkIconClickListener {

	/**
	 * Only the type differs; the click handling is the icon listener's.
	 */
	LinkTextClickListener(LinkSection section, Thought linkedThought, String title) {
		super(section, linkedThought, title);
	}
}
