package cyderix.remote;

import cyderix.api.util.Base64Util;
import cyderix.api.util.FileUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Class Expression.
 */
public class Expression extends SavableObject
{
	
	/** The asi group code. */
	// "asiGroupCode": null,
	private String asiGroupCode;
	
	/** The calculations. */
	// "calculations": [ ],
	private ArrayList<Calculation> calculations;
	
	/** The behavior. */
	// "behavior": "INSERT_ROW",
	private String behavior;
	
	/** The execute order. */
	// "executeOrder": "99",
	private String executeOrder;
	
	/** The edit mode. */
	// "editMode": "Manual",
	private String editMode;
	
	/** The script text. */
	// "scriptText": "//created from eclipse cyderix IDE",
	private String scriptText;
	
	/** The view key 1. */
	// "viewKey1": "PX:12345",
	private String viewKey1;
	
	/** The rec status. */
	// "recStatus": "A",
	private String recStatus;
	
	/** The execute in. */
	// "executeIn": "CE",
	private String executeIn;
	
	/** The view id. */
	// "viewId": "100",
	private String viewId;
	
	/** The expression resid. */
	// "expressionResid": null,
	private String expressionResid;
	
	/** The execute fields. */
	/*
	 * "executeFields": [ { "label": "", "variableKey": "Status", "type": 5,
	 * "fireEvent": "onChange", "expressionName": "New", "name": "_ASI",
	 * "usage": "EXECUTE_FIELD", "required": false, "viewID": 211 } ],
	 */
	private ArrayList<ExecuteField> executeFields;
	
	/** The name. */
	// "expressionName": "New",
	private String name;
	
	/** The creation date. */
	private String creationDate;
	/** the createdby. */
	private String createdBy;
	
	/**
	 * Sent as recStatus "A" when true or "I" when false in getPostParams.
	 */
	private boolean enabled = true;
	
	/**
	 * Set only by delete() after the local files are removed.
	 */
	private boolean isdeleted = false;
	
	/**
	 * Creates a new expression.
	 *
	 * @param name the name
	 * @param editmode the editmode
	 * @param executein the executein
	 * @param portletID the portlet id
	 * @param executeOrder the execute order
	 * @param asiGroup the asi group
	 * @param tableName the table name
	 * @param event the event
	 * @return the new expression
	 */
	public static Expression create(String name, String editmode,String executein,int portletID,int executeOrder, String asiGroup, String tableName, ExecuteField event)
	{
		Expression e = new Expression();
		e.name = name;
		e.asiGroupCode = asiGroup;
		// -1 means not a table, so behavior is empty and viewKey1 stays null; otherwise behavior
		// is INSERT_ROW and viewKey1 is the table name.
		e.behavior = portletID==-1 ? "" : "INSERT_ROW"; 
		e.calculations = new ArrayList<Calculation>();
		// Stored as text, e.g. 99 becomes "99"; getOrder parses it back.
		e.executeOrder = executeOrder+"";
		e.editMode = editmode;
		e.scriptText = "//created from eclipse cyderix IDE";
		if(portletID!=-1)
		  e.viewKey1 = tableName;
		e.recStatus = "A";
		e.executeIn = executein;
		e.viewId = portletID+"";
		e.expressionResid = "";
		
		e.executeFields= new ArrayList<ExecuteField>();
		// The passed field is changed in place to carry this expression's name.
		event.setExpressionName(name);
		e.executeFields.add(event);
		
		return e;
	}
	
	/**
	 * Gets the creation date.
	 *
	 * @return the creationDate
	 */
	public String getCreationDate()
	{
		return creationDate;
	}
	
	public boolean isIsdeleted ()
	{
		return isdeleted;
	}

	/**
	 * Sets the creation date.
	 *
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(String creationDate)
	{
		this.creationDate = creationDate;
	}

	/**
	 * Gets the createdby.
	 *
	 * @return the createdBy
	 */
	public String getCreatedBy()
	{
		return createdBy;
	}
	
	/**
	 * Sets the createdby.
	 *
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}
	
	/**
	 * Searches if this Expression is for the specified Table.
	 *
	 * @param table the table
	 * @return true, if this Expression is for the given table
	 */
	public boolean isforTable(Table table)
	{
		// Integer.parseInt throws if viewId is null or not numeric. getViewKey1 turns null into
		// "", so only a table key of "" matches a missing viewKey1.
		if(table.getVariableKey().equals(this.getViewKey1())
		   && table.getObjectId()==Integer.parseInt(this.viewId))
			return true;
		else
			return false;
	}
	
	/**
	 * Gets the asi group code.
	 *
	 * @return the asi group code
	 */
	public String getAsiGroupCode()
	{
		// Null is returned as "" so equals comparisons in Expressions do not fail.
		return asiGroupCode==null ? "" : asiGroupCode;
	}
	
	/**
	 * Gets the calculations.
	 *
	 * @return the calculations
	 */
	public ArrayList<Calculation> getCalculations()
	{
		return calculations;
	}
	
