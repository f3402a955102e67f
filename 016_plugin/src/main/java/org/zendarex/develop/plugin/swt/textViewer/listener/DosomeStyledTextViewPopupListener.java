/*
 * Read-only variant of the editor popup that keeps the inherited right-click handling and
 * label-based dispatch. It fills the menu with only select all, word wrap, copy and find. None of
 * these items reads menuEnabled, so the one-argument constructor suffices.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.zendarex.develop.plugin.PluginInstance;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class DosomeStyledTextViewPopupListener extends DosomeStyledTextEditorPopupListener {

	public DosomeStyledTextViewPopupListener(StyledText styledText) {
		super(styledText);
	}

	@Override
	protected void makeDefaultMenu(Menu menu) {
		PluginInstance pi = PluginInstance.getInstance();

		// Each item reuses the parent's protected label, which is what widgetSelected matches on.
		makeMenuItem(menu, pi.getImage("icons/editor/selectall.png"), SELECTALL, this);

		MenuItem wordWarpItem = makeMenuItem(menu, SWT.CHECK, pi.getImage("icons/editor/wordwrap.png"), WORDWRAP,
				this);
		// The tick mirrors the widget's current wrap state, or stays clear if the widget is
		// disposed.
		if (styledText != null && styledText.isDisposed() == false)
			wordWarpItem.setSelection(styledText.getWordWrap());
		new MenuItem(menu, SWT.SEPARATOR);

		makeMenuItem(menu, pi.getImage("icons/editor/copy.png"), COPY, this);
		new MenuItem(menu, SWT.SEPARATOR);
		makeMenuItem(menu, pi.getImage("icons/editor/find.png"), FINDDIALOG, this);
	}
}
