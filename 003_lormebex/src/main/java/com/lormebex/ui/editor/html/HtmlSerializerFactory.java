/*
 * Hands the rich text editor a new HtmlTextSerializer for the given layer manager on each call.
 */
package com.lormebex.ui.editor.html;

import com.onpositive.richtexteditor.io.TextSerializer;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;
import com.onpositive.richtexteditor.model.AbstractLayerManager;

public class HtmlSerializerFactory implements IHTMLSerializerFactory {

	public TextSerializer getNewSerializer(AbstractLayerManager manager) {
		return new HtmlTextSerializer(manager);
	}
}
