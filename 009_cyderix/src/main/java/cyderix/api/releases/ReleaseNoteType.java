/*
 * Groups a release's notes of one NoteType as a tree node between ReleaseNote and its
 * ReleaseNoteEntry leaves, named after the enum constant.
 */
package cyderix.api.releases;

import cyderix.api.tree.ANode;

import com.cyderix.Activator;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class ReleaseNoteType extends ANode {

    private NoteType type;

    public ReleaseNoteType(ReleaseNote parent, NoteType noteType) throws JsonSyntaxException, IOException,
            CoreException {
        super(parent);
        this.type = noteType;
    }

    public void delete() throws CoreException {
    }

    public ReleaseNote getReleaseNote() {
        // The constructor only accepts a ReleaseNote parent, so this cast holds.
        return (ReleaseNote) this.parent;
    }

    @Override
    public Object[] getChildren() throws Exception {
        ArrayList<ReleaseNoteEntry> ret = new ArrayList<ReleaseNoteEntry>();
        // Children are rebuilt from the release's current note list on every call, so notes added
        // or removed since the last call show up without refreshing this node.
        for (Note n : this.getReleaseNote().notes) {
            if (n.getType().equals(this.type))
                ret.add(new ReleaseNoteEntry(this, n));
        }

        return ret.toArray();
    }

    @Override
    public Image getImage() {
        return Activator.getImageDescriptor("icons/releaseType.png")
                .createImage();
    }

    @Override
    public String getName() {
        return this.type.toString();
    }

}