	/**
	 * Gets the behavior.
	 *
	 * @return the behavior
	 */
	public String getBehavior()
	{
		return behavior;
	}
	
	/**
	 * Gets the execute order.
	 *
	 * @return the execute order
	 */
	public String getExecuteOrder()
	{
		return executeOrder;
	}
	
	/**
	 * Gets the order.
	 *
	 * @return the order
	 */
	public Integer getOrder()
	{
		// A null order counts as 0; non-numeric text throws NumberFormatException.
		return executeOrder == null ? 0 : Integer.parseInt(executeOrder);
	}
	
	/**
	 * Sets the edit mode.
	 *
	 * @param editMode the edit mode
	 */
	public void setEditMode(String editMode)
	{
		this.editMode = editMode;
	}
	
	/**
	 * Gets the edits the mode.
	 *
	 * @return the edits the mode
	 */
	public String getEditMode()
	{
		return editMode;
	}
	
	/**
	 * Gets the script text.
	 *
	 * @return the script text
	 */
	public String getScriptText()
	{
		return scriptText;
	}
	
	/**
	 * Gets the view key 1.
	 *
	 * @return the view key 1
	 */
	public String getViewKey1()
	{
		return viewKey1==null ? "" : viewKey1;
	}
	
	/**
	 * Gets the rec status.
	 *
	 * @return the rec status
	 */
	public String getRecStatus()
	{
		return recStatus;
	}
	
	/**
	 * Gets the execute in.
	 *
	 * @return the execute in
	 */
	public String getExecuteIn()
	{
		return executeIn;
	}
	
	/**
	 * Gets the view id.
	 *
	 * @return the view id
	 */
	public String getViewId()
	{
		return viewId;
	}
	
	/**
	 * Gets the expression resid.
	 *
	 * @return the expression resid
	 */
	public String getExpressionResid()
	{
		return expressionResid;
	}
	
