/*
 * Scans the JavaScript behind each expression and script note of the selected release note for
 * message-resource lookups and adds a TextSettings note for every key found. It then saves the
 * note, refreshes it in the tree, and reports the change in the TextSettings count.
 */
package cyderix.views.actions;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Expression;
import cyderix.remote.Script;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CheckForTranslations extends Action {
	ProjectView projectView;
	/**
	 * The key is the text between these two markers. For example,
	 * aa.messageResources.getLocalMessage("TITLE") yields TITLE.
	 */
	public static String startPattern = "aa.messageResources.getLocalMessage(\"";
	public static String endPattern = "\")";

	public CheckForTranslations(ProjectView projectView) {
		super("Check for Translations");
		this.projectView = projectView;
		setToolTipText("Check for Translations");
		setImageDescriptor(Activator.getImageDescriptor("icons/translate.png"));
	}

	@Override
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();

			if (obj instanceof ReleaseNote) {
				ReleaseNote rn = (ReleaseNote) obj;
				Project p = rn.getProject();
				IProject ip = p.getWorkspaceProject();
				// Counted before scanning, so the difference afterwards is reported as the number
				// added.
				int initialCount = rn.getCountForType(NoteType.TextSettings);
				// Iterates over a copy so the notes added during the scan don't change the list
				// being looped over.
				@SuppressWarnings("unchecked")
				ArrayList<Note> notes = (ArrayList<Note>) rn.getNotes()
						.clone();
				for (Note n : notes) {
					if (n.getType() == NoteType.ExpressionBuilder) {
						Expression exp = p.getExpressions().getByName(
								n.getName());
						if (exp != null) {
							String text = null;
							IFile file = ip.getFile("/EXPRESSIONS/"
									+ exp.getFileName() + ".js");
							text = FileUtil.getFileContent(file);
							updateTranslationsFromText(text, rn,
									"EXP:" + n.getName());
						}
					} else if (n.getType() == NoteType.Scripts) {
						Script s = p.getScripts().getByCode(n.getName());
						if (s != null) {
							String text = null;
							IFile file = ip.getFile("/SCRIPTS/"
									+ s.getFileName() + ".js");
							// When the script file is missing, addToFavorite(s, false) is called
							// before the file is read.
							if (!file.exists()) {
								p.addToFavorite(s, false);
							}
							text = FileUtil.getFileContent(file);
							updateTranslationsFromText(text, rn,
									"SCRIPT:" + n.getName());
						}
					}
				}
				rn.save();
				projectView.getViewer().refresh(rn);
				int currentCount = rn.getCountForType(NoteType.TextSettings);
				int count = currentCount - initialCount;
				// Chooses the message text by count: zero reports up to date, one uses the
				// singular form.
				if (count == 0) {
					NotifierDialog.notify("Cyderix",
							" Translation are up to date",
							NotificationType.SUCCESS);
				} else if (count == 1) {
					NotifierDialog.notify("Cyderix", (count)
							+ " Translation added", NotificationType.SUCCESS);
				} else {
					NotifierDialog.notify("Cyderix", (count)
							+ " Translations added", NotificationType.SUCCESS);
				}
			}
		} catch (Exception e) {
			Console.error(e);
		}

	}

	/**
	 * Cuts text after each start marker and looks for the end marker. Example: after the start
	 * marker the rest is A") + ..., so endidx is 1 and the key is A. An end marker right at the
	 * start (empty key) is skipped, and so is a start marker with no end marker. The search then
	 * goes on in the remaining text.
	 */
	private void updateTranslationsFromText(String text, ReleaseNote rn,
			String filename) {
		if (text != null && text.length() > 0) {
			int idx = text.indexOf(startPattern);
			while (idx >= 0) {
				text = text.substring(idx + startPattern.length());
				int endidx = text.indexOf(endPattern);
				if (endidx > 0) {
					String key = text.substring(0, endidx);
					rn.addNote(new Note(NoteType.TextSettings, key,
							"automatically detected from " + filename));
					text = text.substring(endidx + endPattern.length());
				}
				idx = text.indexOf(startPattern);
			}
		}
	}

}
