/*
 * Generates a JavaScript helper script for the table behind the first selected TableNode, copies
 * it to the system clipboard as text and shows a success notification. getScript writes a Table
 * constructor with one property per field and row-indexed accessors built on the script's
 * expression object, followed by a loop stub over all rows. toVariableName turns field labels into
 * property names.
 */
package cyderix.views.actions;

import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Field;
import cyderix.remote.Table;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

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
		setToolTipText("Copy Table Script");
		setImageDescriptor(Activator.getImageDescriptor("icons/generateScript.png"));		
	}

	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof TableNode) {
		        TableNode n = (TableNode) obj;
		        Table t = n.getTable();	      
		        
		        Clipboard clipboard = new Clipboard(Display.getCurrent());
				TextTransfer textTransfer = TextTransfer.getInstance();	
				Transfer[] transfers = new Transfer[] { textTransfer };
				Object[]  data = new Object[]    { getScript(t) };
				clipboard.setContents(data, transfers);
				clipboard.dispose();
				
				NotifierDialog.notify("Cyderix", "Script generated and copied to clipboard", NotificationType.SUCCESS);
			}		

		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}

	private String getScript(Table t){
		StringBuffer sb = new StringBuffer();
		sb.append("/** auto generated Table GENERAL INFORMATION header bloc by Cyderix Eclipse Plugin */\n\n");
		sb.append("var aa = expression.getScriptRoot();\n");
		sb.append("function Table() {\n");			
		for(Field f: t.getChildren()){
			// Each field becomes a property named from its trimmed label, whose value is the
			// field's widget id: label " Pool Depth " with widget id W12 gives this.poolDepth =
			// "W12";. Without trim the leading blank would yield "_PoolDepth".
			sb.append("\tthis." +toVariableName(f.getLabel().trim())+ " = \"" +f.getWidgetId()+ "\";\n");
		}
		// The generated helpers share one pattern: getField reads a row's field object from
		// expression. The disable, enable, set value and set message helpers each change one
		// property on that object and pass it back with expression.setReturn for the same row.
		sb.append("\tthis.getField = function(rowIndex, fieldname) {\n");
		sb.append("\t\treturn expression.getValue(rowIndex, fieldname);\n");
		sb.append("\t}\n");
		sb.append("\tthis.getFieldValue = function(rowIndex, fieldname) {\n");
		sb.append("\t\treturn this.getField(rowIndex, fieldname).value + '';\n");
		sb.append("\t}\n");
		// disableFields calls disableField for each name in the array, setting readOnly on every
		// listed field of the given row.
		sb.append("\tthis.disableFields = function(rowIndex, arrFields) {\n");
		sb.append("\t\tfor (var i = 0; i < arrFields.length; i++) {\n");
		sb.append("\t\t\tthis.disableField(rowIndex, arrFields[i]);\n");
		sb.append("\t\t}\n");
		sb.append("\t}\n");
		sb.append("\tthis.disableField = function(rowIndex, fieldname) {\n");
		sb.append("\t\tvar variableObj = this.getField(rowIndex, fieldname);\n");
		sb.append("\t\tvariableObj.readOnly = true;\n");
		sb.append("\t\texpression.setReturn(rowIndex, variableObj);\n");
		sb.append("\t}\n");
		sb.append("\tthis.enableField = function(rowIndex, fieldname) {\n");
		sb.append("\t\tvar variableObj = this.getField(rowIndex, fieldname);\n");
		sb.append("\t\tvariableObj.readOnly = false;\n");
		sb.append("\t\texpression.setReturn(rowIndex, variableObj);\n");
		sb.append("\t}\n");
		sb.append("\tthis.setFieldValue = function(rowIndex, fieldname, value) {\n");
		sb.append("\t\tvar variableObj = this.getField(rowIndex, fieldname);\n");
		sb.append("\t\tvariableObj.value = value;\n");
		sb.append("\t\texpression.setReturn(rowIndex, variableObj);\n");
		sb.append("\t}\n");		
		sb.append("\tthis.setFieldMessage = function(rowIndex, fieldname, message) {\n");
		sb.append("\t\tvar variableObj = this.getField(rowIndex, fieldname);\n");
		sb.append("\t\tvariableObj.message = message;\n");
		sb.append("\t\texpression.setReturn(rowIndex, variableObj);\n");
		sb.append("\t}\n");		
		sb.append("\tthis.getuserGroup = function() {\n");
		sb.append("\t\tvar servProvCode = expression.getValue(\"$$servProvCode$$\").value;\n");
		sb.append("\t\treturn expression.getValue(\"$$userGroup$$\")\n");
		sb.append("\t}\n");		
		// getCapID reads the three capID parts from expression and builds the record id through
		// aa.cap.getCapID, where aa comes from expression.getScriptRoot() at the top of the
		// script.
		sb.append("\tthis.getCapID = function() {\n");
		sb.append("\t\tvar capID1 = expression.getValue(\"$$capID1$$\").value;\n");
		sb.append("\t\tvar capID2 = expression.getValue(\"$$capID2$$\").value;\n");
		sb.append("\t\tvar capID3 = expression.getValue(\"$$capID3$$\").value;\n");
		sb.append("\t\treturn aa.cap.getCapID(capID1, capID2, capID3).getOutput();\n");
		sb.append("\t}\n");		
		sb.append("}\n");
		sb.append("\t/**Write your code here*/\n");
		// The trailing loop visits row indexes 0 to getTotalRowCount() - 1 and holds only a
		// commented example call for the user to fill in.
		sb.append("var totalRowCount = expression.getTotalRowCount();\n");
		sb.append("var table = new Table();\n");
		sb.append("for (var rowIndex = 0; rowIndex < totalRowCount; rowIndex++) {\n");
		sb.append("\t// var field = table.getField(rowIndex,table.fieldname);\n");
		sb.append("}\n");
		return sb.toString();
	}
	
	/**
	 * Same conversion as GenerateRecordScript.toVariableName. Characters that cannot be in a Java
	 * identifier are dropped and the next character is upper-cased, while all others are
	 * lower-cased. A leading underscore is added when the first character cannot start an
	 * identifier, and an empty label makes charAt(0) throw.
	 */
	private String toVariableName(String s){
		StringBuilder sb = new StringBuilder();
		if (!Character.isJavaIdentifierStart(s.charAt(0))) {
			sb.append("_");
		}

		boolean cap = false;
		for (char c : s.toCharArray()) {
			if (!Character.isJavaIdentifierPart(c)) {
				sb.append("");
				cap = true;
			} else if (cap) {
				cap = false;
				sb.append(Character.toUpperCase(c));
			} else {
				sb.append(Character.toLowerCase(c));
			}
		};
		return sb.toString();
	}


}
