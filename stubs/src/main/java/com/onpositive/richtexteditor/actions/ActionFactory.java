// Stands in for the onpositive rich-text editor's ActionFactory (no registry serves that editor): the
// formatting actions of a rich text viewer (bold, italic, underline, strike-through over the
// selection or the word at the caret; lists, alignment and indent of the selected lines; named font
// styles), checked to match the style at the caret as the selection moves.
package com.onpositive.richtexteditor.actions;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.FontStyle;
import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.viewer.RichTextViewer;

public class ActionFactory implements ISelectionChangedListener {

	public final LayerManager manager;
	public final RichTextViewer viewer;
	public ArrayList<IContributionItem> resList;

	private IAction boldAction;
	private IAction italicAction;
	private IAction underlineAction;
	private IAction strikeThroughAction;
	private IAction bulletedListAction;
	private IAction numberedListAction;
	private IAction alignLeftAction;
	private IAction alignCenterAction;
	private IAction alignRightAction;
	private IAction alignJustifyAction;
	private IAction increaseIndentAction;
	private IAction decreaseIndentAction;
	private IAction customizeFontStyleAction;

	public ActionFactory(LayerManager manager, RichTextViewer viewer) {
		this.manager = manager;
		this.viewer = viewer;
	}

	public void initContainers() {
		resList = new ArrayList<>();
	}

	public ArrayList<IContributionItem> createActionsList() {
		resList = new ArrayList<>();
		for (IAction action : new IAction[] { getBoldAction(), getItalicAction(), getUnderlineAction(),
				getStrikeThroughAction(), null, getBulletedListAction(), getNumberedListAction(), null,
				getAlignLeftAction(), getAlignCenterAction(), getAlignRightAction(), getAlignJustifyAction(), null,
				getDecreaseFirstLineIndentAction(), getIncreaseFirstLineIndentAction(), getCustomizeFontStyleAction() }) {
			resList.add(action == null ? new Separator() : new ActionContributionItem(action));
		}
		return resList;
	}

	public IAction getBoldAction() {
		if (boldAction == null) {
			boldAction = styleAction("Bold", FontStyle.BOLD);
		}
		return boldAction;
	}

	public IAction getItalicAction() {
		if (italicAction == null) {
			italicAction = styleAction("Italic", FontStyle.ITALIC);
		}
		return italicAction;
	}

	public IAction getUnderlineAction() {
		if (underlineAction == null) {
			underlineAction = styleAction("Underline", FontStyle.UNDERLINED);
		}
		return underlineAction;
	}

	public IAction getStrikeThroughAction() {
		if (strikeThroughAction == null) {
			strikeThroughAction = styleAction("Strike through", FontStyle.STRIKETHROUGH);
		}
		return strikeThroughAction;
	}

	public IAction getBulletedListAction() {
		if (bulletedListAction == null) {
			bulletedListAction = listAction("Bulleted list", ST.BULLET_DOT);
		}
		return bulletedListAction;
	}

	public IAction getNumberedListAction() {
		if (numberedListAction == null) {
			numberedListAction = listAction("Numbered list", ST.BULLET_NUMBER);
		}
		return numberedListAction;
	}

	public IAction getAlignLeftAction() {
		if (alignLeftAction == null) {
			alignLeftAction = alignAction("Align left", SWT.LEFT);
		}
		return alignLeftAction;
	}

	public IAction getAlignCenterAction() {
		if (alignCenterAction == null) {
			alignCenterAction = alignAction("Center", SWT.CENTER);
		}
		return alignCenterAction;
	}

	public IAction getAlignRightAction() {
		if (alignRightAction == null) {
			alignRightAction = alignAction("Align right", SWT.RIGHT);
		}
		return alignRightAction;
	}

	public IAction getAlignJustifyAction() {
		if (alignJustifyAction == null) {
			alignJustifyAction = alignAction("Justify", SWT.FILL);
		}
		return alignJustifyAction;
	}

	public IAction getIncreaseFirstLineIndentAction() {
		if (increaseIndentAction == null) {
			increaseIndentAction = indentAction("Increase indent", 1);
		}
		return increaseIndentAction;
	}

	public IAction getDecreaseFirstLineIndentAction() {
		if (decreaseIndentAction == null) {
			decreaseIndentAction = indentAction("Decrease indent", -1);
		}
		return decreaseIndentAction;
	}

