/*
 * Builds the right-click menu for an editable StyledText and runs the chosen editor command. On
 * each right-button release it discards the widget's current menu, fills a new one through
 * makeDefaultMenu and then the makeUserMenu hook, installs it and shows it. Selections come back
 * to widgetSelected, which picks the action by comparing the item's text with the label constants,
 * so each label doubles as its command key. The menuEnabled flag disables the items that change
 * text, leaving select all, copy, word wrap and find usable.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.PluginInstance;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class DosomeStyledTextEditorPopupListener extends DosomeStyledTextManager
		implements MouseListener, SelectionListener {

	/**
	 * Text after the tab only fills the menu's shortcut column; nothing here binds the keys.
	 */
	private static final String annotationLabel = NLS_Constants.LABEL_ANNOTATION + "\tCtrl+/,Ctrl+-";
	private static final String lineDeleteLabel = NLS_Constants.LABEL_LINEDELETE + "\tCtrl+D";
	private static final String undoLabel = NLS_Constants.LABEL_UNDO + "\tCtrl+Z";
	private static final String redoLabel = NLS_Constants.LABEL_REDO + "\tCtrl+Y";
	/**
	 * Protected labels are reused by the view subclass and must equal the text of the items it
	 * builds, or widgetSelected will not match them.
	 */
	protected static final String FINDDIALOG = NLS_Constants.LABEL_FIND_REPLACE + "\tCtrl+F";
	private static final String lineUtilsLabel = NLS_Constants.LABEL_LINEUTILS + "\tCtrl+U";
	protected static final String COPY = NLS_Constants.LABEL_COPY + "\tCtrl+C";
	private static final String pasteLabel = NLS_Constants.LABEL_PASTE + "\tCtrl+V";
	private static final String cutLabel = NLS_Constants.LABEL_CUT + "\tCtrl+X";
	protected static final String SELECTALL = NLS_Constants.LABEL_SELECT_ALL + "\tCtrl+A";
	protected static final String WORDWRAP = NLS_Constants.LABEL_WORDWRAP + "\tShift+Ctrl+W";

	/**
	 * False disables undo, redo, paste, cut, annotation, line delete and line utilities in the
	 * menu.
	 */
	private boolean menuEnabled = true;

	public DosomeStyledTextEditorPopupListener(StyledText styledText) {
		this.setStyledText(styledText);
	}

	public DosomeStyledTextEditorPopupListener(StyledText styledText, boolean b) {
		this.setStyledText(styledText);
		this.menuEnabled = b;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Button 3 is the right mouse button; other buttons are ignored.
		if (e.button == 3) {
			// The event source hosts the menu, while actions later work on the styledText field
			// set in the constructor.
			StyledText styledText = (StyledText) e.getSource();

			Menu menu = styledText.getMenu();
			if (menu != null) {
				// Rebuilding on every open keeps enabled states and the word-wrap tick in step
				// with the current widget.
				menu.dispose();
				menu = null;
			}

			if (menu == null) {
				menu = new Menu(styledText.getShell(), SWT.POP_UP);

				// Default items come first and user items are appended after them.
				makeDefaultMenu(menu);
				makeUserMenu(menu);

				styledText.setMenu(menu);
			}

			menu.setVisible(true);
		}
	}

	/**
	 * Empty hook; items added by an override appear below the defaults and are acted on only if
	 * widgetSelected knows their text.
	 */
	protected void makeUserMenu(Menu menu) {
		// 사용자 정의 메뉴 추가
	}

	protected void makeDefaultMenu(Menu menu) {
		PluginInstance pi = PluginInstance.getInstance();

		makeMenuItem(menu, pi.getImage("icons/editor/undo.png"), undoLabel, this).setEnabled(menuEnabled);
		makeMenuItem(menu, pi.getImage("icons/editor/redo.png"), redoLabel, this).setEnabled(menuEnabled);

		new MenuItem(menu, SWT.SEPARATOR);

		makeMenuItem(menu, pi.getImage("icons/editor/selectall.png"), SELECTALL, this);
		makeMenuItem(menu, pi.getImage("icons/editor/copy.png"), COPY, this);
		makeMenuItem(menu, pi.getImage("icons/editor/paste.png"), pasteLabel, this).setEnabled(menuEnabled);
		makeMenuItem(menu, pi.getImage("icons/editor/cut.png"), cutLabel, this).setEnabled(menuEnabled);

		new MenuItem(menu, SWT.SEPARATOR);

		// Check item, so its tick can mirror the widget's current word wrap.
		MenuItem wordWarpItem = makeMenuItem(menu, SWT.CHECK,
				pi.getImage("icons/editor/wordwrap.png"), WORDWRAP, this);
				
		// Skipped when the widget is gone, leaving the item unticked.
		if (styledText != null && styledText.isDisposed() == false)
		wordWarpItem.setSelection(styledText.getWordWrap());
		
		new MenuItem(menu, SWT.SEPARATOR);

		makeMenuItem(menu, pi.getImage("icons/editor/find.png"), FINDDIALOG, this);

		makeMenuItem(menu, pi.getImage("icons/angelus/common/annotation.png"), annotationLabel, this).setEnabled(menuEnabled);
		makeMenuItem(menu, pi.getImage("icons/editor/lineDelete.png"), lineDeleteLabel, this).setEnabled(menuEnabled);
		makeMenuItem(menu, pi.getImage("icons/angelus/Workspace/Rtrim.png"), lineUtilsLabel, this).setEnabled(menuEnabled);
	}

	/**
	 * Shortcut for a plain push item.
	 */
	public MenuItem makeMenuItem(Menu menu, Image image, String text, SelectionListener listener) {
		return makeMenuItem(menu, SWT.PUSH, image, text, listener);
	}

	public MenuItem makeMenuItem(Menu menu, int style, Image image, String text,
			SelectionListener listener) {
		MenuItem menuItem = new MenuItem(menu, style);
		menuItem.addSelectionListener(listener);
		menuItem.setText(text);

		// A null image leaves the item text-only.
		if (image != null)
			menuItem.setImage(image);
		return menuItem;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only menu items are handled; text that matches no label does nothing.
		if (e.getSource() instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) e.getSource();
			String command = menuItem.getText();

			if (command.equals(annotationLabel)) {
				commentProcress();
			} else if (command.equals(lineDeleteLabel)) {
				textLineDelete();
			} else if (command.equals(undoLabel)) {
				undo();
			} else if (command.equals(redoLabel)) {
				redo();
			} else if (command.equals(FINDDIALOG)) {
				openTextFindDialog();
			} else if (command.equals(lineUtilsLabel)) {
				openLineUtilsDialog();
			} else if (command.equals(COPY)) {
				// Clipboard actions call StyledText directly; the other commands go to inherited
				// helpers.
				styledText.copy();
			} else if (command.equals(pasteLabel)) {
				styledText.paste();
			} else if (command.equals(cutLabel)) {
				styledText.cut();
			} else if (command.equals(SELECTALL)) {
				allSelect();
			} else if (command.equals(WORDWRAP)) {
				// Flips the widget's wrap state; the menu tick is refreshed when the next menu is
				// built.
				WordWrap();
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
