/*
 * Adds nothing to DefaultHTMLLoader; it only binds one to a layer manager.
 */
package com.lormebex.ui.editor.html;

import com.onpositive.richtexteditor.io.html.DefaultHTMLLoader;
import com.onpositive.richtexteditor.model.resources.LayerManager;

public class HtmlLoader extends DefaultHTMLLoader {

	public HtmlLoader(LayerManager manager) {
		super(manager);
	}
}
