// Stands in for the onpositive rich-text editor's AbstractLayerManager (no registry serves that
// editor): reads HTML into the partitions and writes them out, through the loader and serializer
// its factories make.
package com.onpositive.richtexteditor.model;

import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;

public abstract class AbstractLayerManager {

	private IHTMLLoaderFactory loaderFactory;
	private IHTMLSerializerFactory serializerFactory;

	public abstract BasePartitionLayer getLayer();

	public void setLoaderFactory(IHTMLLoaderFactory loaderFactory) {
		this.loaderFactory = loaderFactory;
	}

	public void setSerializerFactory(IHTMLSerializerFactory serializerFactory) {
		this.serializerFactory = serializerFactory;
	}

	/** Inserts the HTML's text, styles, links and lists at the offset. */
	public void pasteHTML(String html, int offset) {
		loaderFactory.getHTMLLoader(this).insertHTML(html, offset);
	}

	public String getSerializedString() {
		return getSerializedString(0, getLayer().getDoc().getLength());
	}

	/** The range as HTML. */
	public String getSerializedString(int offset, int length) {
		return serializerFactory.getNewSerializer(this).serialize(offset, length);
	}
}
