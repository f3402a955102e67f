/*
 * Dialog that adds one typed note to a release note and saves it. The release comes from the
 * constructor, and the type-group constructor also preselects a type. createDialogArea builds a
 * two-column grid: the release name read-only, a read-only type combo, and name and comment
 * fields. okPressed reads those widgets, rejects an empty type or name, adds the new Note to the
 * release and saves it. Any exception shows its message in the title area and keeps the dialog
 * open.
 */
package cyderix.views.forms;

import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNoteType;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;

import java.util.Arrays;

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

	/**
	 * Stays empty unless the type-group constructor sets it, so the combo starts blank and the
	 * user must pick a type.
	 */
	private String selectedType = "";

	public FrmNewNote(Shell parentShell, ReleaseNote note) {
		super(parentShell);
		releaseNote = note;
	}

	/**
	 * Opened on a type group of a release: the note goes to that release, its type preselected.
	 */
	public FrmNewNote(Shell parentShell, ReleaseNoteType type) {
		this(parentShell, type.getReleaseNote());
		selectedType = type.getName();
	}

	/**
	 * Created in createDialogArea and read in okPressed, so they are null until the dialog area is
	 * built.
	 */
	private Combo cmb_type;
	private Text txt_name;
	private Text txt_comment;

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
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		createInfoReadOnly(container, "Release Note", releaseNote.getName());

		// The items are each NoteType constant's toString, sorted alphabetically. okPressed turns
		// the chosen text back into a constant with NoteType.valueOf, so the two must agree.
		NoteType[] notevalues = NoteType.values();
		String[] strValues = new String[notevalues.length];
		for (int i = 0; i < notevalues.length; i++) {
			strValues[i] = notevalues[i].toString();
		}
		Arrays.sort(strValues);
		cmb_type = createCombo(container, "Type", strValues, SWT.READ_ONLY, selectedType);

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

	private Text createInfoReadOnly(Composite container, String label, String value) {
		return createInfo(container, label, value, SWT.BORDER | SWT.READ_ONLY);
	}

	/**
	 * Puts a label in the first grid column and a text field in the second, stretched to fill the
	 * spare width; a null value leaves the field empty.
	 */
	private Text createInfo(Composite container, String label, String value, int style) {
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

	private Combo createCombo(Composite container, String label, Object[] values, int style, String selectedvalue) {
		Label l = new Label(container, SWT.NONE);
		l.setText(label);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		Combo t = new Combo(container, SWT.DROP_DOWN | style);
		for (Object v : values) {
			t.add(v.toString());
		}
		if (selectedvalue != null) {
			t.setText(selectedvalue);
		}
		t.setLayoutData(data);
		return t;
	}

	@Override
	protected boolean isResizable() {
		return false;
	}

	@Override
	protected void okPressed() {
		try {
			// The checks throw plain exceptions so that the single catch below shows the message
			// as an error and the dialog stays open.
			String type = cmb_type.getText();
			if (type.length() == 0) {
				throw new Exception("empty type");
			}
			String name = txt_name.getText();
			if (name.length() == 0) {
				throw new Exception("empty name");
			}
			String comment = txt_comment.getText();
			// valueOf throws IllegalArgumentException when the text is not a constant name, and it
			// is reported the same way.
			Note n = new Note(NoteType.valueOf(type), name, comment);
			releaseNote.addNote(n);

			// super.okPressed closes the dialog only after the note is added, save returns and the
			// notification is shown.
			releaseNote.save();
			NotifierDialog.notify("Cyderix", "Note Added", NotificationType.SUCCESS);
			super.okPressed();
		} catch (Exception e) {
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
	}

}
