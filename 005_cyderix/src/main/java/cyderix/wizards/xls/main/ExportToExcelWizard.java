/*
 * A dialog that exports one table's rows from the server to an .xls file. It shows the node's
 * record type and table label read-only, and asks for a custom ID and a target file. On OK it
 * checks both, loads the rows through the project's connector, and writes them with XLSAPI.export.
 * Any failure is shown in the title area and the dialog stays open. Only a successful export shows
 * a notification and closes it.
 */
package cyderix.wizards.xls.main;

import cyderix.api.tree.TableNode;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.wizards.xls.OnMouseClick;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportToExcelWizard  extends TitleAreaDialog{
	private TableNode tableNode;
	private Text filepath;
	 private Text customID;
	/**
	 * The node supplies the record type, the table label and the project whose connector loads the
	 * data.
	 */
	public ExportToExcelWizard(Shell parentShell,TableNode  n) {
	    super(parentShell);
	    this.tableNode = n;
	  }

	  @Override
	  public void create() {
	    // The title and message are set after super.create because the title area exists only from
	    // then on.
	    super.create();
	    setTitle("Export ASIT Data");
	    setMessage("Please fill the below fields", IMessageProvider.INFORMATION);	    
	  }

	@Override
	  protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
	    Composite container = new Composite(area, SWT.NONE);
	    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	    GridLayout layout = new GridLayout(2, false);
	    container.setLayout(layout);
	    


		createInfoReadOnly(container, "Record Type", tableNode.getRecordType().getFullPath()	);
		createInfoReadOnly(container, "ASIT", tableNode.getTable().getLabel()	);
		customID = createInfo(container, "Custom ID", "");
		
		// By the time the button can be clicked, filepath has been assigned, so the listener can
		// write the chosen path into it.
		filepath = createTriggerControl(container, "Excel File Location", "...", new OnMouseClick(){
			public void mouseDown(MouseEvent e) {
				// Uses the display's first shell as parent. Overwrite confirmation is turned on
				// for existing files.
				FileDialog dlg = new FileDialog(Display.getCurrent().getShells()[0], SWT.SAVE);	
				dlg.setOverwrite(true);
				dlg.setFilterExtensions(new String[] { "*.xls" });
				
				String file = dlg.open();
				if (file != null) {
					// Adds the extension when it is missing, whatever its case. For example,
					// "data" becomes "data.xls" and "DATA.XLS" is kept.
					if(!file.toLowerCase().endsWith(".xls")){
						file += ".xls";						
					}
					filepath.setText(file);
				}
			}
		});
		
	
	    return area;
	  }

	@Override
	protected Point getInitialSize() {
	    // The initial size is in pixels; isResizable lets the user enlarge it.
	    return new Point(500, 300);
	 }

	private Text createInfo(Composite container,String label,String value){
		return createInfo(container, label, value, SWT.BORDER);
	}
	private Text createInfoReadOnly(Composite container,String label,String value){
		return createInfo(container, label, value, SWT.READ_ONLY | SWT.BORDER);
	}
	/**
	 * Unlike the BasePage version, no modify listener is attached, so input is checked only when
	 * OK is pressed.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {
		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;

		Text info = new Text(container, style);
		if(value != null){
			info.setText(value);
		}
		info.setLayoutData(gd);
		return info;
	}

	@Override
	  protected boolean isResizable() {
	    return true;
	  }
	
	/**
	 * Same label, text and button layout as in BasePage, but editing the text triggers nothing.
	 */
	protected Text createTriggerControl(Composite parent, String lblText,String btnLabel, MouseListener mouseListener){
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(lblText);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		container.setLayoutData(gd);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		
		Text control = new Text(container, SWT.BORDER);
		control.setLayoutData(gd);
		control.setData(lblText);
		
		

		Button btn = new Button(container, SWT.PUSH);
		btn.setText(btnLabel);
		GridData btndata = new GridData();
		btndata.grabExcessHorizontalSpace = false;
		btndata.horizontalAlignment = GridData.FILL;
		btn.setLayoutData(btndata);
		btn.addMouseListener(mouseListener);
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", lblText);
		return control;
	}
	@Override
	protected void okPressed() {
		try{
			String asit = this.tableNode.getTable().getLabel();
			String recordType = this.tableNode.getRecordType().getFullPath();
			String altid = customID.getText();
			// Checks run in order, so an empty custom ID is reported before a bad file path.
			if(altid.length() == 0) throw new Exception("Empty custom ID");
			
			
			String file = filepath.getText();
			// The .xls check ignores case, matching the extension handling in the file dialog.
			if(file.isEmpty() || !file.toLowerCase().endsWith(".xls")){
				 throw new Exception("Please select an xls file");
			}
			
			
			
			Connector c = this.tableNode.getProject().getConnector();
			// Fetches the table's rows for this custom ID and record type from the server.
			DataTable dt = c.loadASIT(altid, recordType, asit);
			XLSAPI.export(asit, dt, new File(file));
			
			NotifierDialog.notify("Cyderix", "Export Completed" ,NotificationType.SUCCESS);
			
			// Reached only when no step threw; this closes the dialog.
			super.okPressed();
			
			
		}catch(Exception e){
			// Keeps the dialog open with the error message in the title area.
			setMessage(e.getMessage(),
					IMessageProvider.ERROR);
		}
		 
	}
					
}
