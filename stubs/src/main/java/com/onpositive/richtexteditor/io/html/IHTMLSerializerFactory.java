// Stands in for the onpositive rich-text editor's IHTMLSerializerFactory (no registry serves that editor).
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtexteditor.io.TextSerializer;
import com.onpositive.richtexteditor.model.AbstractLayerManager;

public interface IHTMLSerializerFactory {

	TextSerializer getNewSerializer(AbstractLayerManager manager);
}
