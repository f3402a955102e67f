/*
 * Tells the workbench whether an already open editor shows the same thought version, so that
 * opening that version again can reuse it. Two inputs match only when both are version inputs with
 * equal thought version IDs.
 */
package com.lormebex.ui.editorversion;

import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.ThoughtUiUtils;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;

public class VersionEditorMatchingStrategy implements IEditorMatchingStrategy
{

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.IEditorMatchingStrategy#matches(org.eclipse.ui.IEditorReference
     * , org.eclipse.ui.IEditorInput)
     */
    public boolean matches(final IEditorReference editorRef, final IEditorInput newEditorInput)
    {
        boolean returnValue=false; // return false in default
        // Any other kind of new input returns false.
        if(newEditorInput instanceof ThoughtVersionEditorInput)
        {
            ThoughtVersionEditorInput input=(ThoughtVersionEditorInput)newEditorInput;
            ThoughtVersionEditorInput oldInput;
            try
            {
                // A null result from the conversion counts as no match.
                oldInput=ThoughtUiUtils.toVersionEditorInput(editorRef.getEditorInput());
                if(oldInput!=null&&oldInput.getThoughtVersion().getThoughtVersionId()==input.getThoughtVersion()
                        .getThoughtVersionId())
                {
                    // if two version has same ID return true
                    returnValue=true;
                }
            }
            catch(PartInitException e)
            {
                // If the old editor's input cannot be read, the error is reported and the result
                // stays false.
                ErrorReporter.reportError("Error","Can't match the editor for ID: '"+input.getThoughtVersion().getThoughtVersionId()+"'!",e,true); //$NON-NLS-1$//$NON-NLS-2$
            }
        }

        return returnValue;
    }
}
