/*
 * One action with two modes, chosen at construction. Export writes the TextSettings notes of a
 * selected release note to a .traap file; import reads a .traap file into the selected project. In
 * both modes the user picks the file, and the work is passed to an exporter or importer through
 * schedule().
 */
package cyderix.views.actions;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.project.loader.TranslationExporter;
import cyderix.remote.project.loader.TranslationImporter;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class ExportTranslations extends Action {
    ProjectView projectView;
    /**
     * true for export, false for import. It picks the label and icon and the branch taken in run.
     */
    boolean export;

    public ExportTranslations(ProjectView projectView, boolean export) {
        this.export = export;
        if (export) {
            setText("Export Translations");
            setToolTipText("Export Translations");
            setImageDescriptor(Activator.getImageDescriptor("icons/exp_tr.png"));
        } else {
            setText("Import Translations");
            setToolTipText("Import Translations");
            setImageDescriptor(Activator.getImageDescriptor("icons/translate.png"));
        }
        this.projectView = projectView;
    }

    @Override
    public void run() {
        try {
            ISelection selection = projectView.viewer.getSelection();
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            // The selection must match the mode, a release note for export and a project for
            // import. Otherwise nothing happens.
            if (export) {
                if (obj instanceof ReleaseNote) {
                    ReleaseNote rn = (ReleaseNote) obj;
                    ArrayList<Note> translations = rn.getChildByType(NoteType.TextSettings);
                    // When there are no TextSettings notes, a warning is shown and no dialog
                    // opens.
                    if (translations.size() > 0) {
                        FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
                        // With overwrite set, the dialog asks before replacing an existing file.
                        dlg.setOverwrite(true);
                        dlg.setFilterExtensions(new String[] { "*.traap" });
                        // open returns null when the user cancels, which ends the action.
                        String file = dlg.open();
                        if (file != null) {
                            // The extension check ignores case: "report" becomes "report.traap",
                            // while "A.TRAAP" is kept as it is.
                            if (!file.toLowerCase().endsWith(".traap")) {
                                file += ".traap";
                            }
                            TranslationExporter tex = new TranslationExporter("Exporting Translations",
                                    rn.getProject().getConnector(), translations, file);
                            tex.schedule();

                        }
                    } else {
                        NotifierDialog.notify("Cyderix", "No TextSettings defined to export", NotificationType.WARN);
                    }
                }
            } else {
                if (obj instanceof Project) {
                    Project p = (Project) obj;
                    FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0]);
                    dlg.setOverwrite(true);
                    dlg.setFilterExtensions(new String[] { "*.traap" });
                    String file = dlg.open();
                    if (file != null) {
                        if (!file.toLowerCase().endsWith(".traap")) {
                            file += ".traap";
                        }
                        TranslationImporter tim = new TranslationImporter("Importing Translations", p.getConnector(),
                                file);
                        tim.schedule();
                    }
                }
            }
        } catch (Exception e) {
            Console.error(e);
        }
    }

}
