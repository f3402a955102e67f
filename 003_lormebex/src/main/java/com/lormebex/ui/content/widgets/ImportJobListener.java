/*
 * Reacts when an attachment import job ends: it refreshes the attachment section asynchronously
 * and queues a RefreshRunnable on the display to update the thought's editor icons. All other job
 * states are ignored.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.swt.widgets.Display;

class ImportJobListener implements IJobChangeListener
{
    /**
     * The drop target that scheduled the job; its section and thought are read when the job
     * completes.
     */
    final AttachmentDropTarget panel;

    ImportJobListener(AttachmentDropTarget attachmentDropTarget)
    {
        this.panel = attachmentDropTarget;
    }

    @Override
    public void sleeping(final IJobChangeEvent event)
    {
    }

    @Override
    public void scheduled(final IJobChangeEvent event)
    {
    }

    @Override
    public void running(final IJobChangeEvent event)
    {
    }

    @Override
    public void done(final IJobChangeEvent event)
    {
        if (panel.panel != null) {
            panel.panel.refreshAsync();
        }
        // done may run outside the UI thread, so the icon update is posted to the display with
        // asyncExec.
        Display asyncDisplay = UiHelper.getDisplay2();
        asyncDisplay.asyncExec(new RefreshRunnable(this));
    }

    @Override
    public void awake(final IJobChangeEvent event)
    {
    }

    @Override
    public void aboutToRun(final IJobChangeEvent event)
    {
    }
}
