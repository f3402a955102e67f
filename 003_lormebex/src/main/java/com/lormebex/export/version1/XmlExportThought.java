/*
 * Groups one ExportThought with its attachments, tags, links and child entries, a flag for a
 * top-level parent and a hash string, as one element of the list ExportContent holds. Each list is
 * stored and returned as the reference given, with no copying or null checks. Every field starts
 * as null or false until its setter runs.
 */
package com.lormebex.export.version1;

import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtLink;

import java.util.List;

public class XmlExportThought {

    /**
     * Read and written through getExportThought and setExportThought, whose names differ from this
     * field's name.
     */
    private ExportThought thought;

    private List<Attachment> attachments;

    private List<Tag> tags;

    private List<ThoughtLink> links;

    private List<ThoughtChild> exportedChildren;

    /**
     * Defaults to false, so only entries explicitly marked through setTopParentThought count as
     * top parents.
     */
    private boolean topParentThought;

    /**
     * Stored as given; nothing in this class computes or verifies it.
     */
    private String hash;

    public ExportThought getExportThought() {
        return thought;
    }

    public void setExportThought(ExportThought thought) {
        this.thought = thought;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<ThoughtLink> getLinks() {
        return links;
    }

    public void setLinks(List<ThoughtLink> links) {
        this.links = links;
    }

    /**
     * @return the exportedChildren
     */
    public List<ThoughtChild> getExportedChildren() {
        return exportedChildren;
    }

    /**
     * @param exportedChildren the exportedChildren to set
     */
    public void setExportedChildren(List<ThoughtChild> exportedChildren) {
        this.exportedChildren = exportedChildren;
    }

    /**
     * @return the topParentThought
     */
    public boolean isTopParentThought() {
        return topParentThought;
    }

    /**
     * @param topParentThought the topParentThought to set
     */
    public void setTopParentThought(boolean topParentThought) {
        this.topParentThought = topParentThought;
    }

    /**
     * @return the hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * @param hash the hash to set
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

}
