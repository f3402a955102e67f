package cyderix.api.releases;

import cyderix.api.tree.ANode;
import cyderix.api.util.FileUtil;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;
import org.opencsv.CSVWriter;

public class ReleaseNote extends ANode {

    /**
     * Public so ReleaseNoteType can filter it; save serializes the whole list.
     */
    public ArrayList<Note> notes;

    private String name;

    public ReleaseNote(ANode parent, String name) throws JsonSyntaxException, IOException, CoreException {
        super(parent);
        this.name = name;

        IFile releaseFile = getFile();
        notes = new ArrayList<Note>();
        if (releaseFile.exists()) {
            Gson gson = new Gson();
            JsonArray arr = new JsonParser().parse(FileUtil.getFileContent(releaseFile)).getAsJsonArray();

            // Each array element is decoded separately into a Note; a missing file leaves the list
            // empty.
            for (JsonElement e : arr) {
                Note n = gson.fromJson(e, Note.class);
                notes.add(n);
            }
        }

    }

    public IFile getFile() {
        return getProject().getWorkspaceProject().getFile(
                "/RELEASES/" + this.getFileName() + ".aap");
    }

    public void save() throws CoreException {
        String content = new GsonBuilder().setPrettyPrinting().create().toJson(this.notes);

        IProject project = getProject().getWorkspaceProject();
        IFolder releasesFolder = project.getFolder("RELEASES");
        // Creating the folder on first save lets a new release be written to a project that has no
        // RELEASES folder yet.
        if (!releasesFolder.exists())
            releasesFolder.create(true, true, null);
        FileUtil.saveFile(releasesFolder, getFileName() + ".aap",
                content);
    }

    public void delete() throws CoreException {
        getFile().delete(true, null);
    }

    /**
     * Notes already present by name and type are kept unchanged, and the file is written once
     * after all lists are merged.
     */
    public void merge(List<ReleaseNote> list) throws CoreException {
        for (ReleaseNote r : list) {
            for (Note n : r.notes) {
                this.addNote(n);
            }
        }

        this.save();
    }

    public void addNote(Note n) {
        boolean found = false;
        for (Note nn : this.notes) {
            if (nn.getName().equals(n.getName()) && n.getType().equals(nn.getType())) {
                found = true;
                break;
            }
        }
        if (!found) {
            this.notes.add(n);
        }

    }

    public void export(String file) throws SQLException, IOException {
        FileWriter writer = null;
        CSVWriter csv = null;
        try {
            writer = new FileWriter(file);
            csv = new CSVWriter(new PrintWriter(writer));
            csv.writeReleaseNote(this);
        } finally {
            // The CSV writer is closed before the FileWriter it wraps, and each only if it was
            // created.
            if (csv != null)
                csv.close();
            if (writer != null)
                writer.close();
        }
    }

    public String getFileName() {
        return FileUtil.toWindowsName(this.name);
    }

    @Override
    public Object[] getChildren() throws Exception {
        ArrayList<ReleaseNoteType> ret = new ArrayList<ReleaseNoteType>();
        ArrayList<NoteType> availableType = new ArrayList<NoteType>();
        for (Note n : this.notes) {
            // Types appear in the order of their first note. For example, notes of types ASI,
            // Batch, ASI give two children, ASI then Batch.
            if (!availableType.contains(n.getType())) {
                availableType.add(n.getType());
                ret.add(new ReleaseNoteType(this, n.getType()));
            }
        }
        return ret.toArray();
    }

    @Override
    public Image getImage() {
        return Activator.getImageDescriptor("icons/release.png")
                .createImage();
    }

    @Override
    public String getName() {
        // The count is part of the displayed name, e.g. "v1(3)" for three notes.
        return this.name + "(" + notes.size() + ")";
    }

    public String toString() {
        return this.getName();
    }

    public void deleteNote(Note n) throws CoreException {
        for (Note nn : this.notes) {
            if (nn.getName().equals(n.getName()) && n.getType().equals(nn.getType())) {
                // Only the first match is removed, and the break matters because iterating on
                // after removing from the list would throw ConcurrentModificationException.
                this.notes.remove(nn);
                this.save();
                break;
            }
        }

    }

}
