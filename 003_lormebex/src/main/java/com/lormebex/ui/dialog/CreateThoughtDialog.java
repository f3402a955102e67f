package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.license.LicenseChecker;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Dialog asking for a thought name and type. The name may hold several parts separated by ';', and
 * each part is checked on every edit.
 */
public class CreateThoughtDialog extends StandardDialog {
	/** Control for thought type selection */
	Combo typeCombo; //package private ! Needed for ThoughtTypeSelectionListener
	/** Text field for the thought name */
	Text nameText;
	/** The initial text, used to check agains empty name */
	private final String initialText;
	
	private static final String nameLabel = Messages.CreateThoughtDialog_0;
	private static final String title2 = Messages.CreateThoughtDialog_1;
	private static final String okLabel = Messages.CreateThoughtDialog_2;
	private static final String typeLabel = Messages.CreateThoughtDialog_3;
	private static final int labelWidth = 110;
	private static final int baseHeight = 170;
	private static final int expandedHeight = 185;
	private String okButtonLabel;
	private ThoughtType thoughtType;
	private String thoughtText;
	private ThoughtType selectedType;
	/**
	 * Read once at construction. Without a license only ThoughtType.THOUGHT can be chosen, and
	 * ThoughtTypeSelectionListener reads this field.
	 */
	final boolean licensed;
	private String presetText;

	/**
	 * Constructor
	 *  @param parentShell The parent shell
	 * @param type The suggested thought type
	 */
	public CreateThoughtDialog(Shell parentShell, ThoughtType type) {
		// The height is fixed before the dialog exists, so it has to come from a static method.
		super(parentShell, 420, getDialogHeight(), title2);
		initialText = ""; //$NON-NLS-1$
		okButtonLabel = okLabel;
		this.thoughtType = type;
		licensed = LicenseChecker.isLicensed();
		// Without a license any other suggested type is reset to THOUGHT and the user is told
		// before the dialog opens.
		if (!licensed) {
			if (thoughtType != ThoughtType.THOUGHT) {
				thoughtType = ThoughtType.THOUGHT;
				new SorryDialog(getShell()).open();
			}
		}
	}

	/**
	 * Get the height according to the platform
	 * @return Dialog height
	 */
	private static int getDialogHeight() {
		// Windows gets 185 pixels instead of 170 to leave room for the widgets there.
		if (UiHelper.isWindows())
			return expandedHeight;
		else
			return baseHeight;
	}
	
