package com.lormebex.ui.export.format;

/**
 * The forms an export is written in: a browsable HTML folder, or one XML file that the import
 * reads back.
 */
public enum ExportFormat {
	/**
	 * The format page gives HTML whenever its HTML button is selected, else XML.
	 */
	HTML,
	XML
}
