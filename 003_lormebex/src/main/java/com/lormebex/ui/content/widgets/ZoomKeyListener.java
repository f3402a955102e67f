package com.lormebex.ui.content.widgets;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * Zoom shortcuts for the attachment gallery; each fires only when the modifier state equals the
 * panel's zoom modifier exactly, so extra modifiers block it.
 */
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
        boolean zoom = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 61 || event.keyCode == 16777259)) {
            zoom = true;
        }
        boolean zoom2 = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 43 || event.keyCode == 16777259)) {
            zoom2 = true;
        }
        boolean zoom3 = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 45 || event.keyCode == 16777261)) {
            zoom3 = true;
        }
        boolean zoom4 = false;
        if (event.stateMask == panel.getZoomModifierKey()
                && (event.keyCode == 48 || event.keyCode == 16777264)) {
            zoom4 = true;
        }
        // The checks are exclusive in this order, so enlarging wins if several flags were ever set
        // together.
        if (zoom || zoom2) {
            panel.enlargeItems();
        }
        else if (zoom3) {
            panel.shrinkItems();
        }
        else if (zoom4) {
            panel.resetItemSize();
        }
    }
}
