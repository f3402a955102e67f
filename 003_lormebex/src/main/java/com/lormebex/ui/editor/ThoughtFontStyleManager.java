/*
 * Font style manager for the thought editor. It adds the h4 to h6 styles and sizes every heading
 * and the normal font in the editor font family taken from preferences.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.lormebex.core.preferences.PreferenceAccessor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

class ThoughtFontStyleManager extends FontStyleManager {

    final ThoughtLayerManager layerManager;

    ThoughtFontStyleManager(ThoughtLayerManager layerManager, Display display) {
        super(display);
        this.layerManager = layerManager;
    }

    @Override
    protected void initializeByDefault(Display display) {
        super.initializeByDefault(display);
        // The base defaults are set up first, and the h4 to h6 styles are then registered in
        // addition to them.
        addFontStyle(h4FontStyle);
        addFontStyle(h5FontStyle);
        addFontStyle(h6FontStyle);

        // Headings 1 to 6 get fixed plain sizes of 18, 16, 13, 12, 11 and 10 points; each put
        // replaces any entry the base registered under the same key.
        fontRegistry.put(FONT_H1_NAME, new FontData[] { new FontData(getFontName(), 18, SWT.NONE) });
        fontRegistry.put(FONT_H2_NAME, new FontData[] { new FontData(getFontName(), 16, SWT.NONE) });
        fontRegistry.put("Header 3", new FontData[] { new FontData(getFontName(), 13, SWT.NONE) });
        fontRegistry.put("Header 4", new FontData[] { new FontData(getFontName(), 12, SWT.NONE) });
        fontRegistry.put("Header 5", new FontData[] { new FontData(getFontName(), 11, SWT.NONE) });
        fontRegistry.put("Header 6", new FontData[] { new FontData(getFontName(), 10, SWT.NONE) });
        // Only the normal font takes its size from the preferences.
        fontRegistry.put(NORMAL_FONT_NAME, new FontData[] { new FontData(getFontName(), getNormalFontSize(), SWT.NONE) });
    }

    private int getNormalFontSize() {
        // Read each time the defaults are initialised; nothing here reacts to later preference
        // changes.
        return PreferenceAccessor.getInstance().getEditorFontSize();
    }

    private String getFontName() {
        return PreferenceAccessor.getInstance().getEditorFontName();
    }

}