	/**
	 * Constructor 
	 * @param parentShell The parent shell
	 * @param text The suggested thought name
	 * @param type The suggested thought type
	 * @param title The dialog title
	 * @param buttonLabel The label for the OK button
	 * @param presetText If set, apply this text
	 */
	public CreateThoughtDialog(Shell parentShell, String text, ThoughtType type, String title, String buttonLabel, String presetText) {
		super(parentShell, 420, getDialogHeight(), title);
		initialText = text;
		okButtonLabel = buttonLabel;
		this.thoughtType = type;
		licensed = LicenseChecker.isLicensed();
		// When not null, presetText replaces initialText in the field, but only initialText
		// decides whether the text is pre-selected and whether OK starts enabled.
		this.presetText = presetText;
		if (!licensed) {
			if (thoughtType != ThoughtType.THOUGHT) {
				thoughtType = ThoughtType.THOUGHT;
				new SorryDialog(getShell()).open();
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		FormLayout layout = new org.eclipse.swt.layout.FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		FormData data = new FormData();
		data.left =  new FormAttachment(area, 15);
		data.width = labelWidth;
		Label nameLabelW = new Label(area, SWT.NONE);
		nameLabelW.setText(nameLabel);
		nameLabelW.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(nameLabelW, 10);
		data.width = inputWidth;
		nameText = new Text(area, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		nameText.setLayoutData(data);
		nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		if (presetText != null)
			nameText.setText(presetText);
		else
			nameText.setText(initialText);
		nameText.setFocus();
		// Pre-selects a suggested name so typing replaces it. An empty name needs no selection.
		if (initialText != null && initialText.length() > 0)
			nameText.selectAll();
		// Every change revalidates, so the OK button and message always match the current text.
		nameText.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				validateInput();
			}
		});
		
		data = new FormData();
		data.left = new FormAttachment(nameText, 10);
		ToolBar toolbar = new ToolBar(area, SWT.FLAT);
		ToolItem todaytb = new ToolItem(toolbar, SWT.PUSH);
		todaytb.setImage(ImageManager.getInstance().getImage("icons/apps/calendar-plus.png"));
		todaytb.setToolTipText(Messages.CreateThoughtDialog_4);
		toolbar.setLayoutData(data);
		// The date button sits to the right of the name field on the same row.
		todaytb.addListener(SWT.Selection, new InsertDateListener(this));
		
		data = new FormData();
		data.left = new FormAttachment(area, 15);
		data.top = new FormAttachment(nameLabelW, 17);
		data.width = labelWidth;
		Label typeLabelW = new Label(area, SWT.NONE);
		typeLabelW.setText(typeLabel);
		typeLabelW.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(typeLabelW, getTypeLabelOffset());
		data.top = new FormAttachment(nameText, 10);
		typeCombo = new Combo(area, SWT.READ_ONLY);
		typeCombo.setItems(getTypeNames());
		typeCombo.setLayoutData(data);
		// The combo index equals ThoughtType.getValue(), so getTypeNames must keep the same order
		// as those values.
		typeCombo.select(getTypeIndex());
		typeCombo.addSelectionListener(new ThoughtTypeSelectionListener(this));
		
		// Add icon and message labels
		data = new FormData();
		data.top = new FormAttachment(typeLabelW, 20);
		data.left = new FormAttachment(area, 15);
		data.width = 20;
		iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(iconLabel, 2);
		data.top = new FormAttachment(typeLabelW, 20);
		data.width = 300;
		messageText = new Text(area, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(data);
		messageText.setBackground(iconLabel.getBackground());
		setMessage(message);
		return area;
	}

	/**
	 * Get the label offset, need to take platform into account
	 * @return Label offset in pixels
	 */
	private int getTypeLabelOffset() {
		if (UiHelper.isWindows())
			return 8;
		else
			return 6;
	}

	/**
	 * Get the index of the selected thought type
	 * @return The index value of the selected thought type
	 */
	private int getTypeIndex() {
		return thoughtType.getValue();
	}

	/**
	 * Get the names of all the thought types
	 * @return An array of thought type names
	 */
	private String[] getTypeNames() {
		// The order THOUGHT, PROJECT, TASK, EVENT must match ThoughtType values, because indices
		// are mapped back with ThoughtType.getThoughtType.
		List<String> list = new ArrayList<>();
		list.add(UiHelper.getThoughtTypeName(ThoughtType.THOUGHT));
		list.add(UiHelper.getThoughtTypeName(ThoughtType.PROJECT));
		list.add(UiHelper.getThoughtTypeName(ThoughtType.TASK));
		list.add(UiHelper.getThoughtTypeName(ThoughtType.EVENT));
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// On OK the widgets are read here because they are disposed once the dialog closes.
		if (buttonId == IDialogConstants.OK_ID) {
			if (nameText != null)
				thoughtText = nameText.getText();
			if (typeCombo != null) {
				try {
					selectedType = ThoughtType.getThoughtType(typeCombo.getSelectionIndex());
				} catch (ThoughtDataException e) {
					// If the index cannot be mapped, selectedType keeps its earlier value, which
					// is null unless it was set before.
					LogHelper.logError("Can't retrieve thought type selection!", e); //$NON-NLS-1$
				}
			}
		}
		else
			thoughtText = initialText;
		super.buttonPressed(buttonId);
	}

	/**
	 * Validate input from dialog, sets error message and enables/disables OK button
	 */
	final void validateInput() {
		// This can run before the buttons exist, for example when text is set while the area is
		// being built.
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Safty net
		if (okButton == null)
			return;
		if (nameText == null || nameText.getText() == null) {
			okButton.setEnabled(false);
			setMessage(ERROR_MESSAGE);
			return;
		}
		// Each ';'-separated part, once trimmed, must be non-empty and at most 200 characters. For
		// example "a;;b" fails because its middle part is empty. A string of ';' only yields no
		// parts, which the blank check then catches.
		String split[] = nameText.getText().split(";"); //$NON-NLS-1$
		boolean empty = false, tooLong = false;
		for (int n = 0; n < split.length; n++) {
			String part = split[n].trim();
			if (part.length() == 0)
				empty = true;
			if (part.length() > 200)
				tooLong = true;
		}
		String clean = nameText.getText().replaceAll(";", ""); //$NON-NLS-1$//$NON-NLS-2$
		// Despite its name, blank is true when something other than ';' and whitespace remains.
		boolean blank = (clean.trim().length() > 0);
		if (!tooLong && !empty && blank) {
			okButton.setEnabled(true);
			setMessage(null);
		} else if (tooLong) {
			okButton.setEnabled(false);
			setMessage(Messages.CreateThoughtDialog_5);
		} else {
			okButton.setEnabled(false);
			setMessage(ERROR_MESSAGE);
		}
	}

	/**
	 * Create the buttons for the button bar, insert custom ok string and disable inital
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, okButtonLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			// With no suggested name, OK starts disabled until validateInput runs after the first
			// edit.
			if (initialText.length() == 0)
				okButton.setEnabled(false);
		}
	}

	/**
	 * Get the thought text
	 * @return The thought text
	 */
	public String getThoughtText() {
		return thoughtText;
	}

	/**
	 * Get the chosen thought type
	 * @return The thought type
	 */
	public ThoughtType getSelectedType() {
		return selectedType;
	}	
}
