/*
 * Bundles a list of exported thoughts with the moment this object was created and the fixed
 * version string "1.0.0". All three are set during construction and only read afterwards, and the
 * list is the same reference the caller passed.
 */
package com.lormebex.export;

import com.lormebex.export.version1.XmlExportThought;

import java.util.Date;
import java.util.List;

public class ExportContent {

    private List<XmlExportThought> exportThoughts;

    private Date exportDate = new Date();

    private String exportFileVersion;

    public ExportContent(final List<XmlExportThought> exportThoughts) {
        this.exportThoughts = exportThoughts;
        exportFileVersion = "1.0.0";
    }

    public List<XmlExportThought> getExportThoughts() {
        return exportThoughts;
    }

    public Date getExportDate() {
        return exportDate;
    }

    public String getExportFileVersion() {
        return exportFileVersion;
    }
}
