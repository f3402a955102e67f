/*
 * Action that copies a generated JavaScript script for a table to the clipboard. run takes the
 * first selected element of the project view's tree and acts only on a TableNode. Whether the
 * node's parent is an AsiNode picks one of two bundled templates. getScript fills that template,
 * using toVariableName to turn field labels into identifiers, and any exception is shown through
 * the project view.
 */
package cyderix.views.actions;

import cyderix.api.tree.AsiNode;
import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Field;
import cyderix.remote.Table;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class GenerateTableScript extends Action {

	ProjectView projectView;

	public GenerateTableScript(ProjectView projectView) {
		super("Copy Table Script");
		this.projectView = projectView;
		this.setToolTipText("Copy Table Script");
		setImageDescriptor(Activator.getImageDescriptor("icons/generateScript.png"));
	}

	@Override
	public void run() {
		try {
			ISelection selection = this.projectView.viewer.getSelection();
			// The cast assumes a structured selection, and with several rows selected only the
			// first is used.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof TableNode) {
				TableNode n = (TableNode) obj;
				boolean isASI = n.getParent() instanceof AsiNode;
				Table t = n.getTable();

				// Display.getCurrent is non-null only on the UI thread. The clipboard holds an OS
				// resource, so it is disposed once the contents are set.
				Clipboard clipboard = new Clipboard(Display.getCurrent());
				TextTransfer textTransfer = TextTransfer.getInstance();
				Transfer[] transfers = new Transfer[] { textTransfer };
				Object[] data = new Object[] { getScript(t, isASI) };
				clipboard.setContents(data, transfers);
				clipboard.dispose();
				NotifierDialog.notify("Cyderix", "Script generated and copied to clipboard", NotificationType.SUCCESS);
			}
		} catch (Exception e) {
			this.projectView.showError(e.getMessage());
		}
	}

	private String getScript(Table t, boolean isasi) throws IOException {
		String resource = isasi ? "GenerateTableScript-ASI.js" : "GenerateTableScript-ASIT.js";
		// A name without a leading slash resolves against this class's package.
		InputStream is = getClass().getResourceAsStream(resource);

		StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");
		is.close();
		String script = writer.toString();
		StringBuffer sb = new StringBuffer();
		for (Field f : t.getChildren()) {
			if (isasi) {
				// Each field becomes one tab-indented line, where ASI reads the value by widget ID
				// and ASIT by row index and widget ID. Label "First Name" with ID W1 gives
				// this.fields.firstName = new Field(expression.getValue("W1"));
				sb.append("\tthis.fields." + toVariableName(f.getLabel().trim()) + " = new Field(expression.getValue(\"" + f.getWidgetId() + "\"));\n");
			} else {
				sb.append("\tvar " + toVariableName(f.getLabel().trim()) + " = new Field(expression.getValue(rowIndex,\"" + f.getWidgetId() + "\"),rowIndex);\n");
			}

		}
		script = script.replace("${TABLENAME}", t.getLabel());
		script = script.replace("${FIELDS}", sb.toString());
		return script;
	}

	/**
	 * Characters not allowed in a Java identifier are dropped and the next kept one is
	 * upper-cased, while all others are lower-cased. "1st Row" becomes _1stRow. s must be
	 * non-empty, because charAt(0) throws on an empty label.
	 */
	private String toVariableName(String s) {
		StringBuilder sb = new StringBuilder();
		if (!Character.isJavaIdentifierStart(s.charAt(0))) {
			// prepend an underscore
			sb.append("_");
		}
		boolean cap = false;
		for (char c : s.toCharArray()) {
			if (!Character.isJavaIdentifierPart(c)) {
				sb.append("");
				cap = true;
			} else {
				if (cap) {
					cap = false;
					sb.append(Character.toUpperCase(c));
				} else {
					sb.append(Character.toLowerCase(c));
				}
			}
		}
		return sb.toString();
	}

}
