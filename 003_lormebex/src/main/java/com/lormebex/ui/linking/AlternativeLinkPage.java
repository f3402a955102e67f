package com.lormebex.ui.linking;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A web link page that the linking wizard does not finish from (the wizard leaves it out of its
 * finish); no page of this kind is added yet.
 */
public class AlternativeLinkPage extends LinkToWebPage {

	/**
	 * Takes the web page's arguments unchanged, so its fields, checks and getters are the same.
	 */
	public AlternativeLinkPage(String pageName, String title, ImageDescriptor imageDesc, String selectedText, String url) {
		super(pageName, title, imageDesc, selectedText, url);
	}
}
