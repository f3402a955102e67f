/*
 * Runnable that tears down every page of a ThoughtEditors multi-page editor and builds them again.
 * It then refreshes the title and the title image from the thought in the editor input, and
 * selects the first page.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.swt.graphics.Image;

class EditorRebuildTask implements Runnable {

    final ThoughtEditors editors;

    EditorRebuildTask(ThoughtEditors thoughtEditor) {
        this.editors = thoughtEditor;
    }

    @Override
    public void run() {
        try {
            // Old pages must be removed and disposed before createPages adds fresh ones.
            resetPages();
            editors.createPages();
            editors.updateTitle();
            Image titleImage = UiHelper.getThoughtImage(EditorUtils.getThoughtFromInput(editors.getEditorInput()));
            editors.updateTitleImage(titleImage);
            editors.setActivePage(0);
        } catch (ThoughtDataException e) {
            // The failure is logged and not rethrown, so the editor keeps whatever state the steps
            // that already ran left behind.
            LogHelper.logError("Can't rebuild all editor pages!", e);
        }
    }

    private void resetPages() {
        // Removes from the highest index down, so the lower indices stay valid while pages are
        // being removed.
        for (int i = editors.getPageCount() - 1; i >= 0; i--) {
            editors.removePage(i);
        }
        editors.disposePages();
    }
}