	/** A drop-down of the named font styles; the one chosen is set on the selected lines. */
	public IAction getCustomizeFontStyleAction() {
		if (customizeFontStyleAction == null) {
			customizeFontStyleAction = new Action("Font style", IAction.AS_DROP_DOWN_MENU) {
				@Override
				public void run() {
					Menu menu = getMenuCreator().getMenu(text());
					menu.setLocation(text().toDisplay(text().getCaret().getLocation()));
					menu.setVisible(true);
				}
			};
			customizeFontStyleAction.setMenuCreator(new IMenuCreator() {
				private Menu menu;

				@Override
				public Menu getMenu(Control parent) {
					dispose();
					menu = new Menu(parent);
					fill(menu);
					return menu;
				}

				@Override
				public Menu getMenu(Menu parent) {
					Menu sub = new Menu(parent);
					fill(sub);
					return sub;
				}

				private void fill(Menu m) {
					for (FontStyle style : manager.getFontStyleManager().getFontStyles()) {
						MenuItem item = new MenuItem(m, SWT.PUSH);
						item.setText(style.getFontDataName());
						item.addListener(SWT.Selection, e -> applyFontStyle(style));
					}
				}

				@Override
				public void dispose() {
					if (menu != null) {
						menu.dispose();
						menu = null;
					}
				}
			});
		}
		return customizeFontStyleAction;
	}

	/** Checks the actions to match the style and lines of the selection. */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		Point sel = text().getSelectionRange();
		BasePartition sum = manager.defineSumStylePartition(sel.x, sel.y).getSumPartition();
		setChecked(boldAction, sum.isBold());
		setChecked(italicAction, sum.isItalic());
		setChecked(underlineAction, sum.isUnderlined());
		setChecked(strikeThroughAction, sum.isStrikethrough());
		int kind = manager.getLineList(text().getLineAtOffset(sel.x));
		setChecked(bulletedListAction, kind == ST.BULLET_DOT);
		setChecked(numberedListAction, kind == ST.BULLET_NUMBER);
	}

	private static void setChecked(IAction action, boolean checked) {
		if (action != null) {
			action.setChecked(checked);
		}
	}

	private StyledText text() {
		return viewer.getTextWidget();
	}

	private IAction styleAction(String label, final int bit) {
		return new Action(label, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				Point range = selectionOrWord();
				manager.getLayer().fontStyleCommand(new FontStyle(bit), range.x, range.y, isChecked());
			}
		};
	}

	private IAction listAction(String label, final int kind) {
		return new Action(label, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				Point lines = selectedLines();
				manager.setLineList(lines.x, lines.y, isChecked() ? kind : 0);
			}
		};
	}

	private IAction alignAction(String label, final int alignment) {
		return new Action(label) {
			@Override
			public void run() {
				Point lines = selectedLines();
				manager.setLineAlignment(lines.x, lines.y, alignment);
			}
		};
	}

	private IAction indentAction(String label, final int step) {
		return new Action(label) {
			@Override
			public void run() {
				Point lines = selectedLines();
				for (int line = lines.x; line < lines.x + lines.y; line++) {
					int level = text().getLineIndent(line) / LayerManager.INDENT_STEP + step;
					manager.setLineIndentLevel(line, 1, level);
				}
			}
		};
	}

	private void applyFontStyle(FontStyle style) {
		Point lines = selectedLines();
		int start = text().getOffsetAtLine(lines.x);
		int last = lines.x + lines.y - 1;
		int end = text().getOffsetAtLine(last) + text().getLine(last).length();
		boolean normal = FontStyleManager.NORMAL_FONT_NAME.equals(style.getFontDataName());
		manager.getLayer().fontStyleCommand(style, start, end - start, !normal);
	}

	/** (first line, line count) of the selection. */
	private Point selectedLines() {
		Point sel = text().getSelectionRange();
		int first = text().getLineAtOffset(sel.x);
		int last = text().getLineAtOffset(sel.x + sel.y);
		if (last > first && text().getOffsetAtLine(last) == sel.x + sel.y) {
			last--;
		}
		return new Point(first, last - first + 1);
	}

	/** (offset, length) of the selection, or of the word at the caret when nothing is selected. */
	private Point selectionOrWord() {
		Point sel = text().getSelectionRange();
		if (sel.y > 0) {
			return sel;
		}
		String all = text().getText();
		int start = sel.x;
		int end = sel.x;
		while (start > 0 && Character.isLetterOrDigit(all.charAt(start - 1))) {
			start--;
		}
		while (end < all.length() && Character.isLetterOrDigit(all.charAt(end))) {
			end++;
		}
		return new Point(start, end - start);
	}
}
