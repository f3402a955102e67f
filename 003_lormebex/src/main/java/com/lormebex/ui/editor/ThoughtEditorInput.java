/*
 * Editor input that identifies a thought, and optionally one of its versions, by numeric id.
 * Equality and hash code use only the thought id and the version id, so two inputs with the same
 * pair count as the same editor whatever their name or state. The input also holds mutable links
 * to the text widget and to the ThoughtEditorContent that shows it, which the viewer sets after
 * loading.
 */
package com.lormebex.ui.editor;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ThoughtEditorInput implements IEditorInput {

    private final long thoughtId;
    private final long versionId;
    /**
     * Set by ThoughtEditorContent after the thought has loaded; null before that.
     */
    private StyledText textWidget;
    /**
     * Mutable, and returned as the name, the tooltip and the display name.
     */
    private String name;
    private ThoughtEditorContent editor;
    private final ThoughtState state;

    public ThoughtEditorInput(String name, long thoughtId, ThoughtState state, long thoughtVersionId) {
        this.thoughtId = thoughtId;
        this.name = name;
        this.state = state;
        this.versionId = thoughtVersionId;
    }

    @Override
    public boolean exists() {
        // The input reports that it does not exist, so the workbench keeps it out of its list of
        // recently opened editors.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return ImageDescriptor.getMissingImageDescriptor();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String newName){
        this.name = newName;
    }

    @Override
    public IPersistableElement getPersistable() {
        // With no persistable element, the editor is not restored when the workbench restarts.
        return null;
    }

    @Override
    public String getToolTipText() {
        return name;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Delegates to the platform adapter manager; this class provides no adapters of its own.
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    public StyledText getTextWidget() {
        return textWidget;
    }

    public void setTextWidget(StyledText textWidget) {
        this.textWidget = textWidget;
    }

    /**
     * @return id of the thought currently displayed
     */
    public long getThoughtId() {
        return thoughtId;
    }

    public long getVersionId() {
        return versionId;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each 64-bit id is folded to an int by xoring its high and low halves and then combined
        // with 31; for example thoughtId 5 and versionId 0 give 31*(31*1+5)+0 = 1116.
        result = prime * result + (int) (thoughtId ^ (thoughtId >>> 32));
        result = prime * result + (int) (versionId ^ (versionId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ThoughtEditorInput)) {
            return false;
        }
        ThoughtEditorInput other = (ThoughtEditorInput) obj;
        // Name, state and the editor links are ignored, matching hashCode.
        if (thoughtId != other.thoughtId) {
            return false;
        }
        if (versionId != other.versionId) {
            return false;
        }
        return true;
    }

    public void setEditor(ThoughtEditorContent editor) {
        this.editor = editor;
    }

    public ThoughtEditorContent getEditor() {
        return editor;
    }

    public ThoughtState getState() {
        return state;
    }

    /**
     * @return the id of the thought safe the thought belongs to, or -1 when the thought is not
     *         stored.
     */
    public long getCollectionId() {
        // Queries the thought DAO on every call and returns -1 when no thought is found.
        Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
        return thought == null ? -1 : thought.getCollectionId();
    }
}
