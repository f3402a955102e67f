/*
 * A resizable 800x600 JFace dialog lists read-only properties of a library-backed file in a
 * two-column label/field grid. It shows the name, a version count, the author, time and message of
 * the first history entry, and a multi-line description. The history is fetched remotely on first
 * display if the library has none yet. An exception while building rows appears as an error in the
 * title area, and rows added before it stay visible.
 */
package cyderix.views.libs.forms;

import cyderix.views.libs.File;

import com.cyderix.lib.github.CyderixLib;
import com.cyderix.lib.github.LibHistory;
import com.cyderix.lib.github.LibRemoteLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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

public class FrmLibProperties extends TitleAreaDialog {
	private File file;

	public FrmLibProperties(Shell parentShell, File file) {
		super(parentShell);
		this.file = file;
	}
	
	public void create() {
	    super.create();
	    setTitle("File: " + file.getName());
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		
		try {
			Composite container = new Composite(area, SWT.NONE);
			container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			final GridLayout layout = new GridLayout(2, false);
			container.setLayout(layout);
			
			CyderixLib lib = file.getLib();			
			// The history must be loaded before size() is called below; if it remains null, the
			// resulting exception is caught and reported.
			if (lib.getHistory() == null)
				LibRemoteLoader.loadHistory(lib);
			
			createInfo(container, "Name", file.getName());
			// Version is only the number of history entries, so three entries display "3".
			createInfo(container, "Version", lib.getHistory().size() + "");
			
			if (lib.getHistory().size() > 0) {
				// Entry 0 is taken as the latest update; these rows are skipped when the history
				// is empty.
				createInfo(container, "Updated By", lib.getHistory().get(0).getAuthor());
				String date = lib.getHistory().get(0).getDate();
				
				// parse the UTC timestamp and format it as dd/MM/yyyy HH:mm:ss
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				// A string not matching the pattern throws ParseException, which skips the
				// remaining rows, including the description.
				Date d = format.parse(date);
				
				// This formatter uses the JVM default time zone, so the shown time is local rather
				// than UTC.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				date = sdf.format(d);
				createInfo(container, "Updated On", date);
				createInfo(container, "Update Message", lib.getHistory().get(0).getMessage());
			}
			
			createInfo(container, "Description", lib.getDetails(), true);
		}
		catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}		
		return area;
	}
	
	/**
	 * Adds scroll bars and grabs vertical space so the description fills the remaining height.
	 */
	private Text createInfo(Composite container, String label, String value, boolean multi) {
		Label labelControl = new Label(container, SWT.NONE);
		labelControl.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		
		int style = SWT.READ_ONLY | SWT.BORDER;
		if (multi) {
			style |= SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
			data.grabExcessVerticalSpace = true;
			data.verticalAlignment = GridData.FILL;
		}
		Text text = new Text(container, style);
		if (value != null)
			text.setText(value);
		text.setLayoutData(data);
		
		return text;
	}
	
	/**
	 * Each call adds one grid row; a null value leaves the field empty.
	 */
	private void createInfo(Composite container, String label, String value) {
		Label labelControl = new Label(container, SWT.NONE);
		labelControl.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Text text = new Text(container, SWT.READ_ONLY | SWT.BORDER);
		if (value != null)
			text.setText(value);
		text.setLayoutData(data);
	}
	
	protected boolean isResizable() {
		return true;
	}
	
	protected void okPressed() {
		super.okPressed();
	}
	
	protected Point getInitialSize() {
		return new Point(800, 600);
	}
}
