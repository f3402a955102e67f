/*
 * Builds a JavaScript include file for the record type of the selected tree node and copies it to
 * the system clipboard. run reads the first selected element and, only for a RecordNode, passes it
 * to getScript. getScript writes a header, a constructor that inherits from Record, constants for
 * the record type, ASI and ASIT tables, and a stub method. toVariableName turns category, table
 * and field keys into identifiers for that script.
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
 * Toolbar or menu action that is bound to one ProjectView and reads that view's tree selection
 * each time it runs.
 */
public class GenerateRecordScript extends Action {
	ProjectView projectView;
	public GenerateRecordScript(ProjectView projectView){	
		super("Copy Record Script");
		this.projectView=projectView;
		this.setToolTipText("Copy Record Script");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/generateScript.png"));
	}
	/**
	 * Any exception, including failures inside getScript, is caught and its message is shown
	 * through the project view.
	 */
	public void run(){
		try{		
			ISelection selection = projectView.viewer.getSelection();		
			// A selection that is not structured makes this cast throw, which the catch reports;
			// an empty selection gives null, which fails the instanceof test so nothing happens.
			final Object obj = ((IStructuredSelection) selection).getFirstElement();		
			if(obj instanceof RecordNode){			
				RecordNode n=(RecordNode)obj;
				// Display.getCurrent is non-null only on the UI thread, and actions are run there.
				Clipboard clipboard = new Clipboard(Display.getCurrent());
				TextTransfer textTransfer = TextTransfer.getInstance();
				Transfer[] transfers = new Transfer[] { textTransfer };
				Object[] data = new Object[] {getScript(n)};
				clipboard.setContents(data, transfers);
				// Clipboard holds native resources, so it is disposed as soon as the contents are
				// set.
				clipboard.dispose();
				NotifierDialog.notify("Cyderix","Script generated and copied to clipboard", NotificationType.SUCCESS);					
			}				
		}
		catch(Exception e){
			projectView.showError(e.getMessage());
		}
	}

	/**
	 * Static and independent of the action's state, so any caller holding a RecordNode can build
	 * the same text; the project supplies the author name and the node supplies the record type
	 * and its tables.
	 */
	public static String getScript(RecordNode n) throws Exception{		
		Project p=n.getProject();
		RecordType t=n.getRecordType();
		SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		StringBuffer sb=new StringBuffer();
		// For a category "Building Permit", toVariableName gives "buildingPermit" and upper-casing
		// gives "BUILDINGPERMIT", which becomes the JavaScript constructor name and the
		// INCLUDE_BUILDINGPERMIT.js program name.
		String className=toVariableName(t.getCategory()).toUpperCase();
		sb.append("/*------------------------------------------------------------------------------------------------------/\n");
		sb.append("| Program\t\t: INCLUDE_"+className+".js\n");
		sb.append("| Event\t\t\t: N/A\n");
		sb.append("|\n");
		sb.append("| Usage\t\t\t: contains all the record's specific script\n");
		sb.append("| Notes\t\t\t: auto generated Record Script by Cyderix Eclipse Plugin \n");
		sb.append("| Created by\t: "+p.getSettings().getUser().toUpperCase()+"\n");
		// The timestamp is the local time at generation, in day/month/year order.
		sb.append("| Created at\t: "+sdf.format(new Date())+"\n");
		sb.append("|\n");
		sb.append("/------------------------------------------------------------------------------------------------------*/\n");
		
		// The emitted script loads INCLUDE_RECORD only when Record is not yet defined, so the base
		// type exists before the prototype chain below refers to it.
		sb.append("if (typeof Record === \"undefined\") {\n");
		sb.append("\teval(getScriptText(\"INCLUDE_RECORD\"));\n");		
		sb.append("}\n");
		sb.append("function "+className+"(capId) {\n");	
		sb.append("\tRecord.call(this, capId);\n");
		sb.append("};\n");
		// Emitted JavaScript links the generated type to Record.prototype and restores its
		// constructor property, so instances inherit Record methods while reporting their own
		// type.
		sb.append(className+".prototype = Object.create(Record.prototype);\n");
		sb.append(className+".prototype.constructor = "+className+";\n");
		sb.append("/*----------------------------------------------------ASI-----------------------------------------------*/\n");
				
		// Module, type, subtype and category are joined with slashes in this fixed order.
		String recordTypetext=t.getModuleName()+"/"+t.getType()+"/"+t.getSubType()+"/"+t.getCategory();
		sb.append(className+".RECORD_TYPE = \""+recordTypetext+"\";\n");
		sb.append(className+".ASI = {};\n");
		
		// Each ASI table becomes a nested object keyed by its camel-cased variable key, holding
		// the raw key as TableName plus one constant per field.
		for(Table asi : t.getASI()){
			String tableName=toVariableName(asi.getVariableKey());
			sb.append(className+".ASI."+tableName+" = {};\n");
			sb.append(className+".ASI."+tableName+".TableName = \""+ asi.getVariableKey() +"\";\n");
			for(Field f : asi.getChildren()){
				// Only the text after the last colon is kept; for "ASI:GENERAL:Parcel Number" that
				// is "Parcel Number", emitted as parcelNumber = "Parcel Number". A key without a
				// colon gives index -1 + 1 = 0, so the whole key is kept.
				String fieldname=f.getVariableKey().substring(f.getVariableKey().lastIndexOf(":")+1);
				sb.append(className+".ASI."+tableName+"."+toVariableName(fieldname)+" = \""+fieldname + "\";\n");
			}
			sb.append("\n");
		}
		sb.append("/*----------------------------------------------------ASIT----------------------------------------------*/\n");
		
		sb.append(className+".ASIT = {};\n");

		// Same layout as the ASI block, but filled from the record type's ASIT tables under the
		// ASIT object.
		for(Table asi : t.getASIT()){
			String tableName=toVariableName(asi.getVariableKey());
			sb.append(className+".ASIT."+tableName+" = {};\n");
			sb.append(className+".ASIT."+tableName+".TableName = \""+ asi.getVariableKey() +"\";\n");
			for(Field f : asi.getChildren()){
				String fieldname=f.getVariableKey().substring(f.getVariableKey().lastIndexOf(":")+1);
				sb.append(className+".ASIT."+tableName+"."+toVariableName(fieldname)+" = \""+fieldname + "\";\n");
			}
			sb.append("\n");
		}

		sb.append("/*-------------------------------------------SPECIFIC CODE----------------------------------------------*/\n");		
		// The generated text ends with an empty method stub and no trailing newline.
		sb.append(className+".prototype.demoFunction = function() {\n");
		sb.append("\t// write your code here\n");
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Characters that are not Java identifier parts are dropped, and the character after them is
	 * upper-cased; all others are lower-cased. "2 Lane" gives "_2Lane", and an empty string throws
	 * at charAt(0).
	 */
	private static String toVariableName(final String s) {
		final StringBuilder sb = new StringBuilder();
		// A leading character that cannot start an identifier, such as a digit, gets an underscore
		// prefix, and the character itself is still processed by the loop.
		if (!Character.isJavaIdentifierStart(s.charAt(0))) {
			sb.append("_");
		}
		// Set on each dropped character and cleared by the next kept one, so a run of separators
		// capitalises only one letter.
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
