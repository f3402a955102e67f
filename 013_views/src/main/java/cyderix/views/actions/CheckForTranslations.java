/*
 * Scans the expressions and scripts listed in the selected release note for translation keys and
 * adds a TextSettings note for each key found. run refreshes the view project's scripts and then
 * acts only when the first selected element is a release note. For each ExpressionBuilder or
 * Scripts note it resolves the matching expression or script, reads its .js file from the
 * workspace project and passes the text to updateTranslationsFromText. Afterwards the release note
 * is saved, and the change in its TextSettings count is reported in a notification. Errors go to
 * the console.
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

public class CheckForTranslations extends Action
{
    ProjectView projectView;
    /**
     * A key is the text between either start pattern and the next endPattern, so
     * Record.translate("title") yields the key title.
     */
    public static String startPattern = "aa.messageResources.getLocalMessage(\"";
    public static String startPattern2 = "Record.translate(\"";
    public static String endPattern = "\")";

    public CheckForTranslations(ProjectView projectView)
    {
        super("Check for Translations");

        this.projectView = projectView;
        setToolTipText("Check for Translations");
        setImageDescriptor(Activator.getImageDescriptor("icons/translate.png"));
    }

    @Override
    public void run()
    {
        try
        {
            Project project = projectView.getProject();
            // Scripts are refreshed before the lookups by code below.
            project.refreshScripts(null);

            ISelection selection = projectView.viewer.getSelection();
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj instanceof ReleaseNote)
            {
                ReleaseNote rn = (ReleaseNote) obj;
                // Lookups use the release note's own project from here on, not the view's project.
                project = rn.getProject();
                IProject ip = project.getWorkspaceProject();
                // The TextSettings count taken before scanning is subtracted from the count
                // afterwards to report how many were added.
                int initialCount = rn.getCountForType(NoteType.TextSettings);
                // The notes are cloned because the scan adds notes to rn; the loop walks only the
                // notes present before scanning, so detected keys are not themselves scanned.
                ArrayList<Note> notes = (ArrayList<Note>) rn.getNotes().clone();
                for (Note n : notes)
                {
                    if (n.getType() == NoteType.ExpressionBuilder)
                    {
                        Expression exp = project.getExpressions().getByName(n.getName());
                        if (exp != null)
                        {
                            String text = null;
                            IFile file = ip.getFile("/EXPRESSIONS/" + exp.getFileName() + ".js");
                            text = FileUtil.getFileContent(file);
                            updateTranslationsFromText(text, rn, "EXP:" + n.getName());
                        }

                    }
                    else if (n.getType() == NoteType.Scripts)
                    {
                        Script script = project.getScripts().getByCode(n.getName());
                        if (script != null)
                        {
                            String text = null;
                            IFile file = ip.getFile("/SCRIPTS/" + script.getFileName() + ".js");
                            // A script whose file is absent is first passed to addToFavorite with
                            // false, and then the file is read.
                            if(!file.exists()) {
                                project.addToFavorite(script, false);
                            }
                            text = FileUtil.getFileContent(file);
                            updateTranslationsFromText(text, rn, "SCRIPT:" + n.getName());
                        }
                    }
                }
                rn.save();
                projectView.getViewer().refresh(rn);
                int currentCount = rn.getCountForType(NoteType.TextSettings);
                int count = currentCount - initialCount;
                // The message picks its wording from the difference: before 3 and after 5 gives "2
                // Translations added".
                if (count == 0)
                    NotifierDialog.notify("Cyderix", " Translation are up to date", NotificationType.SUCCESS);
                else if (count == 1)
                    NotifierDialog.notify("Cyderix", count + " Translation added", NotificationType.SUCCESS);
                else 
                    NotifierDialog.notify("Cyderix", count + " Translations added", NotificationType.SUCCESS);
            }
        }
        catch (Exception e)
        {
            Console.error(e);
        }
    }

    // Adds a TextSettings note for every translation key found in the script text
    private void updateTranslationsFromText(String scriptText, ReleaseNote rn, String filename)
    {
        // Null or empty text adds no notes.
        if (scriptText == null || scriptText.length() == 0)
            return;
        String text = scriptText;
        // Each match cuts text past the start pattern, and a found key also cuts past its
        // endPattern, so the next indexOf starts beyond it. For `Record.translate("a") x
        // Record.translate("b")` the second pass yields a and then b.
        int idx = text.indexOf(startPattern);
        while (idx >= 0)
        {
            text = text.substring(idx + startPattern.length());
            int endidx = text.indexOf(endPattern);
            // An endPattern found right after the start pattern (empty key) or not found at all
            // adds nothing. The loop still advances, because the start pattern was already cut
            // off.
            if (endidx > 0)
            {
                // The key runs to the first endPattern after the start, even if that lies on a
                // later line.
                String key = text.substring(0, endidx);
                rn.addNote(new Note(NoteType.TextSettings, key, "automatically detected from " + filename));
                text = text.substring(endidx + endPattern.length());
            }
            idx = text.indexOf(startPattern);
        }
        // The second pass restarts from the full script text, so keys are found for both patterns
        // whatever their order in the file.
        text = scriptText;
        idx = text.indexOf(startPattern2);
        while (idx >= 0)
        {
            text = text.substring(idx + startPattern2.length());
            int endidx = text.indexOf(endPattern);
            if (endidx > 0)
            {
                String key = text.substring(0, endidx);
                rn.addNote(new Note(NoteType.TextSettings, key, "automatically detected from " + filename));
                text = text.substring(endidx + endPattern.length());
            }
            idx = text.indexOf(startPattern2);
        }
    }

}