	/**
	 * Gets the execute fields.
	 *
	 * @return the execute fields
	 */
	public ArrayList<ExecuteField> getExecuteFields()
	{
		return executeFields;
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name)
	{
		this.name=name;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/* (non-Javadoc)
	 * @see cyderix.remote.SavableObject#getFileName()
	 */
	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	@Override
	public String getFileName()
	{
		// The file name comes from the expression name, so two names that map to the same file
		// name share files.
		return FileUtil.toWindowsName(name);
	}
	

	public void save(IFolder folder) throws CoreException
	{
		String content = new GsonBuilder().setPrettyPrinting().create().toJson(this);
		IFolder aa = folder.getFolder("aa");
		if(!aa.exists()){
			// Creates the aa subfolder on first save, since saveFile needs it to exist.
			aa.create(true,true,null); 
		}
		saveFile(aa,content,".aap");
		
		saveFile(folder,this.getScriptText(),".js");
	}
	
	/**
	 * From file.
	 *
	 * @param exp the exp
	 * @return the expression
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws CoreException the core exception
	 */
	public static Expression fromFile(IFile exp)throws IOException, CoreException
	{
		Expression ret = null;
		String json = FileUtil.getFileContent(exp);
		// Gson fills fields directly; fields missing from the JSON keep Java defaults, so enabled
		// becomes false rather than true.
		ret = new Gson().fromJson(json, Expression.class);
		return ret;
	}
	
	/**
	 * Gets the delete params.
	 *
	 * @return the delete params
	 */
	public ArrayList<NameValuePair> getDeleteParams()
	{
		ArrayList<NameValuePair> postparams = new ArrayList<NameValuePair>();
		postparams.add(new BasicNameValuePair("CheckBoxName", "" ));
		// Fixed form values sent to the server delete action; only the expression name varies.
		postparams.add(new BasicNameValuePair("CurrentViewID", "241"));
		postparams.add(new BasicNameValuePair("ExportFileType", "\t"));
		postparams.add(new BasicNameValuePair("MaxNumber", "" ));
		postparams.add(new BasicNameValuePair("accelasubmitbuttonname", "delete"));
		postparams.add(new BasicNameValuePair("buttonName", "submit"));
		postparams.add(new BasicNameValuePair("modeName", "searchResult"));
		postparams.add(new BasicNameValuePair("module", "Accreditation"));
		postparams.add(new BasicNameValuePair("objectName", "expressions"));
		postparams.add(new BasicNameValuePair("portlet_language", "en_US"));
		postparams.add(new BasicNameValuePair("value(chk_refExpression,0)", getName()));
		return postparams;
	}
	
	/**
	 * Gets the post params.
	 *
	 * @param test the test
	 * @param bnew the bnew
	 * @return the post params
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public ArrayList<NameValuePair> getPostParams(boolean test,boolean bnew) throws UnsupportedEncodingException
	{
		ArrayList<NameValuePair> postparams = new ArrayList<NameValuePair>();
	
		postparams.add(new BasicNameValuePair("aggregateCriteria-00-comparison", "=="));
		postparams.add(new BasicNameValuePair("aggregateCriteria-00-logic", "&&"));
		postparams.add(new BasicNameValuePair("calculation-0-expression", ""));
		postparams.add(new BasicNameValuePair("CurrentViewID", "240"));
		// Always sent as "Manual" whatever editMode holds.
		postparams.add(new BasicNameValuePair("editMode", "Manual"));
		postparams.add(new BasicNameValuePair("executeIn", getExecuteIn()));
		postparams.add(new BasicNameValuePair("executeOrder",  getExecuteOrder()));
		postparams.add(new BasicNameValuePair("ExportFileType", "print"));
		// New expressions have no resource id yet, so expressionResid is sent only on edit.
		if(!bnew)
			postparams.add(new BasicNameValuePair("expressionResid",getExpressionResid()));
		postparams.add(new BasicNameValuePair("genericQuery-00-00-comparison", "="));
		postparams.add(new BasicNameValuePair("genericQuery-00-00-logic", "AND"));
		postparams.add(new BasicNameValuePair("isEditPage", "true"));
		postparams.add(new BasicNameValuePair("lookupCriteria-00-comparison", "="));
		postparams.add(new BasicNameValuePair("lookupCriteria-00-logic", "AND"));
		postparams.add(new BasicNameValuePair("modeName", "edit"));
		postparams.add(new BasicNameValuePair("module", "Accreditation"));
		postparams.add(new BasicNameValuePair("portlet_language", "en_US"));
		String script = getScriptText();
		// The script is sent Base64-encoded.
		postparams.add(new BasicNameValuePair("scriptText", Base64Util.encode(script)));
		postparams.add(new BasicNameValuePair("updateWhichRowCriteria-TP-comparison", "=="));
		postparams.add(new BasicNameValuePair("updateWhichRowCriteria-TP-logic", "&&"));
		// One repeated parameter per execute field, each as JSON.
		for (ExecuteField f : executeFields)
		{
			postparams.add(new BasicNameValuePair("value(executeFieldsString)", new Gson().toJson(f)));
		}
		postparams.add(new BasicNameValuePair("value(expressionName)", getName()));
		if(bnew)
		  postparams.add(new BasicNameValuePair("value(mode)", "New"));
		else
		  postparams.add(new BasicNameValuePair("value(mode)", "Edit"));
		postparams.add(new BasicNameValuePair("value(recStatus)", isEnabled() ? "A" : "I"));
		postparams.add(new BasicNameValuePair("value(viewId)", getViewId()));
		// A viewId of "-2" marks a table expression, which needs viewKey1.
		if(getViewId().equals("-2"))//is Table
			postparams.add(new BasicNameValuePair("viewKey1", getViewKey1()));
		// test adds mode=check alongside the normal fields.
		if(test)
			postparams.add(new BasicNameValuePair("mode", "check"));
		postparams.add(new BasicNameValuePair("value(asiGroupCode)", getAsiGroupCode()));
		return postparams;
	}
	
	/**
	 * Sets the script.
	 *
	 * @param js the new script
	 */
	public void setScript(String js)
	{
		this.scriptText = js;
	}
	
	/**
	 * Gets the execute fields label.
	 *
	 * @return the execute fields label
	 */
	public String getExecuteFieldsLabel()
	{
		String ret = "";
		for (ExecuteField f : executeFields)
		{
			// Joins the entries with ", ", e.g. "onChange A, onChange B"; an empty list gives "".
			if(ret.length()==0)
				ret = f.toString();
			else
				ret+=", "+f.toString();
		}
		return ret;
	}

	public void delete (IFolder folder, IProgressMonitor monitor) throws CoreException
	{
		// Each file is removed only if present, so a partial delete can be run again; the object
		// is then marked deleted either way.
		IFolder aa = folder.getFolder("aa");
		if(aa.exists()){
			IFile aap = aa.getFile(getFileName()+".aap");
			if (aap.exists()){
				aap.delete(true, monitor);
			}
		}
		IFile js = folder.getFile(getFileName()+".js");
		if(js.exists()){
			js.delete(true,monitor);
		}
		this.isdeleted = true;
	}

	public boolean isEnabled ()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled=enabled;
	}
	
	public boolean export(IFolder folder,String dlgresult) throws IOException
	{
		// Creates the target folder and its aa subfolder even when nothing ends up copied.
		File dir = new File(dlgresult);
		if(!dir.exists())
			dir.mkdirs();
		
		File aaDir = new File(dir,"aa");
		if(!aaDir.exists())
			aaDir.mkdirs();
		
		boolean bret = false;
		
		
		IFolder aa = folder.getFolder("aa");
		if(aa.exists()){
			IFile aap = aa.getFile(getFileName()+".aap");
			if (aap.exists()){
				IFile js = folder.getFile(getFileName()+".js");
				// Copies only when both .aap and .js exist, so the export is all or nothing;
				// returns false otherwise.
				if(js.exists()){
					FileUtils.copyFileToDirectory(aap.getLocation().toFile(), aaDir);
					FileUtils.copyFileToDirectory(js.getLocation().toFile(), dir);
					bret = true;
				}
			}
		}
		
		
		
		return bret;
	}
	
}
