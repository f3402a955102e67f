/*
 * Shows one confirmation message stating when the version was revoked, rendered as a relative
 * date, with an OK button labelled by a version message and a Cancel button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.ui.support.DateTimeUtils;

import java.sql.Timestamp;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Simple dialog to confirm revoking a version
 */
public class RevokeVersionDialog extends StandardDialog
{
    /**
     * Constructor
     * @param shell      the shell
     * @param revokedAt  the revoked at date
     */
    public RevokeVersionDialog(Shell  shell, final Timestamp revokedAt)
    {
        super(shell,475,130,Messages.RevokeVersionDialog_0); 
        this.revokedAt = revokedAt;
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
        //msg
        Label label = new Label(container, SWT.WRAP);
        // DateTimeUtils renders the timestamp as a relative date, and NLS.bind substitutes it into
        // the message's placeholder.
        label.setText(
                NLS.bind(Messages.RevokeVersionDialog_1,DateTimeUtils.formatRelativeDate(revokedAt)));
        label.setLayoutData(fd);
        label.setFont(parent.getFont());
        
        return container;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) 
    {
        // No extra state is kept, so the caller tells the two buttons apart only through the
        // dialog's return code.
        createButton(parent,IDialogConstants.OK_ID,Messages.VersionSection_1,true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
    }
    /**
     * Read only while building the message label.
     */
    private final Timestamp revokedAt;
}
