/*
 * Shows a modal form that adds a typed note to a given ReleaseNote. The dialog area shows the
 * release note's name read-only, a combo filled with the NoteType constants, and name and comment
 * fields. okPressed rejects an empty type or name, turns the combo text back into a NoteType, adds
 * the new Note to the release note and saves it, then notifies the user and closes. Any
 * exception's message is shown in the title area instead, and the dialog stays open.
 */
package cyderix.views.forms;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FrmNewNote extends TitleAreaDialog {
	private ReleaseNote releaseNote;
	private Combo cmb_type;
	private Text txt_name;
	private Text txt_comment;

	public FrmNewNote(Shell parentShell, ReleaseNote note) {
		super(parentShell);
		this.releaseNote = note;
	}

	@Override
	public void create() {
		super.create();
		setTitle("New Note");
		setMessage("Please fill the below fields", IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		createInfoReadOnly(container, "Release Note", releaseNote.getName());
		// READ_ONLY limits the choice to the listed types. The empty initial text means nothing is
		// selected at first, which okPressed rejects as "empty type".
		cmb_type = createCombo(container, "Type", NoteType.values(),
				SWT.READ_ONLY, "");
		txt_name = createInfo(container, "Name", "");
		txt_comment = createInfo(container, "Comments", "");

		return area;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 400);
	}

	private Text createInfo(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER);
	}

	private Text createInfoReadOnly(Composite container, String label,
			String value) {
		return createInfo(container, label, value, SWT.BORDER | SWT.READ_ONLY);
	}

	private Text createInfo(Composite container, String label, String value,
			int style) {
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

	private Combo createCombo(Composite container, String label,
			Object values[], int style, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		// The caller's style is combined with DROP_DOWN, so passing SWT.READ_ONLY gives a
		// pick-only drop-down list.
		Combo t = new Combo(container, SWT.DROP_DOWN | style);
		for (Object v : values)
			t.add(v.toString());
		if (selectedvalue != null) {
			t.setText(selectedvalue);
		}
		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		// The form is fixed at the 500 by 400 size returned by getInitialSize.
		return false;
	}

	@Override
	protected void okPressed() {
		try {
			String type = cmb_type.getText();
			if (type.length() == 0)
				throw new Exception("empty type");
			String name = txt_name.getText();
			if (name.length() == 0)
				throw new Exception("empty name");
			String comment = txt_comment.getText();
			// The comment may be empty; only type and name are required.
			Note n = new Note(NoteType.valueOf(type), name, comment);
			// The note is added to the in-memory release note before save, so save writes it out
			// together with the existing notes.
			releaseNote.addNote(n);
			releaseNote.save();
			NotifierDialog.notify("Cyderix", "Note Added",
					NotificationType.SUCCESS);
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}
}
