// Stands in for the onpositive rich-text editor's IHTMLLoaderFactory (no registry serves that editor).
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtexteditor.model.AbstractLayerManager;

public interface IHTMLLoaderFactory {

	IHTMLLoader getHTMLLoader(AbstractLayerManager manager);
}
