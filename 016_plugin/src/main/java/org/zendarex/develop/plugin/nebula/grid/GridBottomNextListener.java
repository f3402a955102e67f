/*
 * Calls the abstract performNext when the user reaches the bottom of a grid. Reaching the bottom
 * is detected either from the grid's vertical scroll bar or from an arrow-down or page-down key
 * when the last selected row has no visible row after it. prevBottomNext blocks repeat calls until
 * an event away from the bottom clears it. With once set, the listener removes itself from the
 * bar's selection listeners and the grid's key listeners after the first call. The same instance
 * is meant to listen on both the vertical bar and the grid.
 */
package org.zendarex.develop.plugin.nebula.grid;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Class implements listener on grid's vertical scrollbar
 * and performs provided action when user reach end of grid's content
 * @category Scrollbars
 *
 */
public abstract class GridBottomNextListener extends SelectionAdapter implements KeyListener {

	/**
	 * When true, detachFrom runs right after the first performNext.
	 */
	private boolean once = false;
	/**
	 * True while the bottom has already been handled, so a second bottom event calls nothing.
	 */
	private boolean prevBottomNext = false;

	/**
	 * Constructor
	 */
	public GridBottomNextListener() {
	}

	/**
	 * Constructor
	 * @param once - if true then listeners will detach after first next action
	 */
	public GridBottomNextListener(boolean once) {
		this.once = once;
	}

	/**
	 * @param grid
	 * Perform next action
	 */
	public abstract void performNext(Grid grid);

	@Override
	public void widgetSelected(SelectionEvent e) {
		super.widgetSelected(e);
		if (e.getSource() instanceof ScrollBar) {
			// Only downward, drag and no-detail scrolls are checked; any other detail, such as
			// ARROW_UP, clears the flag.
			switch (e.detail) {
			case SWT.NONE:
			case SWT.ARROW_DOWN:
			case SWT.PAGE_DOWN:
			case SWT.DRAG:
				ScrollBar bar = (ScrollBar)e.getSource();
				if (bar != null) {
					int maximun = bar.getMaximum();
					int selection = bar.getSelection();
					int pageincrement = bar.getPageIncrement();
					// Bottom means selection plus page increment equals maximum exactly. For
					// example, maximum 100, page 20 and selection 80 trigger the call, while
					// selection 79 clears the flag.
					if (maximun == pageincrement + selection) {
						if (!prevBottomNext) {
							// The bar's parent is cast to Grid, so the listener must only be added
							// to a grid's bar.
							this.performNext(((Grid)bar.getParent()));
							if (this.isOnce())
								detachFrom((Grid)bar.getParent());
							prevBottomNext = true;
						}
					} else
						prevBottomNext = false;
				}
				break;
			default:
				prevBottomNext = false;
			}
		} else
			prevBottomNext = false;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getSource() instanceof Grid) {
			switch (e.keyCode) {
			case SWT.ARROW_DOWN:
			case SWT.PAGE_DOWN:
				Grid grid = (Grid)e.getSource();
				GridItem[] items = grid.getSelection();
				if (items.length > 0) {
					// The bottom is reached when no visible row follows the last selected one. An
					// empty selection leaves the flag unchanged.
					if (grid.getNextVisibleItem(items[items.length - 1]) == null) {
						if (!prevBottomNext) {
							this.performNext(grid);
							if (this.isOnce())
								detachFrom(grid);
							prevBottomNext = true;
						}
					} else
						prevBottomNext = false;
				}
				break;
			default:
				prevBottomNext = false;
				break;
			}
		} else
			prevBottomNext = false;
	}

	public void keyReleased(KeyEvent e) {
	}

	private void detachFrom(Grid grid) {
		try {
			// Any exception during removal is printed and not thrown.
			grid.getVerticalBar().removeSelectionListener(this);
			grid.removeKeyListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isOnce() {
		return once;
	}

	public void setOnce(boolean once) {
		this.once = once;
	}

	public boolean isPrevBottomNext() {
		return prevBottomNext;
	}

	/**
	 * Setting this to false allows the next bottom event to call performNext again.
	 */
	public void setPrevBottomNext(boolean prevBottomNext) {
		this.prevBottomNext = prevBottomNext;
	}
}
