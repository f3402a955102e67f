/*
 * Holds one release's notes as a tree node. The notes are stored as a JSON array in the project's
 * RELEASES folder, in a file named from the file-safe form of the release name plus .aap. The
 * constructor loads that array when the file exists. addNote, merge and deleteNote change the
 * in-memory list, and save writes the whole list back. Two notes count as the same when both name
 * and type are equal; this rule drives deduplication, removal and the per-type child nodes.
 */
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
	 * Public and mutable; merge reads other releases' lists through this field directly.
	 */
	public ArrayList<Note> notes;
	private String name;

	/**
	 * @return the notes
	 */
	public ArrayList<Note> getNotes() {
		return notes;
	}
	
	public ReleaseNote(ANode parent, String name) throws JsonSyntaxException,
			IOException, CoreException {
		super(parent);		
		this.name = name;
		// getFile builds its path from name, so name must be assigned before this call.
		IFile releaseFile = getFile();
		notes = new ArrayList<>();
		// A missing file leaves the release with an empty, unsaved list.
		if (releaseFile.exists()){
			Gson g = new Gson();
			// The file must hold a top-level JSON array; any other top-level value makes
			// getAsJsonArray throw.
			JsonArray arr = new JsonParser().parse(FileUtil.getFileContent(releaseFile)).getAsJsonArray();
			for (JsonElement e : arr) {
				Note n = g.fromJson(e, Note.class);
				notes.add(n);
			}
		}
	}
	
	public int getCountForType(NoteType type){
		int count = 0;
		for (Note n : notes) {
			if (n.getType().equals(type))
				count ++;
		}
		return count;
	}
	
	public IFile getFile(){
		// The path is built from getFileName on every call, so it follows the current name, which
		// rename relies on.
		return getProject().getWorkspaceProject().getFile(
				"/RELEASES/" + getFileName() + ".aap");
		
	}

	public void save() throws CoreException{
		// The whole list is serialized each time, so the file mirrors memory as of this call.
		String content = new GsonBuilder().setPrettyPrinting().create().toJson(notes);
		IProject ip = getProject().getWorkspaceProject();
		IFolder releasesFolder = ip.getFolder("RELEASES");
		if (!releasesFolder.exists())
			releasesFolder.create(true, true, null);
		
		FileUtil.saveFile(releasesFolder, getFileName() + ".aap", content);
	}
	
	public void delete() throws CoreException{
		getFile().delete(true, null);
	}
	
	/**
	 * Each given release's notes pass through addNote, so a note with an existing name and type is
	 * kept once. Only this release is saved; the other releases' files are left as they are.
	 */
	public void merge(List<ReleaseNote> list) throws CoreException {
		for (ReleaseNote r: list){
			for (Note n : r.notes){
				addNote(n);						
			}			
		}
		save();		
	}
	
	public void addNote(Note n){
		boolean found = false;
		for (Note nn : notes){
			// Name and type together form the identity; a note with an equal name but another type
			// is still added. addNote itself does not save.
			if (nn.getName().equals(n.getName()) && n.getType().equals(nn.getType())){
				found = true;
				break;
			}
		}
		if (!found)
			notes.add(n);		
		
	}
	
	public void export(String file) throws SQLException, IOException{
		FileWriter writer = null;
		CSVWriter csv = null;
		try{
			// The string is a file-system path, not a workspace resource.
			writer = new FileWriter(file);
			csv = new CSVWriter(new PrintWriter(writer));
			csv.writeReleaseNote(this);
		}finally{ 
			// The CSV writer is closed before the FileWriter it wraps, and both are closed in
			// finally even when writing throws.
			if (csv != null) csv.close();
			
			if (writer != null) writer.close();
			
		}
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileUtil.toWindowsName(name);
	}
	
	@Override
	public Object[] getChildren()throws Exception {
		// There is one ReleaseNoteType child per distinct type, in order of first appearance:
		// notes of types A, B, A give children A, B.
		ArrayList<ReleaseNoteType> ret = new ArrayList<>();
		ArrayList<NoteType> availableType = new ArrayList<>();
		for (Note n: notes){
			if (!availableType.contains(n.getType())){
				availableType.add(n.getType());
				ret.add(new ReleaseNoteType(this, n.getType()));
			}
		}
		return ret.toArray();
	}

	@Override
	public Image getImage() {
		return Activator.getImageDescriptor("icons/release.png").createImage();
	}
	
	@Override
	public String getName(){
		// The display name carries the note count, e.g. "v2" with 3 notes gives "v2(3)"; lookups
		// use getFileName instead.
		return name + "(" + notes.size() + ")";
	}

	@Override
	public String toString() {
		return getName();
	}

	public void deleteNote(Note n) throws CoreException {
		for (Note nn : notes){
			if (nn.getName().equals(n.getName()) && n.getType().equals(nn.getType())){
				// Removing inside the loop works only because the loop breaks right after. save
				// runs only when a match was found.
				notes.remove(nn);
				save();
				break;
			}
		}
		
	}

	/**
	 * Gives the release a new name and moves its file to the matching file name.
	 */
	public void rename(String newName) throws CoreException {
		IFile file = getFile();
		// The old file handle is taken before name changes; the getFile call below then gives the
		// path for the new name.
		name = newName;
		if (file.exists())
			file.move(getFile().getFullPath(), true, null);
	}

	public ArrayList<Note> getChildByType(NoteType type) {
		ArrayList<Note> ret = new ArrayList<>();
		for (Note n : notes){
			if (n.getType().equals(type))
				ret.add(n);				
		}
		return ret;
	}

	public void archive() throws CoreException {
		IFile file = getFile();
		IFolder archivedfolder = getProject().getWorkspaceProject().getFolder("/RELEASES/ARCHIVED");
		if (!archivedfolder.exists())
			archivedfolder.create(true, true,null);
		
		// A millisecond timestamp prefix keeps repeated archives of one release apart, giving
		// names like <millis>v1.aap.archived.
		IFile archived  = archivedfolder.getFile(System.currentTimeMillis()  + file.getName() + ".archived" );
		file.move(archived.getFullPath(), true, null);
		
	}
		
}
