/*
 * A leaf node for one note of a release, shown under its type node and labelled with the note's
 * name and date. Deleting it removes that note from the parent release and saves the release file.
 */
package cyderix.api.releases;

import cyderix.api.tree.ANode;

import com.cyderix.Activator;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class ReleaseNoteEntry extends ANode {

    private Note note;

    public ReleaseNoteEntry(ReleaseNoteType parent, Note note) throws JsonSyntaxException, IOException,
            CoreException {
        super(parent);
        this.note = note;
    }

    public ReleaseNote getReleaseNote() {
        // The constructor only accepts a ReleaseNoteType parent, so this cast holds.
        return ((ReleaseNoteType) this.parent).getReleaseNote();
    }

    public void delete() throws CoreException {
        this.getReleaseNote().deleteNote(this.note);
    }

    @Override
    public Object[] getChildren() throws Exception {
        return new Object[0];
    }

    @Override
    public Image getImage() {
        return Activator.getImageDescriptor("icons/note.png")
                .createImage();
    }

    @Override
    public String getName() {
        return note.getName() + " at " + note.getDate();
    }

}
