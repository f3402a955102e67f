/*
 * Builds a script for the selected table node and copies it to the clipboard. Whether the table is
 * ASI or ASIT is decided by the node's parent, which picks one of two bundled templates. The
 * template's ${TABLENAME} and ${FIELDS} placeholders are then filled with the table label and one
 * generated line per field.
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
	public GenerateTableScript(ProjectView projectView){	
		super("Copy Table Script");
		this.projectView=projectView;
		this.setToolTipText("Copy Table Script");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/generateScript.png"));
	}
	/**
	 * Runs only when the first selected element is a TableNode; failures are shown through the
	 * project view's error display.
	 */
	public void run(){
		try{		
			ISelection selection = projectView.viewer.getSelection();		
			final Object obj = ((IStructuredSelection) selection).getFirstElement();		
			if(obj instanceof TableNode){			
				TableNode n=(TableNode)obj;
				// A parent other than AsiNode, including null, selects the ASIT template.
				boolean isASI = n.getParent() instanceof AsiNode;
				Table t=n.getTable();
				Clipboard clipboard = new Clipboard(Display.getCurrent());
				TextTransfer textTransfer = TextTransfer.getInstance();
				Transfer[] transfers = new Transfer[] { textTransfer };
				Object[] data = new Object[] {getScript(t,isASI)};
				clipboard.setContents(data, transfers);
				clipboard.dispose();
				NotifierDialog.notify("Cyderix","Script generated and copied to clipboard", NotificationType.SUCCESS);					
			}				
		}
		catch(Exception e){
			projectView.showError(e.getMessage());
		}
	}
	/**
	 * Field lines for ASI read one value per widget id, while ASIT lines also pass rowIndex so
	 * each value belongs to a table row.
	 */
	private String getScript(final Table t, final boolean isasi) throws IOException {		
		final String resource=isasi ? "GenerateTableScript-ASI.js" : "GenerateTableScript-ASIT.js";
		// The resource name is relative, so it is looked up in this class's package; if it is
		// absent the stream is null and the copy fails, which run reports.
		final InputStream is=this.getClass().getResourceAsStream(resource);
		final StringWriter writer = new StringWriter();
		IOUtils.copy(is, writer, "UTF-8");		
		is.close();
		String script= writer.toString();
		final StringBuffer sb=new StringBuffer();
		
		// Field labels are trimmed and camel-cased through toVariableName, so "Parcel Number"
		// becomes parcelNumber, while the widget id is written as is.
		for(final Field f : t.getChildren()){
			if(isasi)
				sb.append("\tthis.fields."+toVariableName(f.getLabel().trim())+" = new Field(expression.getValue(\""+f.getWidgetId()+"\"));\n");	
			else
				sb.append("\trow."+toVariableName(f.getLabel().trim())+" = new Field(expression.getValue(rowIndex,\""+f.getWidgetId()+"\"),rowIndex);\n");	
		}
		
		// String.replace substitutes every occurrence literally, so the templates may use each
		// placeholder more than once.
		script=script.replace("${TABLENAME}", t.getLabel());
		script=script.replace("${FIELDS}", sb.toString());
		
		return script;
	}
	/**
	 * Same conversion as in GenerateRecordScript: separators are dropped, the next kept letter is
	 * upper-cased, and a leading non-identifier-start gets an underscore.
	 */
	private String toVariableName(final String s) {
		final StringBuilder sb = new StringBuilder();
		if (!Character.isJavaIdentifierStart(s.charAt(0))) {
			sb.append("_");
		}
		boolean cap = false;
		for (final char c : s.toCharArray()) {
			if (!Character.isJavaIdentifierPart(c)) {
				sb.append("");
				cap = true;
			} else if (cap) {
				cap = false;
				sb.append(Character.toUpperCase(c));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
