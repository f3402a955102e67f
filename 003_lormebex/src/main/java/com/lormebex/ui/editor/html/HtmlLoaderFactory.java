/*
 * Creates an HtmlLoader for each request; the cast means a manager that is not a LayerManager
 * throws ClassCastException.
 */
package com.lormebex.ui.editor.html;

import com.onpositive.richtexteditor.io.html.IHTMLLoader;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.model.AbstractLayerManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;

public class HtmlLoaderFactory implements IHTMLLoaderFactory {

	public IHTMLLoader getHTMLLoader(AbstractLayerManager manager) {
		return new HtmlLoader((LayerManager) manager);
	}
}
