/*
 * Collects the submitter's details and the metadata for a script example, then sends them with the
 * script text through LibRemoteLoader.create when OK is pressed. The script body and the example
 * name come from the constructor; the other fields start empty. If create throws, the dialog stays
 * open and shows the exception message as an error in the title area, so the user can change the
 * fields and press OK again.
 */
package cyderix.views.forms;

import com.cyderix.lib.github.LibRemoteLoader;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmNewExample extends TitleAreaDialog {
	private String text;
	private String exampleName;
	private Text txt_name;
	private Text txt_username;
	private Text txt_email;
	private Text txt_script;
	private Text txt_category;
	private Text txt_description;
	/**
	 * text becomes the editable script body and filename the initial example name; a null for
	 * either leaves that field empty.
	 */
	public FrmNewExample(Shell parentShell, String text, String filename) {
		super(parentShell);
		this.text = text;
		this.exampleName =filename;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Add Example to Knowledge Base");
		setMessage(
				"Please fill the below fields. Once your example is approved, it will appear in the knowledge base",
				IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		txt_username = createInfo(container,"Your Name","");
		txt_email = createInfo(container,"Your Email","");
		txt_name = createInfo(container,"Example Name",this.exampleName);
		txt_description = createInfo(container,"Description","");
		txt_category = createInfo(container,"Example Category","");
		// Only the script field is multi-line, so it takes the spare height when the dialog is
		// resized.
		txt_script = createInfo(container,"Example Script",this.text,true);
		
		return area;
	}
	@Override
	protected Point getInitialSize() {
		return new Point(800, 600);
	}
	
	
	
	/**
	 * Single-line bordered field that fills its column.
	 */
	private Text createInfo(Composite container,String label,String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}
	
	/**
	 * The style is used as given, so callers must include SWT.BORDER themselves; the label and the
	 * field make one row of the two-column grid.
	 */
	private Text createInfo(Composite container,String label,String value,int style) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		
		Text t = new Text(container, style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}
	
	
	/**
	 * With multi, adds multi-line input, both scrollbars and vertical grabbing, so the field grows
	 * with the dialog.
	 */
	private Text createInfo(Composite container,String label,String value,boolean multi) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		int style = SWT.BORDER;
		if (multi) {
				style = style | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL;
				data.grabExcessVerticalSpace = true;
				data.verticalAlignment =  GridData.FILL;
		}
		Text t = new Text(container, style);
		if (value != null) {
			t.setText(value);
		}
		t.setLayoutData(data);
		return t;
	}
	
	protected boolean isResizable() {
		return true;
	}

	/**
	 * The values are read before super.okPressed because closing disposes the widgets. No field is
	 * checked here, and empty strings are passed as typed.
	 */
	@Override
	protected void okPressed() {
		try {
			String name = txt_name.getText();
			String user = txt_username.getText();
			String email = txt_email.getText();
			String desc = txt_description.getText();
			String category = txt_category.getText();
			String content = txt_script.getText();
		
			// category is passed before desc, the reverse of the order in which they are read
			// above.
			LibRemoteLoader.create(name, user, email,category,desc, content);
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(),IMessageProvider.ERROR);
		}
	}

	
	
}
