/*
 * Builds a dialog of checkboxes for generating a record type's scripts: one include script named
 * INCLUDE_<CATEGORY> and one event script per standard event abbreviation. Scripts that already
 * exist on the server show as checked and disabled. On OK, each newly selected event script is
 * saved to the server with a header and, when an include is present or being made, code that calls
 * an on<Event> method. Matching empty prototype stubs are added to the include, either by
 * appending to the existing include file or by creating a new include from the generated record
 * script.
 */
package cyderix.views.forms;

import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.api.tree.ScriptNode;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Choice;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.STDChoice;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.views.actions.GenerateRecordScript;
import cyderix.views.console.Console;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class FrmGenerateScripts extends TitleAreaDialog {

    private RecordNode record;
    /**
     * btnscripts holds only the checkboxes for scripts that do not exist yet.
     */
    private ArrayList<Button> btnscripts;
    private String include_name;
    private Button include_button;
    private String className;

    public FrmGenerateScripts(Shell parentShell, RecordNode record) {
        super(parentShell);
        this.record = record;
        this.btnscripts = new ArrayList<>();
        // className is the category upper-cased. For example, category "license" gives LICENSE and
        // an include name of INCLUDE_LICENSE.
        this.className = record.getRecordType().getCategory().toUpperCase();
        this.include_name = "INCLUDE_" + className;
    }

    @Override
    public void create() {
        super.create();
        setTitle("Generate Scripts for " + record.getName());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);

        Project p = record.getProject();

        try {
            // refresh scripts names
            Scripts scripts = p.getConnector().getScripts(null);
            p.setScripts(scripts);
        } catch (Exception e) {
            Console.warn(e);
        }

        // Add include_recordtype button
        include_button = addScript(p, container, include_name, include_name);
        // Create Scripts List
        STDChoice stdEvent = p.getEventsAbreviations();

        Choice arr[] = stdEvent.toArray(new Choice[stdEvent.size()]);
        Arrays.sort(arr);
        for (Choice c : arr) {
            // Name is the choice value, a colon and the record type's full path, all upper-cased,
            // for example ASA:BUILDING/PERMIT/NEW/NA. The checkbox is labelled with the choice
            // key.
            String scriptName = c.getValue() + ":" + record.getRecordType().getFullPath();
            scriptName = scriptName.toUpperCase();
            addScript(p, container, c.getKey(), scriptName);
        }

        return area;
    }

    /**
     * A script that already exists is shown checked and disabled. okPressed later reads that
     * disabled state as "already exists".
     */
    private Button addScript(Project p, Composite container, String label, String name) {
        Button b = createEvent(container, label, name);
        if (p.getScripts().getByCode(name) == null)
            btnscripts.add(b);
        else {
            b.setSelection(true);
            b.setEnabled(false);
        }
        return b;
    }

    private Button createEvent(Composite container, String label, String scriptname) {
        Button b = new Button(container, SWT.CHECK);
        b.setText(label);
        b.setData(scriptname);
        b.setToolTipText(scriptname);
        return b;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void okPressed() {

        try {
            Script include;
            boolean includeExists = !include_button.isEnabled();
            // The include is only created when it is ticked and does not exist yet.
            boolean createInclude = include_button.getSelection() && !includeExists;
            StringBuffer inc_add_text = new StringBuffer();
            Project p = record.getProject();
            IProject ip = p.getWorkspaceProject();

            for (Button b : btnscripts) {
                // The include button's text is skipped because that button is also in btnscripts
                // when it is new. Each selected event adds a stub such as LICENSE.prototype.onASA
                // = function(){\n}\n.
                if (!b.getText().equals(include_button.getText()) && b.getSelection()) {
                    createEventScript(p, b.getData().toString(), b.getText(), createInclude || includeExists);
                    inc_add_text.append(className + ".prototype.on" + b.getText() + " = function(){\n}\n");
                }
            }

            // An existing include gets the stubs appended to its local editable file. A new
            // include is saved to the server as the generated record script plus the stubs.
            if (includeExists) {
                include = p.getScripts().getByCode(include_name);
                ScriptNode sn = new ScriptNode(p, include);

                // append prototype
                IFile include_file = sn.getEditableFile(ip);
                String currentContent = FileUtil.getFileContent(include_file);
                String newContent = currentContent + "\n" + inc_add_text.toString();
                FileUtil.saveFile(include_file, newContent, null);
            } else {
                // Create new Script with only
                // the generated prototypes
                if (createInclude) {
                    String currentContent = GenerateRecordScript.getScript(record);
                    String newContent = currentContent + "\n" + inc_add_text.toString();
                    createScript(p, include_name, newContent);
                }
            }

            if (p.getConnector().clearCache())
                NotifierDialog.notify("Cyderix", "Cache is succefully cleared", NotificationType.SUCCESS);

        } catch (Exception e) {
            // Errors are logged and the dialog still closes. Scripts saved before the failure stay
            // saved.
            Console.error(e);
        }
        super.okPressed();
    }

    private void createEventScript(Project p, String name, String event, boolean addIncludeScript) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("/*------------------------------------------------------------------------------------------------------/\n");
        sb.append("| Program\t\t: " + name + ".js\n");
        sb.append("| Event\t\t\t: " + event + "\n");
        sb.append("|\n");
        sb.append("| Usage\t\t\t: \n");
        sb.append("| Notes\t\t\t: auto generated Record Script by Cyderix Eclipse Plugin \n");

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sb.append("| Created by\t: " + p.getSettings().getUser().toUpperCase() + "\n");
        sb.append("| Created at\t: " + sdf.format(new Date()) + "\n");
        sb.append("|\n");
        sb.append("/------------------------------------------------------------------------------------------------------*/\n");

        // The event body evaluates the include, creates a lower-case variable of the class with
        // capId, and calls on<event>().
        if (addIncludeScript) {
            sb.append("eval(getScriptText(\"");
            sb.append(include_name);
            sb.append("\"));\n");

            sb.append("var " + className.toLowerCase() + " = new " + className + "(capId);\n");
            sb.append(className.toLowerCase() + ".on" + event + "()");
        }

        createScript(p, name, sb.toString());
    }

    /**
     * Saves the script through the connector. A failed result throws with the message and common
     * error. A successful one adds the script to the project and to favorites and shows a
     * notification.
     */
    private void createScript(Project p, String name, String content) throws Exception {
        Script s = new Script(name, name, p.getSettings().getUser(), "");

        s.setScriptText(content);
        ExpressionCommitResult res = p.getConnector().saveScript(s, true);
        if (!res.success) {
            String error = res.message + "\n" + res.commonError;
            throw new Exception("Error:\n" + error);
        }
        p.addScript(s);
        p.addToFavorite(s, true);
        NotifierDialog.notify("Cyderix", name + " Added", NotificationType.SUCCESS);
    }

    @Override
    protected Point getInitialSize() {
        return new Point(800, 600);
    }
}
