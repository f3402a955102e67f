/*
 * Represents a server script with its code, label, last modifier and text, stored in a workspace
 * folder as two files. The script text goes to NAME.js, and a pretty-printed JSON copy of the
 * whole object goes to NAME.aap under an aa subfolder. fromFile reads that JSON back, delete
 * removes both files, and export copies both to a folder on disk. guessChildren finds script names
 * written between include markers taken from the preferences.
 */
package cyderix.remote;

import cyderix.api.util.FileUtil;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class Script extends SavableObject {

	private boolean isdeleted = false;
	private String code;

	public void setModificationUser(String modificationUser) {
		this.modificationUser = modificationUser;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	private String label;
	private String modificationUser;
	private String modificationDate;
	private String content;

	public Script(String code, String label, String modificationuser,
			String modificationDate) {
		super();
		this.code = code;
		this.label = label;
		this.modificationDate = modificationDate;
		this.modificationUser = modificationuser;
		// The text starts as an empty string, not null.
		this.content = "";

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getModification() {
		// A null user or date shows as the text null.
		return modificationUser + " at " + modificationDate;
	}

	public String getScriptText() {
		return content;
	}

	public String getModificationUser() {
		return modificationUser;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setScriptText(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return code;
	}

	public IFile save(IFolder folder) throws CoreException {
		// Gson writes every field, including the text and isdeleted, so the .aap file also carries
		// the script text.
		String content = new GsonBuilder().setPrettyPrinting().create()
				.toJson(this);
		IFolder aa = folder.getFolder("aa");
		if (!aa.exists()) {
			aa.create(true, true, null);
		}
		// The aa folder is created on demand before writing; only the .js file is returned.
		saveFile(aa, content, ".aap");
		return saveFile(folder, getScriptText(), ".js");

	}

	@Override
	public String getFileName() {
		return FileUtil.toWindowsName(code);
	}

	/**
	 * Expects the JSON of an .aap file, not the .js text.
	 */
	public static Script fromFile(IFile file) throws IOException, CoreException {
		String json = FileUtil.getFileContent(file);
		return new Gson().fromJson(json, Script.class);
	}

	public void delete(IFolder folder, IProgressMonitor monitor)
			throws CoreException {
		IFolder aa = folder.getFolder("aa");
		if (aa.exists()) {
			IFile aap = aa.getFile(getFileName() + ".aap");
			if (aap.exists()) {
				aap.delete(true, monitor);
			}
		}
		IFile js = folder.getFile(getFileName() + ".js");
		if (js.exists()) {
			js.delete(true, monitor);
		}
		this.isdeleted = true;
	}

	public boolean isIsdeleted() {
		return isdeleted;
	}

	/**
	 * Each time the start marker is found, the text is cut after it and everything before the next
	 * end marker is taken as a name. For example, with markers inc(" and ") the text inc("A") x
	 * inc("B") gives A and B. An empty name is skipped, and a start marker with no end after it
	 * adds nothing.
	 */
	public static ArrayList<String> guessChildren(String text) {
		ArrayList<String> ret = new ArrayList<String>();
		String start = Activator.getDefault().getPreferenceStore()
				.getString("ACC_SCRIPT_INCULDE_START");
		String end = Activator.getDefault().getPreferenceStore()
				.getString("ACC_SCRIPT_INCULDE_END");
		if (start == null || start.length() <= 0 || end == null
				|| end.length() <= 0) {
			return ret;
		}
		int idx = text.indexOf(start);
		while (idx >= 0) {
			text = text.substring(idx + start.length());
			int idxend = text.indexOf(end);
			if (idxend > 0) {
				String scriptName = text.substring(0, idxend);
				ret.add(scriptName);
			}
			idx = text.indexOf(start);
		}
		return ret;
	}

	/**
	 * Creates the target folder and its aa subfolder even when nothing is copied. Returns true
	 * only when both the .aap and .js files exist and have been copied.
	 */
	public boolean export(IFolder folder, String dlgresult) throws IOException {
		File dir = new File(dlgresult);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File aaDir = new File(dir, "aa");
		if (!aaDir.exists()) {
			aaDir.mkdirs();
		}
		boolean bret = false;
		IFolder aa = folder.getFolder("aa");
		if (aa.exists()) {
			IFile aap = aa.getFile(getFileName() + ".aap");
			if (aap.exists()) {
				IFile js = folder.getFile(getFileName() + ".js");
				if (js.exists()) {
					FileUtils.copyFileToDirectory(aap.getLocation().toFile(),
							aaDir);
					FileUtils.copyFileToDirectory(js.getLocation().toFile(),
							dir);
					bret = true;
				}
			}
		}

		return bret;
	}

}
