/*
 * Shows a modal notice listing the editors that must be closed, with one icon-and-title row for
 * each of the first ten, and offers a button that closes them all. The constructor copies each
 * editor's name into editorTitles and sizes the dialog from the list's length. createDialogArea
 * then builds the rows from those titles. buttonPressed walks the stored editor inputs and closes
 * each editor by its thought id. The editors list is kept by reference, so the close-all pass sees
 * whatever the list holds when the button is pressed.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides information message about required close actions for a given set
 * of related mobile thought editors.
 */
public class CloseEditorsDialog extends StandardDialog
{
	private final List<String> editorTitles; // titles of the related editors
	private final List<ThoughtEditorInput> editors; // editor infos
	/**
	 * Button id for the close-all button; buttonPressed checks for it before handing the id on to
	 * the base class.
	 */
	private static final int closeAllId = 120;

	public CloseEditorsDialog(Shell shell, List<ThoughtEditorInput> editors)
	{
		// heightFor must be static because Java allows no instance calls inside the super
		// arguments; editors must be non-null here or size() throws.
		super(shell, 400, heightFor(editors.size()), Messages.PleaseCloseEditorsDialog_0);
		this.editorTitles = collectTitles(editors);
		this.editors = editors;
	}
	
	private List<String> collectTitles(List<ThoughtEditorInput> editors)
	{
		List<String> titles = new ArrayList<String>();
		for (ThoughtEditorInput editor: editors)
		{
			titles.add(editor.getName());
		}
		return titles;
	}

	/**
	 * Adds 25 pixels per editor to a 130 pixel base, e.g. 3 editors give 130 + 75 = 205; the count
	 * is not capped at the ten shown rows, so 12 editors give 430.
	 */
	private static int heightFor(int amountRelatedThoughts)
	{
		return 130 + amountRelatedThoughts * 25;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);

		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create message label
		FormData layoutData = new FormData();
		layoutData.left = new FormAttachment(composite, 15);
		layoutData.width = 330;
		layoutData.height = 30;
		
		Label title = new Label(composite, SWT.WRAP);
		String single = Messages.PleaseCloseEditorsDialog_1;
		String plural = Messages.PleaseCloseEditorsDialog_2;
		// Zero editors and one editor both use the singular text.
		if (editorTitles.size() > 1)
			title.setText(plural);
		else
			title.setText(single);
		title.setLayoutData(layoutData);
		title.setFont(parent.getFont());
		
		// Each new row is attached 10 pixels below parent_, which then moves to the latest icon so
		// the rows stack downward.
		Label parent_ = title;
        int count = 0;
        int maxDisplay = 10;
        for (String str: editorTitles)
        {
        	// Only the first ten titles get an icon row; every later title adds a "..." label
        	// instead.
        	if (count < maxDisplay)
	        {
		        FormData iconLabelLayoutData = new FormData();
		        iconLabelLayoutData.left = new FormAttachment(composite, 15);
		        iconLabelLayoutData.top = new FormAttachment(parent_, 10);
		        Label iconLabel = new Label(composite, SWT.NONE);
		        iconLabel.setText(""); //$NON-NLS-1$
				iconLabel.setImage(UiHelper.getThoughtTypeImage(ThoughtType.THOUGHT, false));
		        iconLabel.setLayoutData(iconLabelLayoutData);
		        iconLabel.setToolTipText(str);
		        
		        FormData itemNameLabelLayoutData = new FormData();
				itemNameLabelLayoutData.left = new FormAttachment(iconLabel, 3);
				itemNameLabelLayoutData.top = new FormAttachment(parent_, 10);
				itemNameLabelLayoutData.height = 20;
				itemNameLabelLayoutData.width = 360;
		        Label itemNameLabel = new Label(composite, SWT.WRAP);
		        itemNameLabel.setText(str);
		        itemNameLabel.setLayoutData(itemNameLabelLayoutData);
		        itemNameLabel.setFont(UiHelper.getScaledFont(parent, 14));
		        itemNameLabel.setToolTipText(str);
		        // pack sizes the label to its text so the 340 pixel check measures the full title;
		        // a longer title is replaced by a shortened form, while the tooltip keeps the full
		        // text.
		        itemNameLabel.pack();
		        if (itemNameLabel.getSize().x > 340)
					itemNameLabel.setText(UiHelper.shortenText(str, 
							UiHelper.fitLabelWidth(str, composite, 60))); // shorten
				
		        parent_ = iconLabel;
	        }
	        else
	        {
	        	// parent_ is not advanced in this branch, so every "..." label is attached below
	        	// the tenth icon at the same spot.
	        	FormData iconLabelLayoutData = new FormData();
		        iconLabelLayoutData.left = new FormAttachment(composite, 15);
		        iconLabelLayoutData.top = new FormAttachment(parent_, 10);
	        	Label label = new Label(composite, SWT.NONE);
	        	label.setText("..."); //$NON-NLS-1$
	        	label.setLayoutData(iconLabelLayoutData);
	        	
	        }
	        count++;
        }
			
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// create close-all and OK buttons
		createButton(parent, closeAllId, Messages.PleaseCloseEditorsDialog_3, false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// Closes each editor by thought id with the flag set to true. A RuntimeException for one
		// editor is logged and the loop moves on to the next, and the dialog closes once all have
		// been tried.
		if (buttonId == closeAllId)
		{
			for (ThoughtEditorInput editorInput: editors)
			{
				try
				{
					ThoughtUiUtils.closeThoughtEditor(editorInput.getThoughtId(), true);
				}
				catch (RuntimeException e)
				{
					LogHelper.error("Can't close related mobile thought editor!", e); //$NON-NLS-1$
				}
			}
			close();
		}
		// The base call still runs after the close-all branch, as it does for OK.
		super.buttonPressed(buttonId);
	}
}
