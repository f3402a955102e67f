/*
 * Base class for the Excel import wizard pages. createControl builds a two-column grid, lets the
 * subclass fill it through createPageControls, and runs a first validation before handing the
 * container to the wizard. Each helper adds a label and a field as one grid row. The Text and
 * Combo fields it creates, including the trigger field, register a modify listener that calls
 * valueChanged, so any edit reruns the subclass's validate and updates the page error and
 * completion. load is an empty hook that the wizard calls before leaving a page.
 */
package cyderix.wizards.xls;

import cyderix.wizards.xls.main.ImportFromExcelWizard;

import com.cyderix.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

abstract public class BasePage  extends WizardPage {
	protected BasePage(String pageName, String title) {
		super(pageName, title, Activator.getImageDescriptor("icons/importxlsx.png"));
	}
	/**
	 * Works only while the page belongs to an ImportFromExcelWizard; under any other wizard the
	 * cast throws ClassCastException.
	 */
	public ImportFromExcelWizard getWiz(){
		return (ImportFromExcelWizard) getWizard();
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Two columns so that each helper's label and field share one row.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		createPageControls(container);

		// set the initial page status
		valueChanged();
		setControl(container);

	}
	abstract protected void createPageControls(Composite container) ;

	// re-validates the page and updates its status
	private void valueChanged() {		
		// Any exception from validate counts as a failure. Its message becomes the page error, and
		// updateStatus marks the page incomplete.
		try{			
			validate();
			updateStatus(null);
		}catch(Exception e){
			updateStatus(e.getMessage());
		}
	}

	/**
	 * Subclasses throw with a user-readable message when the page is invalid and return normally
	 * when it is valid.
	 */
	abstract protected void validate() throws Exception ;

	/**
	 * A null message clears the error and allows the page to complete. Any non-null message blocks
	 * Next and Finish.
	 */
	protected void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
	protected Text createInfo(Composite container,String label,String value){
		return createInfo(container, label, value, SWT.BORDER);
	}
	/**
	 * The read-only field still carries the modify listener, so setting its text from code
	 * revalidates the page.
	 */
	protected Text createInfoReadOnly(Composite container,String label,String value){
		return createInfo(container, label, value, SWT.READ_ONLY | SWT.BORDER);
	}
	/**
	 * Builds a read-only combo and stores the label under the "NAME" key. At finish the wizard
	 * reads that key as the target column name and the selected text as the Excel column.
	 */
	protected Combo createMappingField(Composite container, String label) {
		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		
		Combo txtField = new Combo(container, SWT.READ_ONLY);
		txtField.setData("NAME",label);
		txtField.setLayoutData(gd);
		txtField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		txtField.setLayoutData(gd);
		
		return txtField;
	}
	protected Text createInfo(Composite container, String label, String value, int style) {
		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		
		Text info = new Text(container, style);
		if(value != null){
			info.setText(value);
		}
		info.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		info.setLayoutData(gd);
		return info;
	}
	protected Button createButton(Composite container, String label, String value, int style) {
		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		
		Button b = new Button(container, style);
		if(value != null){
			b.setText(value);
		}
		b.setLayoutData(gd);
		return b;
	}
	/**
	 * Puts a nested two-column composite in the field cell, holding a text box and a push button.
	 * It returns the text box, and the caller's listener fills it when the button is clicked,
	 * which triggers revalidation. The button carries both labels as data.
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
		
		control.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});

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

	/**
	 * The DROP_DOWN style lets the user type values that are not in the list. selectedvalue is set
	 * as the text even when it is not one of the values.
	 */
	protected Combo createCombo(Composite container, String label, String[] values,int style, String selectedvalue) {
		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;

		Combo infoCmb = new Combo(container, SWT.DROP_DOWN);
		
		
		for(String v:values){
			infoCmb.add(v);
		}
				
		if(selectedvalue != null){
			infoCmb.setText(selectedvalue);
		}

		infoCmb.setLayoutData(gd);
		infoCmb.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		return infoCmb;
	}
	
	/**
	 * Subclasses override this to prepare before the wizard moves to the following page.
	 */
	public void load() {
		//nothing
	}

}
