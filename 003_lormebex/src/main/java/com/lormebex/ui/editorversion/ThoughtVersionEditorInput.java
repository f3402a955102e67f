package com.lormebex.ui.editorversion;

import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input. Wraps thought version to customize the editor behavior.
 * 
 */
public class ThoughtVersionEditorInput implements IEditorInput
{

    /**
     * Held only for callers; this class never reads it.
     */
    private StyledText styledText;

    private String name;

    private ThoughtEditorContent editor;

    private final ThoughtVersion thoughtVersion;

    /**
     * @param title
     * @param version
     */
    public ThoughtVersionEditorInput(final String title, final ThoughtVersion version)
    {
        thoughtVersion=version;
        // The shown name is the title followed by the version date text; a null version fails
        // here.
        name=title+UiHelper.getVersionDateText(thoughtVersion.getVersionDate());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#exists()
     */

    public boolean exists()
    {
        // Always false, so the workbench does not list this input among recently opened editors.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
     */

    public ImageDescriptor getImageDescriptor()
    {
        return ImageDescriptor.getMissingImageDescriptor();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getName()
     */

    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of this editor's input.
     * 
     * @param name
     *            The new name we are going to use for this input
     */
    public void setName(String name)
    {
        this.name=name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getPersistable()
     */

    public IPersistableElement getPersistable()
    {

        // Null means the editor is not restored after a restart.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getToolTipText()
     */

    public String getToolTipText()
    {
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */

    public Object getAdapter(Class adapter)
    {
        // Passes adaptation to the platform adapter manager; this class offers no adapters itself.
        return Platform.getAdapterManager().getAdapter(this,adapter);
    }

    /**
     * @return the styledText
     */
    public StyledText getStyledText()
    {
        return styledText;
    }

    /**
     * @param styledText
     *            the styledText to set
     */
    public void setStyledText(StyledText styledText)
    {
        this.styledText=styledText;
    }

    /**
     * Returns the displayable name (version name) of the given object.
     * 
     * @return The displayable name.
     */
    public String getDisplayName()
    {
        return this.name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */

    public int hashCode()
    {
        final int prime=31;
        int result=1;
        // Folds the 64-bit ID to an int by XOR of its upper and lower halves; for ID 5 the result
        // is 31 + 5 = 36.
        result=prime
                *result
                +(int)(thoughtVersion.getThoughtVersionId()^(thoughtVersion.getThoughtVersionId()>>>32));
        return result;
    }

    /*
     * (non-javadoc) Check if provided object is equal in functionality. Two
     * editor inputs are considered as equal if they have same thought version
     * ID. (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */

    public boolean equals(Object aObj)
    {
        // Starts as true, so an input of the same type is equal unless the IDs differ; this
        // matches hashCode, which uses only the ID.
        boolean isEqual=true;

        if(aObj==this)
        {
            // first check if this is the object
            isEqual=true;
        }
        else if(aObj==null)
        {
            // second check if input is null
            isEqual=false;
        }
        else if(!(aObj instanceof ThoughtVersionEditorInput))
        {
            // third check if input is the same class type
            isEqual=false;
        }
        else
        {
            ThoughtVersionEditorInput otherInput=(ThoughtVersionEditorInput)aObj;
            if(thoughtVersion.getThoughtVersionId()!=otherInput.thoughtVersion.getThoughtVersionId())
            {
                isEqual=false;
            }
        }

        return isEqual;
    }

    /**
     * @param editor
     *            the editor to set
     */
    public void setEditor(ThoughtEditorContent editor)
    {
        this.editor=editor;
    }

    /**
     * @return the editor
     */
    public ThoughtEditorContent getEditor()
    {
        return editor;
    }

    /**
     * @return the thoughtVersion
     */
    public ThoughtVersion getThoughtVersion()
    {
        return thoughtVersion;
    }

}
