package com.lormebex.ui.editor;

import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.DefaultHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.URLHyperlink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Link presenter that draws links in a fixed blue and shows a hand cursor while links are visible.
 */
public class HyperlinkCursorPresenter extends DefaultHyperlinkPresenter {

    private ITextViewer viewer;
    private Cursor handCursor;

    /**
     * Creates the hyperlink presenter.
     *
     * @param textViewer the text viewer whose text widget shows the hand cursor
     */
    public HyperlinkCursorPresenter(ITextViewer textViewer) {
        // The link color is RGB 0x44, 0x44, 0xFF.
        super(new RGB(0x44, 0x44, 0xFF));
        viewer = textViewer;
    }

    @Override
    public void hideHyperlinks() {
        super.hideHyperlinks();
        resetCursor();
    }

    @Override
    public void showHyperlinks(IHyperlink[] hyperlinks) {
        // URLs are rewritten before the links are passed on, so opening a link uses the stripped
        // URL.
        hyperlinks = wrapUrlHyperlinks(hyperlinks);
        super.showHyperlinks(hyperlinks);
        showHandCursor();
    }

    /**
     * Replaces every {@link URLHyperlink} by a new one whose url string is
     * passed through {@link UiHelper#stripSeparators(String)}.
     *
     * @param hyperlinks the hyperlinks to show
     * @return the same array with the url hyperlinks replaced
     */
    private IHyperlink[] wrapUrlHyperlinks(IHyperlink[] hyperlinks) {
        // The array is rewritten only when its first entry is a URLHyperlink. Otherwise even later
        // URL links keep their original URLs.
        if (hyperlinks == null || hyperlinks.length == 0 || !(hyperlinks[0] instanceof URLHyperlink))
            return hyperlinks;

        for(int i=0; i<hyperlinks.length; i++) {
            IHyperlink h = hyperlinks[i];
            if (h instanceof URLHyperlink) {
                String href = UiHelper.stripSeparators(((URLHyperlink) h).getURLString());
                h = new URLHyperlink(h.getHyperlinkRegion(), href);
            }

            // Changes the caller's array in place.
            hyperlinks[i] = h;
        }

        return hyperlinks;
    }

    @Override
    public void uninstall() {
        super.uninstall();
        resetCursor();
    }

    /**
     * Shows a hand cursor, and caches it in {@link #handCursor} field.
     */
    private void showHandCursor() {
        final StyledText text = viewer.getTextWidget();
        // A missing or disposed widget gets no cursor.
        if ((text == null) || (text.isDisposed())) {
            return;
        }

        final Display display = text.getDisplay();

        // The cursor is an OS resource. It is created once and reused until resetCursor disposes
        // it.
        if (handCursor == null) {
            handCursor = new Cursor(display, SWT.CURSOR_HAND);
        }
        text.setCursor(handCursor);
    }

    /**
     * The widget cursor is cleared before the cursor is disposed, so the widget never holds a
     * disposed cursor.
     */
    private void resetCursor() {
        final StyledText text = viewer.getTextWidget();
        if ((text != null) && !text.isDisposed()) {
            text.setCursor(null);
        }
        if (handCursor != null) {
            handCursor.dispose();
            handCursor = null;
        }
    }
}
