/*
 * Asks the user to confirm recreating a thought, showing its type icon and name and, when the
 * pending count is above zero, a checkbox whose state is captured when OK is pressed. The caller
 * opens the dialog and then reads isCheckboxSelected, which reports false after Cancel or when no
 * checkbox was shown.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.support.UiHelper;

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

public class RecreateThoughtDialog extends StandardDialog
{
    public RecreateThoughtDialog(Shell shell,String name,int pending,ThoughtType tt,long tid)
    {
        super(shell,400,180,Messages.RecreateThoughtDialog_0); 
        
        pendingCount = pending;
        thoughtName = name;
        thoughtType = tt;
        thoughtId = tid;
    }
    @Override
	protected void buttonPressed(int buttonId) 
    {
        // Only OK reads the checkbox, and it must do so before super.buttonPressed closes the
        // dialog and disposes the widget.
        if (buttonId == IDialogConstants.OK_ID) 
        {
            // The checkbox exists only when pendingCount was above zero; without it OK reports
            // false.
            if (autoLoginCheck != null)
            {
                checked = autoLoginCheck.getSelection();
            }
            else
            {
                checked = false;
            }
        } 
        else 
        {
            checked = false;
        }
        super.buttonPressed(buttonId);
    }
    @Override
    protected Control createDialogArea(Composite parent) 
    {
        Composite container = (Composite) super.createDialogArea(parent);

        FormLayout fl=new FormLayout();
        fl.marginTop=15;
        container.setLayout(fl);
        
        FormData fd=new FormData();
        // The message label is placed 15 pixels in from the container's left edge, and the icon
        // row below is attached to it.
        fd.left = new FormAttachment(container,15);
        //msg
        Label label = new Label(container, SWT.WRAP);
        label.setText(Messages.RecreateThoughtDialog_1);
        label.setLayoutData(fd);
        label.setFont(parent.getFont());
        
        final FormData fd3=new FormData();
        fd3.left = new FormAttachment(container,15);
        fd3.top = new FormAttachment(label,10);
        final Label iconLabel = new Label(container,SWT.NULL);
        iconLabel.setText("");
        // The image depends on both the thought type and whether the thought with this id has
        // attachments.
        iconLabel.setImage(UiHelper.getThoughtTypeImage(this.thoughtType,
				UiHelper.hasAttachments(thoughtId)));
        iconLabel.setLayoutData(fd3);

        FormData fl2=new FormData();
        // The name sits 3 pixels right of the icon on the same row, 10 pixels below the message.
        fl2.left = new FormAttachment(iconLabel,3);
        fl2.top = new FormAttachment(label,10);
        fl2.height=20;fl2.width=400;
        final Label lab = new Label(container, SWT.WRAP);
        lab.setText(thoughtName);
        lab.setLayoutData(fl2);
        lab.setFont(UiHelper.getScaledFont(parent, 14));
        
        // For a zero or negative count no checkbox is created, leaving autoLoginCheck null for
        // buttonPressed to check.
        if (pendingCount>0)
        {
            FormData fl3=new FormData();
            fl3.left = new FormAttachment(container,15);
            fl3.top = new FormAttachment(lab,10);
            autoLoginCheck = new Button(container,SWT.CHECK);
            autoLoginCheck.setLayoutData(fl3);
            // The count is placed between two message parts; a count of 3 yields part 2, then "3",
            // then part 3.
            autoLoginCheck.setText(Messages.RecreateThoughtDialog_2+pendingCount+Messages.RecreateThoughtDialog_3);
            autoLoginCheck.setSelection(false);
            autoLoginCheck.setEnabled(pendingCount>0);
        }
         
        return container;
    }

    @Override
	protected void createButtonsForButtonBar(Composite parent) 
    {
        createButton(parent,IDialogConstants.OK_ID,Messages.RecreateThoughtDialog_4,true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
        
    }
    /**
     * Meaningful only after a button has been pressed; false until then.
     */
    public boolean isCheckboxSelected()
    {
        return checked;
    }
    private final String thoughtName;
    private final ThoughtType thoughtType;
	private final long thoughtId;

    /**
     * Held separately because the checkbox widget is gone once the dialog has closed.
     */
    private boolean checked;
    private final int pendingCount;
    private Button autoLoginCheck;
}
