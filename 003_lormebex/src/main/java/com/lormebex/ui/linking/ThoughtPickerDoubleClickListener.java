/*
 * Double-clicking a thought in the picker tree loads that thought and writes it into the owning
 * section's title and detail text fields.
 */
package com.lormebex.ui.linking;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.model.ThoughtGroup;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtPickerDoubleClickListener implements IDoubleClickListener {

    final ThoughtPickerSection owner;
    
    ThoughtPickerDoubleClickListener(ThoughtPickerSection owner) {
        this.owner =  owner;
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        // Only the first selected element is used, and anything other than a ThoughtGroup is
        // ignored.
        Object obj = ((IStructuredSelection) selection).getFirstElement();
        if (obj instanceof ThoughtGroup) {
            ThoughtGroup tg = (ThoughtGroup) obj;
            try {
                // The tree node holds only an id, so the full thought is loaded through the
                // owner's DAO.
                Thought t = owner.thoughtDao.getThought(tg.getId());
                if (t != null && owner.titleText != null && owner.detailText != null) {
                    owner.titleText.setText(t.getTitle());
                    // Storing the Thought on the widget lets later code get the picked thought
                    // itself, not just its title text.
                    owner.titleText.setData(t);
                    // The detail field gets the title only while it is empty, so text the user
                    // already typed is kept.
                    if (owner.detailText.getText().length() == 0)
                        owner.detailText.setText(t.getTitle());
                }
            } catch (ThoughtDataException e) {
                // A failed load is reported, and the fields are left as they were.
                ErrorReporter.reportError("DB Error", "Can't open editor with thought!", e, true);
            }
        }
    }
}
