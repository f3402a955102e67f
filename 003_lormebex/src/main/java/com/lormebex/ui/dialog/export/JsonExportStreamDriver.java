package com.lormebex.ui.dialog.export;

import java.io.Writer;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;

/**
 * XStream driver that writes the export's navigation tree as JSON, without the root element's
 * name. It writes only: the export is never read back from JSON.
 */
public class JsonExportStreamDriver extends JsonHierarchicalStreamDriver {

	/** The builder whose tree is written. */
	final JsonExportBuilder builder;

	public JsonExportStreamDriver(JsonExportBuilder builder) {
		this.builder = builder;
	}

	@Override
	public HierarchicalStreamWriter createWriter(Writer out) {
		// DROP_ROOT_MODE writes the root's content without its element name, so the output holds
		// no wrapping root key.
		return new JsonWriter(out, JsonWriter.DROP_ROOT_MODE);
	}
}
