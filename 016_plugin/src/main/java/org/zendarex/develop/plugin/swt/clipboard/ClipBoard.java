/*
 * Static helpers that move text or an image between the SWT system clipboard and the caller. Each
 * call opens its own Clipboard on the current thread's Display and disposes it before returning.
 * They therefore need a UI thread, where Display.getCurrent() is non-null.
 */
package org.zendarex.develop.plugin.swt.clipboard;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class ClipBoard {


    public static void transferTextToClipboard(String text) {

        Clipboard clipboard = new Clipboard(Display.getCurrent());
        TextTransfer textTransfer = TextTransfer.getInstance();
        Transfer[] transfers = new Transfer[]{textTransfer};
        Object[] data = new Object[]{text};
        // Text is published with TextTransfer alone, which replaces what the clipboard held.
        clipboard.setContents(data, transfers);

        clipboard.dispose();
    }


    /**
     * Returns null when the clipboard holds no text; this clipboard is disposed before returning.
     */
    public static String getClipboardText() {

        Clipboard clipboard = new Clipboard(Display.getCurrent());
        String result = (String)clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();

        return result;
    }


    public static void transferImageToClipboard(org.eclipse.swt.graphics.Image image) {

        Clipboard clipboard = null;
        try {
            if (image != null) {
                clipboard = new Clipboard(Display.getCurrent());
                ImageTransfer imageTransfer = ImageTransfer.getInstance();
                // The image's pixel data is placed on the clipboard, not the Image handle. A null
                // image leaves the clipboard untouched, and failures are printed rather than
                // thrown.
                clipboard.setContents(new Object[]{image.getImageData()}, new Transfer[]{imageTransfer});
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (clipboard != null) clipboard.dispose();
        }
    }


    /**
     * Returns null when no image is on the clipboard; this clipboard is disposed before returning.
     */
    public static org.eclipse.swt.graphics.Image getClipboardImage() {

        Clipboard clipboard = new Clipboard(Display.getCurrent());

        org.eclipse.swt.graphics.ImageData data = (org.eclipse.swt.graphics.ImageData)clipboard.getContents(ImageTransfer.getInstance());
        clipboard.dispose();
        // The returned Image is created fresh from the clipboard data, so the caller owns it and
        // must dispose it.
        org.eclipse.swt.graphics.Image result = data == null ? null : new org.eclipse.swt.graphics.Image(Display.getCurrent(), data);
        return result;
    }

}
