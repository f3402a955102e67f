/*
 * Maps zoom shortcuts on the attachment gallery to section calls. With exactly the section's zoom
 * modifier held, plus or equals enlarges the items, minus shrinks them, and zero resets their
 * size.
 */
package com.lormebex.ui.content.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class ZoomKeyListener implements KeyListener
{
    final AttachmentSection panel;

    ZoomKeyListener(AttachmentSection attachmentSection)
    {
        this.panel = attachmentSection;
    }

    @Override
    public void keyReleased(final KeyEvent e)
    {
    }

    @Override
    public void keyPressed(final KeyEvent event)
    {
        // key codes: '=' (61), '+' (43), '-' (45), '0' (48) and the matching keypad keys
        boolean enlargeByEquals = false;
        // stateMask must equal the modifier exactly, so holding any additional modifier key gives
        // no match.
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 61 || event.keyCode == SWT.KEYPAD_ADD)) {
            enlargeByEquals = true;
        }
        boolean enlargeByPlus = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 43 || event.keyCode == SWT.KEYPAD_ADD)) {
            enlargeByPlus = true;
        }
        boolean shrink = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 45 || event.keyCode == SWT.KEYPAD_SUBTRACT)) {
            shrink = true;
        }
        boolean reset = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 48 || event.keyCode == SWT.KEYPAD_0)) {
            reset = true;
        }
        // Enlarge is tested first, so a key that sets several flags only enlarges; keypad add sets
        // both enlarge flags, and both lead to the same call.
        if (enlargeByEquals || enlargeByPlus) {
            panel.enlargeItems();
        }
        else if (shrink) {
            panel.shrinkItems();
        }
        else if (reset) {
            panel.resetItemSize();
        }
    }
}
