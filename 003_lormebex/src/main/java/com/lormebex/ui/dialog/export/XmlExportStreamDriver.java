package com.lormebex.ui.dialog.export;

import com.thoughtworks.xstream.io.xml.XppDriver;

/**
 * XStream driver of the XML export file.
 */
public class XmlExportStreamDriver extends XppDriver {
}
