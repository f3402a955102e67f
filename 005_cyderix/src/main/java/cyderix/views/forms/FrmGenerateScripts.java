/*
 * Builds a dialog of checkboxes, one for the record category's include script and one per project
 * event, and creates the chosen scripts on the server when OK is pressed. createDialogArea reloads
 * the project's script list so that addScript can lock the boxes of scripts that already exist.
 * Only unlocked boxes go into btnscripts. okPressed reads those boxes and creates each event
 * script through createEventScript and createScript. It then adds matching handler stubs to the
 * include script, either by editing the existing include or by creating it.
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
	 * Holds only the checkboxes whose scripts are not yet on the server, so okPressed never
	 * recreates an existing script.
	 */
	private ArrayList<Button> btnscripts;
	private String include_name;
	private Button include_button;
	private String className;

	public FrmGenerateScripts(Shell parentShell, RecordNode record) {
		super(parentShell);
		this.record = record;
		this.btnscripts = new ArrayList<Button>();
		
		// The upper-cased category serves as the generated class name and as the suffix of the
		// include script name; for example, a category "permit" gives PERMIT and INCLUDE_PERMIT.
		className=record.getRecordType().getCategory().toUpperCase();
		include_name="INCLUDE_" + className;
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
		
		// get all scripts
		Project p = record.getProject();
		// first we get scripts.
		try {
			// Reloads the list from the server so the existence check in addScript is current; on
			// failure a warning is logged and the scripts stored earlier on the project are used
			// instead.
			Scripts scripts = p.getConnector().getScripts(null);
			p.setScripts(scripts);
		} catch (Exception e) {
			Console.warn(e);
		}
		
		// The include box uses the same text for its label and its script name, and okPressed
		// tells it apart from the event boxes by this label.
		include_button =addScript(p,container, include_name, include_name);
		
		STDChoice stdEvent = p.getEventsAbreviations();
			Choice[] arr = stdEvent.toArray(new Choice[stdEvent.size()]);
		Arrays.sort(arr);
		for (Choice c : arr) {
			// Each event script is named value:fullPath in upper case, while its box shows the
			// event key, which later becomes the handler name "on" + key.
			String scriptName = c.getValue() + ":" + record.getRecordType().getFullPath();
			scriptName = scriptName.toUpperCase();
			addScript(p,container, c.getKey(), scriptName);
		}

		return area;
	}

	private Button addScript(Project p,Composite container, String label, String name) {
		Button b=createEvent(container, label, name);
		// A box whose script is missing stays editable and is tracked; an existing script's box is
		// checked and disabled, and okPressed reads that disabled state as "already exists".
		if (p.getScripts().getByCode(name) == null)
			this.btnscripts.add(b);
		else{
			// script already exists: show it as checked and locked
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

	// Indicate the dialog box is resizable.
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		try {
			// check include
			boolean includeExists=!include_button.isEnabled();
			boolean createInclude=(include_button.getSelection() && !includeExists);
			Project p = record.getProject();
			
			IProject ip = p.getWorkspaceProject();
			
			StringBuffer inc_add_text = new StringBuffer();
			for (Button b : btnscripts) {
				// The include box is in btnscripts when the include is new, so it is skipped here
				// and handled after the loop.
				if(!b.getText().equals(include_button.getText())){
					if (b.getSelection()) {
						// Event scripts call into the include only when it already exists or is
						// being created by this same press.
						createEventScript(p, b.getData().toString(), b.getText(), (createInclude ||includeExists));
						// With className BUILDING and the key ApplicationSubmitAfter, this adds
						// "BUILDING.prototype.onApplicationSubmitAfter = function(){}" as an empty
						// stub.
						String s = className+".prototype.on" + b.getText() + " = function(){\n}\n";
						inc_add_text.append(s);
					}
				}
			}
			
			
			// The stubs are appended to the existing include file, or added after the generated
			// record script text when the include is new; if neither applies, the stubs are
			// dropped.
			if (includeExists) {
				//append
				Script include = p.getScripts().getByCode(include_name);
				ScriptNode sn = new ScriptNode(p, include);
				IFile include_file = sn.getEditableFile(ip);
				String currentContent=FileUtil.getFileContent(include_file);
				String newContent=currentContent+ "\n" + inc_add_text.toString();
				FileUtil.saveFile(include_file, newContent, null);
			} else if (createInclude) {
				//create include
				String currentContent=GenerateRecordScript.getScript(record);
				String newContent=currentContent+ "\n" + inc_add_text.toString();
				createScript(p, include_name, newContent);
			}
			
			// The server cache is cleared only after all scripts are saved, and the notice is
			// shown only when clearCache returns true.
			if (p.getConnector().clearCache()) {
				NotifierDialog.notify("Cyderix", "Cache is succefully cleared", NotificationType.SUCCESS);
			}

		} catch (Exception e) {
			// Any failure is logged and the dialog still closes; scripts saved before the failure
			// stay on the server.
			Console.error(e);
		}
		super.okPressed();
	}

	private void createEventScript(Project p, String name, String event,boolean addIncludeScript) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("/*------------------------------------------------------------------------------------------------------/\n");

		sb.append("| Program\t\t: " + name + ".js" + "\n");
		sb.append("| Event\t\t\t: " + event + "\n");
		sb.append("|\n");
		sb.append("| Usage\t\t\t: \n");
		sb.append("| Notes\t\t\t: auto generated Record Script by Cyderix Eclipse Plugin \n");
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sb.append("| Created by\t: " + p.getSettings().getUser().toUpperCase() + "\n");
		sb.append("| Created at\t: " + sdf.format(new Date()) + "\n");
		sb.append("|\n");
		sb.append("/------------------------------------------------------------------------------------------------------*/\n");
		
		
		// When no include is used, the script contains only the header.
		if(addIncludeScript){
			// ApplicationSubmitAfter gets an extra branch for publicUser that evaluates
			// INCLUDE_ACABASE and calls run(); other users, like every other event, build the
			// class from capId and call on<event>, setting cancel and showMessage if that call
			// throws.
			if (event.equals("ApplicationSubmitAfter")) {
				sb.append("if(publicUser){\n");
				sb.append("\teval(getScriptText(\"INCLUDE_ACABASE\"));\n");

				sb.append("\tACABASE.prototype.execute = function() {\n");
				sb.append("\t\t//TODO: write your script here in case from ACA\n");
				sb.append("\t}\n");
				sb.append("\trun();\n");
				sb.append("}else{\n");
				sb.append("\teval(getScriptText(\"" + include_name + "\"));\n");
				sb.append("\ttry{\n");
				sb.append("\t\tvar " + className.toLowerCase() + " = new " + className + "(capId);\n");
				sb.append("\t\t" + className.toLowerCase() + ".on" + event + "();\n");
				sb.append("\t} catch (e) {\n");
				sb.append("\t\tcancel = true;\n");
				sb.append("\t\tshowMessage = true;\n");
				sb.append("\t\tcomment(e);\n");
				sb.append("\t}");
				sb.append("}");
			} else {
				sb.append("eval(getScriptText(\"" + include_name + "\"));\n");
				sb.append("try{\n");
				sb.append("\tvar " + className.toLowerCase() + " = new " + className + "(capId);\n");
				sb.append("\t" + className.toLowerCase() + ".on" + event + "();\n");
				sb.append("} catch (e) {\n");
				sb.append("\tcancel = true;\n");
				sb.append("\tshowMessage = true;\n");
				sb.append("\tcomment(e);\n");
				sb.append("}");
			}
			
		}
		
		createScript(p, name, sb.toString());
	}

	private void createScript(Project p, String name, String content) throws Exception {
		// The script is saved on the server first and is added to the project and to favorites
		// only if the save succeeds; otherwise the server message and common error are thrown back
		// to okPressed.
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
	protected Point getInitialSize() {
		return new Point(800, 600);
	}
}
