/*
 * Prompts for a new name, prefilled with the current one, and validates it on every edit,
 * disabling OK and showing a message next to an error icon when the text is empty or longer than
 * 200 characters. One constructor uses the default label, title and OK text; the other takes all
 * three from the caller. After closing, getNewName holds the edited text for OK or the original
 * name for any other button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RenameDialog extends StandardDialog 
{
    public RenameDialog(Shell shell,String nam)
    {
        super(shell,defaultTitle);
        originalName=nam;
        labelText=defaultLabel;
        okButtonText=defaultOkText;
    }
    
    /**
     * Constructor for all other labels
     * @param shell
     * @param nam
     * @param label
     * @param title
     */
    public RenameDialog(Shell shell,String nam, String label, String title, String okText)
    {
        super(shell,title);
        originalName=nam;
        labelText=label;
        okButtonText=okText;
    }
    @Override
    protected Control createDialogArea(Composite parent) 
    {
        Composite container = (Composite) super.createDialogArea(parent);

        FormLayout fl=new FormLayout();
        fl.marginTop=15;
        container.setLayout(fl);
        
        FormData fd=new FormData();
        fd.left = new FormAttachment(container,15);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(labelText);
        label.setLayoutData(fd);
        
        final FormData fl2=new FormData();
        // The text box sits 10 pixels to the right of the label on the same row.
        fl2.left = new FormAttachment(label,10);
        fl2.width=inputWidth;
        nameText = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
        nameText.setLayoutData(fl2);
        nameText.setText(originalName);
        // Selecting all before focusing means typing replaces the whole old name.
        nameText.selectAll();
        nameText.setFocus();
        nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        // The listener is added after setText, so the prefilled text is not validated until the
        // first edit.
        nameText.addListener(SWT.Modify,new RenameTextListener(this));
        
        final FormData fd3=new FormData();
        fd3.left = new FormAttachment(container,15);
        // The error icon sits 20 pixels below the label, to the left of the message text.
        fd3.top = new FormAttachment(label,20);
        fd3.width=20;
        iconLabel=new Label(container,SWT.NULL);
        iconLabel.setText("");
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));//$NON-NLS-1$
        iconLabel.setLayoutData(fd3);
        
        final FormData fl3=new FormData();
        fl3.left = new FormAttachment(iconLabel,5);
        fl3.top = new FormAttachment(nameText,15);
        fl3.width=300;
        messageText=new Text(container,SWT.WRAP|SWT.READ_ONLY);
        messageText.setLayoutData(fl3);
        // The read-only message text takes the icon label's background so it blends with the
        // dialog.
        messageText.setBackground(iconLabel.getBackground());
        // Shows whatever message is current when the area is built.
        setMessage(message);
        
        return container;
    }
    @Override
	protected void buttonPressed(int buttonId) 
    {
        if (buttonId == IDialogConstants.OK_ID) 
        {
            // The text is read before super.buttonPressed closes the dialog and disposes the
            // widget.
            if (nameText!=null) newName=nameText.getText();
        } 
        else 
        {
            // Cancel or any other button yields the original name, so callers can compare the two
            // to detect a change.
            newName=originalName;
        }
        super.buttonPressed(buttonId);
    }
    /**
     * Accepts 1 to 200 characters. Empty text disables OK with ERROR_MESSAGE, 201 characters
     * disables it with the length message, and 50 characters enables OK and clears the message.
     */
    final void validateInput()
    {
        final Button ok = getButton(IDialogConstants.OK_ID);
        // Before the button bar exists there is nothing to update, so validation is skipped.
        if (ok != null)
        {
            if (nameText==null||nameText.getText().length()<=0||nameText.getText().length()>200)
            {
                ok.setEnabled(false);
                if (nameText!=null&&nameText.getText().length()>200)
                    setMessage(Messages.CreateThoughtDialog_5);
                else
                    setMessage(ERROR_MESSAGE);
            }
            else
            {
                ok.setEnabled(true);
                setMessage(null);
            }
        }
    }
    @Override
	protected void createButtonsForButtonBar(Composite parent) 
    {
        createButton(parent,IDialogConstants.OK_ID,okButtonText,true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
    }
    
    /**
     * Null until a button has been pressed.
     */
    public String getNewName() 
    {
        return newName;
    }

    private Text nameText; // thought name
    private String labelText;
    private String okButtonText;
    private final String originalName;
    private String newName;
    private static final String defaultLabel = Messages.RENAME_DIALOG_0;
    private static final String defaultTitle= Messages.RENAME_DIALOG_1;
    private static final String defaultOkText= Messages.RENAME_DIALOG_2;
}
