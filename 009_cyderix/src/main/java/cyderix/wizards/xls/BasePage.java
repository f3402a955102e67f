/*
 * Supplies the shared layout and validation loop for the Excel import wizard's pages. Subclasses
 * build their controls in a two-column grid through createPageControls and the create helpers.
 * Each helper's text or combo gets a modify listener that reruns the subclass's validate; a thrown
 * exception's message becomes the page error and leaves the page incomplete, while a normal return
 * clears it. getWiz casts the owning wizard to ImportFromExcelWizard, so these pages must only be
 * added to that wizard.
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

public abstract class BasePage extends WizardPage {

	protected BasePage(String pageName, String title) {
		super(pageName, title, Activator.getImageDescriptor("icons/importxlsx.png"));
	}
	
	public ImportFromExcelWizard getWiz()
	{
		return (ImportFromExcelWizard)getWizard();
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		createPageControls(container);
		
		// Runs validation once after the subclass has built its controls, so the page's first
		// state is shown before any edit and validate can rely on those controls existing.
		valueChanged();
		setControl(container);
	}

	protected abstract void createPageControls(Composite container);

	private void valueChanged() {
		try {
			validate();
			updateStatus(null);
		} catch (Exception e) {
			updateStatus(e.getMessage());
		}
	}

	protected abstract void validate() throws Exception ;

	protected void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void load() {
	}
	
	protected Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	protected Text createInfoReadOnly(Composite container, String label,
			String value) {
		return createInfo(container, label, value, SWT.BORDER
				| SWT.READ_ONLY);
	}

	/**
	 * The initial value is set before the modify listener is attached, so filling it does not
	 * trigger validation.
	 */
	protected Text createInfo(Composite container, String label, String value,
			int style) {
		Label l = new Label(container, SWT.NULL);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		
		Text t = new Text(container, style);
		if (value != null)
			t.setText(value);
		t.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		t.setLayoutData(data);
		return t;
	}
	
	protected Text createTriggerControl(Composite parent, String label, String btnLabel, MouseListener listener) {
		Label l = new Label(parent, SWT.NULL);
		l.setText(label);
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
		// The text carries its label as data, and the button carries both labels under keys, so a
		// listener receiving the click can find which field it belongs to.
		control.setData(label);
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
		btn.addMouseListener(listener);
		btn.setData("btnlabel", btnLabel);
		btn.setData("txtlabel", label);
		return control;
		
	}
	
	protected Combo createCombo(Composite container, String label,
			String[] values, int style, String selectedvalue) {
		Label l = new Label(container, SWT.NULL);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		
		// A drop-down combo is editable, so its text can hold values outside the list, and setText
		// can preselect any string.
		Combo t = new Combo(container, SWT.DROP_DOWN);
		for (String v : values)
			t.add(v);
		if (selectedvalue != null)
			t.setText(selectedvalue);
		t.setLayoutData(data);
		t.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged();
			}
		});
		return t;
	}

}
