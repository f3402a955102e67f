package com.lormebex.ui.editorversion;

import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.content.EditablePart;
import com.lormebex.ui.content.EditorCreationException;
import com.lormebex.ui.content.LinkPart;
import com.lormebex.ui.content.ThoughtDetailPart;
import com.lormebex.ui.content.ThoughtPanelFactory;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Multi-page editor showing a thought version.
 * 
 */
public class ThoughtVersionEditors extends MultiPageEditorPart implements IResourceChangeListener
{

    /** The public ID of this editor */
    public static final String EDITOR_ID="com.lormebex.editorversion.ThoughtVersionEditor";

    /** The style text editor. */
    private StyledText sourceText;

    /** Thought Editor.*/
    private EditablePart thoughtPage;

    /** Text Editor.*/
    private LinkPart textPage;

    /** Thought detail editor.*/
    private ThoughtDetailPart diagramPage;

    /** ThoughtPage Index.*/
    private int thoughtPageIndex;

    /**ThoughtDiagram Page index.*/
    private int diagramPageIndex;

    /**
     * Creates the thought page of the multi-page editor.
     */
    private void addThoughtPage()
    {
        // A failed panel creation is reported and leaves thoughtPage null; dispose and the getters
        // must allow for that.
        try
        {
            thoughtPage=ThoughtPanelFactory.getInstance()
                    .createPanel(getContainer(),this);
            // addPage returns the index of the new page, which setPageText needs to label it.
            setPageText(addPage(thoughtPage.getControl()),Messages.ThoughtEditors_0);
        }
        catch(EditorCreationException e)
        {
            ErrorReporter.reportError("Error","Can't create thought editor!",e,true); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * Creates the pages of the multi-page editor.
     */
    protected void createPages()
    {
        try
        {
            // Only the thought page is added here, so textPage and diagramPage stay null and the
            // page index fields keep their default of 0.
            addThoughtPage();
        }
        catch(ThoughtDataException e)
        {
            ErrorReporter.reportError("DB Error","Can't create editor page!",e,true); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Runs even when page creation failed, so the title always comes from the input.
        refreshTitle();
    }

    /**
     * Removes the resource change listener and disposes the text and the
     * pages.
     */
    public void dispose()
    {
        // Removed first so no PRE_CLOSE task is queued for an editor that is already being
        // disposed.
        ResourcesPlugin.getWorkspace()
                .removeResourceChangeListener(this);
        // The isDisposed check stops a second dispose of a widget its parent has already freed.
        if(sourceText!=null&&!sourceText.isDisposed())
        {
            sourceText.dispose();
        }
        if(thoughtPage!=null)
        {
            thoughtPage.dispose();
        }
        if(textPage!=null)
        {
            textPage.dispose();
        }
        if(diagramPage!=null)
        {
            diagramPage.dispose();
        }
        // Called last because the base class disposes the page container that the fields above
        // belong to.
        super.dispose();
    }

    /*
     * (non-Javadoc) Method declared on IEditorPart.
     */
    public void init(final IEditorSite site,final IEditorInput editorInput) throws PartInitException
    {
        // Any other input type is refused here, so later casts to ThoughtVersionEditorInput hold.
        if(!(editorInput instanceof ThoughtVersionEditorInput))
        {
            throw new PartInitException("Invalid Input: Must be ThoughtVersionEditorInput"); //$NON-NLS-1$
        }
        final ThoughtVersionEditorInput input=(ThoughtVersionEditorInput)editorInput;
        setPartName(input.getDisplayName());
        // The site must be set before updateStatusLine, which reads it through getSite().
        setSite(site);
        setInput(editorInput);
        this.updateStatusLine(input.getThoughtVersion());
        this.setTitleImage(UiHelper.getThoughtVersionImage(input.getThoughtVersion()));
    }

    /**
     * Update lower status line according to version.
     * 
     * @param newVersion Thought Version
     */
    private void updateStatusLine(final ThoughtVersion newVersion)
    {
        // A null version leaves the status line unchanged.
        if(newVersion!=null)
        {
            String statusText=UiHelper.getVersionStatusText(newVersion);
            IWorkbenchPartSite site=getSite();
            // Only an editor site has action bars with a status line manager.
            if(site instanceof IEditorSite)
            {
                UiHelper.setStatusLineText(((IEditorSite)site).getActionBars().getStatusLineManager(),statusText);
            }
        }
    }
    /*
     * (non-javadoc) Method declared on IEditorPart
     */
    public void setFocus()
    {
        super.setFocus();
        // Refreshed on every focus, since the status line is shared among editors and may show
        // another editor's text.
        IEditorInput editorInput=getEditorInput();
        if(editorInput instanceof ThoughtVersionEditorInput)
        {
            ThoughtVersionEditorInput input=(ThoughtVersionEditorInput)editorInput;
            this.updateStatusLine(input.getThoughtVersion());
        }
    }

    /*
     * (non-Javadoc) Method declared on IEditorPart.
     */

    public boolean isDirty()
    {
        // Always false; versions are read only, so the workbench never asks to save.
        return false;
    }

    /**
     * Saving is not supported; does nothing.
     */
    public void doSave(IProgressMonitor monitor)
    {
    }

    /*
     * (non-Javadoc) Method declared on IEditorPart.
     */
    public void doSaveAs()
    {
        // Do nothing. Save as not allowed.
    }

    /*
     * (non-Javadoc) Method declared on IEditorPart
     */
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /*
     * (non-Javadoc) Method declared on IResourceChangeListener
     */
    public void resourceChanged(final IResourceChangeEvent event)
    {
        // Only a project closing matters; other resource events are ignored.
        if(event.getType()==IResourceChangeEvent.PRE_CLOSE)
        {
            // Closing is posted to the UI thread because resource events can arrive on other
            // threads.
            Display.getDefault()
                    .asyncExec(new EditorCloseTask(this,event));
        }
    }

    /**
     * Refresh editor title and tool tip from editor input.
     * 
     */
    public void refreshTitle()
    {
        IEditorInput editorInput=getEditorInput();
        setPartName(editorInput.getName());
        setTitleToolTip(editorInput.getToolTipText());
    }

    /**
     * Apply the provided image as title image.
     * 
     * @param aTitleImage
     */
    public void applyTitleImage(final Image aTitleImage)
    {
        // A null image keeps the current title image.
        if(aTitleImage!=null)
        {
            setTitleImage(aTitleImage);
        }
    }

    /**
     * @return The active page content. Returns <code>null</code> when editor
     *         input is not of type {@link ThoughtEditorInput}.
     */
    public ThoughtEditorContent getEditorPage()
    {
        ThoughtEditorContent page=null;
        IEditorInput input=getEditorInput();
        // Returns null for a version input, since that is not a ThoughtEditorInput.
        if(input instanceof ThoughtEditorInput)
        {
            page=((ThoughtEditorInput)input).getEditor();
        }

        return page;
    }

    /**
     * @return Editor part used to display and editor the thought.
     */
    public EditablePart getThoughtPage()
    {
        return thoughtPage;
    }

    /**
     * @return Text page.
     */
    public LinkPart getTextPage()
    {
        return textPage;
    }

    /**
     * @return Diagram page.
     */
    public ThoughtDetailPart getDiagramPage()
    {
        return diagramPage;
    }
    
    @Override
    protected void pageChange(final int aNewPageIndex)
    {
        ThoughtEditorContent editorContent=getEditorPage();
        // thoughtPageIndex and diagramPageIndex are both 0 unless set, so the first branch wins
        // for page 0.
        if(aNewPageIndex==thoughtPageIndex&&textPage!=null&&editorContent!=null)
        {
            // Dead links are removed before refreshLinks, so the text page never lists links to
            // gone items.
            ThoughtUiUtils.cleanupDeadLinks(editorContent.getLayerManager(),
                    editorContent.getThoughtId());
            textPage.refreshLinks();
        }
        else if(aNewPageIndex==diagramPageIndex&&diagramPage!=null&&editorContent!=null)
        {
            diagramPage.refreshSections();
        }
        
        // Called after the refresh so the page is up to date when it becomes active.
        super.pageChange(aNewPageIndex);
    }

}
