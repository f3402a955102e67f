/*
 * Dialog that builds a workflow from one sheet of an .xls workbook. Picking a file fills the path
 * and reloads the sheet list from the workbook, and the workflow name starts from the record
 * type's category. On OK the inputs are checked, the sheet is parsed into a DataTable, and the
 * table and name are written as JavaScript variables ahead of the ImportWorkflow.js script, which
 * the project's connector then runs. Any failure shows as an error message in the title area and
 * leaves the dialog open.
 */
package cyderix.views.forms;

import cyderix.api.tree.Project;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.RecordType;
import cyderix.wizards.xls.OnMouseClick;
import cyderix.wizards.xls.main.DataTable;
import cyderix.wizards.xls.main.XLSAPI;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmImportWorkflow extends TitleAreaDialog {

	/**
	 * okPressed reads the path from this field, which the user can also type into directly.
	 */
	private Text filepath;
	private Combo cmbSheetName;
	private Project project;
	private Text txt_workflowName;
	/**
	 * May be null, in which case the workflow name starts empty.
	 */
	private RecordType recordType;
	 
	public FrmImportWorkflow(Shell parentShell,Project project,RecordType recordType) {
		super(parentShell);
		this.project=project;
		this.recordType=recordType;
	}
	
	@Override
	public void create() {
		// super.create must run first so the title area exists before the title and message are
		// set.
		super.create();
		// Set the title
		setTitle("Select the Excel file");

		// Set the message
		setMessage("This wizard create workflow from Excel", IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		
		// The listener uses cmbSheetName, which is only created further down, but it runs on a
		// later click, by which time the combo exists.
		filepath=createTriggerControl(container, "Excel File Location", "...", new OnMouseClick(){
			@Override
			public void mouseDown(MouseEvent event) {
				try {
					FileDialog dialog = new FileDialog(Display.getCurrent()
							.getShells()[0]);
					dialog.setOverwrite(true);
					dialog.setFilterExtensions(new String[] { "*.xls" });
					String file=dialog.open();
					if (file != null) {
						filepath.setText(file);					
						FileInputStream fis=null;
						try{
							fis = new FileInputStream(file);
							// Open the .xls workbook and list its sheets
							POIFSFileSystem fileSystem = new POIFSFileSystem(fis);
							HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);			           
				           // Old entries are cleared so a second file does not mix its sheets with
				           // the first, and the first sheet is preselected.
				           cmbSheetName.removeAll();
				           for(int i=0;i<workbook.getNumberOfSheets();i++){
				        	   cmbSheetName.add(workbook.getSheetAt(i).getSheetName());
				        	   if (i==0)
				        		   cmbSheetName.setText(workbook.getSheetAt(i).getSheetName());
				           }
						}finally{
							// The stream is closed even when POI fails to read the file; the
							// exception still reaches the outer catch and is shown as a message.
							if (fis!=null)
								fis.close();
						}
		           
					}
				}catch (Exception e) {
					setMessage(e.getMessage(),IMessageProvider.ERROR);
				} 
			}			
		});
		// createCombo builds a SWT.DROP_DOWN combo whatever style is passed, so a sheet name can
		// also be typed in.
		cmbSheetName= createCombo( container, "Sheet", new String[0], SWT.READ_ONLY, null);
		String name="";
		if (recordType!=null)
			name="WF_"+recordType.getCategory();
		txt_workflowName=createInfo(container, "Workflow Name", name);
		return area;
	}

	private Text createInfo(Composite container ,final String label,final String value){
		return this.createInfo(container, label, value, SWT.BORDER);
	}
	
	/**
	 * Adds a label and a text field, one per column of the two-column grid; the text field takes
	 * the spare width.
	 */
	private Text createInfo(Composite container ,final String label,final String value,int style){
		Label labelControl = new Label(container, SWT.NONE);
		labelControl.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;

		Text text= new Text(container, style);
		if (value!=null)
			text.setText(value);
		text.setLayoutData(data);				
		return text;
	}
	
	/**
	 * Puts the label in one column and, in the other, a nested two-column composite holding the
	 * text field and its button. The text keeps the label as its data, and the button stores both
	 * labels under "btnlabel" and "txtlabel".
	 */
	protected Text createTriggerControl(Composite parent, String label,String btnLabel, MouseListener listener) {

		Label labelControl = new Label(parent, SWT.NONE);
		labelControl.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		

		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(data);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		
		Text control = new Text(container, SWT.BORDER);
		control.setLayoutData(data);
		control.setData(label);
		
		Button btn=new Button(container, SWT.PUSH);
		btn.setText(btnLabel);
		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = GridData.FILL;
		btn.setLayoutData(btndata);
		btn.addMouseListener(listener);
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", label);
		return control;
	}
	 
	@Override
	protected Point getInitialSize() {
		return new Point(700, 400);
	}
	
	private Combo createCombo( Composite container,final String label, final String[] values,
			final int style, final String selectedvalue) {
		Label labelControl = new Label(container, SWT.NONE);
		labelControl.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;

		final Combo combo = new Combo(container, SWT.DROP_DOWN);
		for (final String value : values) {
			combo.add(value);
		}
		if (selectedvalue != null) {
			combo.setText(selectedvalue);
		}
		combo.setLayoutData(data);		 
		return combo;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Checks run in order and the first failure is shown as the message; super.okPressed is
	 * reached only after the remote script reports success, so the dialog closes only then.
	 */
	@Override
	protected void okPressed() {		
		try {
			String file=filepath.getText();
			if (file.isEmpty()) 
				throw new Exception("Please select an xls file");
			File f=new File(filepath.getText());
			if(!f.exists()) 
				throw new Exception("File "+f.toString()+" does not exists");
			// The extension check ignores case, so "DATA.XLS" is accepted.
			if (!f.getName().toLowerCase().endsWith(".xls"))
				throw new Exception("Please choose a valid Excel file");
			if (cmbSheetName.getText().isEmpty())
				throw new Exception("Please select a sheet Name");
			if (txt_workflowName.getText().isEmpty())
				throw new Exception("Please specify a workflow name");
			
			DataTable table=XLSAPI.parse(f, this.cmbSheetName.getText());
			if (table.isEmpty())
				throw new Exception("Sheet is empty");
			
			Connector connector=project.getConnector();
			String conf=new Gson().toJson(table);
			String script=connector.getResourceText("ImportWorkflow.js");
			// The table goes in as a JSON literal in "var conf=...;", and the name is escaped for
			// a single-quoted JavaScript string, so O'Brien becomes 'O\'Brien'.
			String header="var conf="+conf+";\n";
			header+="var name='"+StringEscapeUtils.escapeJavaScript(txt_workflowName.getText())+"';\n";
			String data = project.getConnector().execScript(header+script,true);
			// The script's output must be a JSON object whose SUCCESS flag is true, or else its
			// ERROR text is raised.
			JsonObject result = new JsonParser().parse(data).getAsJsonObject();
			if (!result.get("SUCCESS").getAsBoolean())
				throw new Exception(result.get("ERROR").getAsString());
			NotifierDialog.notify("Cyderix", "Workflow imported Successfully", NotificationType.SUCCESS);
			super.okPressed();
		}catch (Exception e){
			setMessage(e.getMessage(),IMessageProvider.ERROR);
		}
	}
}
