/*
 * Builds a JavaScript class for the first selected RecordNode and places it on the system
 * clipboard as text. getScript derives a class name from the record type's category with
 * toVariableName. It then writes a header, a constructor inheriting from Record, constants for the
 * record type and for the ASI and ASIT tables and their fields, and a stub method. getScript is
 * public and static, so it can be called without the action.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Field;
import cyderix.remote.RecordType;
import cyderix.remote.Table;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Generates a record script and copies it to the clipboard.
 * 
 *
 */
public class GenerateRecordScript extends Action
{	
	ProjectView projectView;
	public GenerateRecordScript(ProjectView projectView) {
		super("Copy Record Script");
		this.projectView = projectView;
		
		setToolTipText("Copy Record Script");
		setImageDescriptor(Activator.getImageDescriptor("icons/generateScript.png"));
	}
	
	public void run() {
		try {
			ISelection selection = projectView.viewer.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof RecordNode) {
		        RecordNode n = (RecordNode) obj;       
		        
		        // A fresh Clipboard is created for each copy and disposed once setContents has
		        // returned; the notification only appears if copying did not throw.
		        Clipboard clipboard = new Clipboard(Display.getCurrent());
				TextTransfer textTransfer = TextTransfer.getInstance();	
				Transfer[] transfers = new Transfer[] { textTransfer };
				Object[]  data = new Object[]    { getScript(n) };
				clipboard.setContents(data, transfers);
				clipboard.dispose();
				
				NotifierDialog.notify("Cyderix", "Script generated and copied to clipboard", NotificationType.SUCCESS);
			}			
		} catch (Exception e) {
			projectView.showError(e.getMessage());
		}
	}
	
	
	public static String getScript(RecordNode n) throws  Exception {
		Project p = n.getProject();
		RecordType t = n.getRecordType();
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		StringBuffer sb = new StringBuffer();
	
		// Class name example: category "Pool Permit" becomes "poolPermit" and then "POOLPERMIT",
		// giving INCLUDE_POOLPERMIT.js and function POOLPERMIT(capId).
		String className =  toVariableName(t.getCategory()).toUpperCase();
		
		sb.append("/*------------------------------------------------------------------------------------------------------/\n");
		sb.append("| Program\t\t: INCLUDE_" + className+ ".js\n");
		sb.append("| Event\t\t\t: N/A\n");
		sb.append("|\n");
		sb.append("| Usage\t\t\t: contains all the record's specific script\n");
		sb.append("| Notes\t\t\t: auto generated Record Script by Cyderix Eclipse Plugin \n");
		// The user name from the project settings, upper-cased, and the current time as dd/MM/yyyy
		// HH:mm:ss are stamped into the header.
		sb.append("| Created by\t: " +p.getSettings().getUser().toUpperCase() +"\n");
		sb.append("| Created at\t: " +sdf.format(new Date()) +"\n");
		sb.append("|\n");
		sb.append("/------------------------------------------------------------------------------------------------------*/\n");				

		sb.append("eval(getScriptText(\"INCLUDE_RECORD\"));\n");
		sb.append("function " + className + "(capId) {\n");
		sb.append("\tRecord.call(this, capId);\n");
		sb.append("};\n");
		// Object.create(Record.prototype) plus the constructor reset gives the generated class
		// Record's methods while its instances still report the new class as their constructor.
		sb.append(className + ".prototype = Object.create(Record.prototype);\n");
		sb.append(className + ".prototype.constructor = " +className+ ";\n");
		
		sb.append("/*----------------------------------------------------ASI-----------------------------------------------*/\n");
		// RECORD_TYPE joins module, type, subtype and category with slashes, for example
		// "Licenses/Business/General/Application".
		String recordTypetext = t.getModuleName() + "/" + t.getType() + "/" +  t.getSubType() + "/"+ t.getCategory();
		sb.append(className+".RECORD_TYPE = \"" +recordTypetext+ "\";\n");
		sb.append(className+".ASI = {};\n");
		for(Table asi: t.getASI()){
			String tableName = toVariableName(asi.getVariableKey());
			sb.append(className+".ASI." +tableName+ " = {};\n");
			sb.append(className+".ASI." +tableName+ ".TableName = \"" +asi.getVariableKey()+ "\";\n");
			for(Field f: asi.getChildren()){
				// Only the text after the last colon is kept as the field name, so "PERMIT:Depth"
				// gives "Depth". A key without a colon gives lastIndexOf -1, so the whole key is
				// kept.
				String fieldname = f.getVariableKey().substring(f.getVariableKey().lastIndexOf(":") + 1);
				sb.append(className+".ASI." +tableName+ "." +toVariableName(fieldname)+ " = \"" +fieldname+ "\";\n");
			}
			sb.append("\n");
		}
		
		sb.append("/*----------------------------------------------------ASIT----------------------------------------------*/\n");
		sb.append(className+".ASIT = {};\n");
		// The ASIT block repeats the ASI layout for the record type's ASIT tables, under the ASIT
		// object.
		for(Table asi: t.getASIT()){
			String tableName = toVariableName(asi.getVariableKey());
			sb.append(className+".ASIT." +tableName+ " = {};\n");
			sb.append(className+".ASIT." +tableName+ ".TableName = \"" +asi.getVariableKey()+ "\";\n");
			for(Field f: asi.getChildren()){
				String fieldname = f.getVariableKey().substring(f.getVariableKey().lastIndexOf(":") + 1);
				sb.append(className+".ASIT." +tableName+ "." +toVariableName(fieldname)+ " = \"" +fieldname+ "\";\n");
			}
			sb.append("\n");
		}
		
		sb.append("/*-------------------------------------------SPECIFIC CODE----------------------------------------------*/\n");		
		sb.append(className+".prototype.demoFunction = function() {\n");
		sb.append("\t// write your code here\n");
		sb.append("}");

		return sb.toString();
	}
	
	
	/**
	 * Turns text into camel case. Characters that cannot be part of a Java identifier are dropped
	 * and the following character is upper-cased; every other character is lower-cased. An
	 * underscore is prefixed when the first character cannot start an identifier, so "1st Floor"
	 * gives "_1stFloor". An empty string makes charAt(0) throw.
	 */
	private static String toVariableName(String s){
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
