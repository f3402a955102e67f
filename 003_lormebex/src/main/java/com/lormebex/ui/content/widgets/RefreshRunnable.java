/*
 * Runs on the display thread after an import and updates the editor icons for the drop target's
 * thought, and is skipped when there is no thought.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.ui.support.UiHelper;

class RefreshRunnable implements Runnable
{
    final ImportJobListener listener;

    RefreshRunnable(ImportJobListener importJobListener)
    {
        this.listener = importJobListener;
    }

    @Override
    public void run()
    {
        if (listener.panel.thought != null) {
            UiHelper.updateEditorIcons(listener.panel.thought);
        }
    }
}
