/*
 * Calls performNext when the user reaches the bottom of a NatTable, either by scrolling its
 * vertical bar or by pressing Down or Page Down with the last row selected. Both paths share
 * prevBottomNext, which is set on arriving at the bottom and cleared by any other event, so
 * performNext runs once per arrival instead of on every event while at the bottom. With once set,
 * the listener removes itself from both the vertical bar and the table after the first call, so it
 * is meant to be added to both.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll;

import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.nebula.nattable.util.DSNatTableUtils;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.coordinate.PositionCoordinate;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class NatTableBottomNextListener extends SelectionAdapter implements KeyListener
{
	private boolean once = false;
	private boolean prevBottomNext = false;//上次判別的底部
	
	public NatTableBottomNextListener()
	{
		
	}
	
	public NatTableBottomNextListener(boolean once)
	{
		this.once = once;
	}
	
	public abstract void performNext(NatTable table);
	
	public void widgetSelected(SelectionEvent e)
	{
		super.widgetSelected(e);
		if(e.getSource() instanceof ScrollBar)
		{
			switch(e.detail)
			{
				// Only these scroll kinds can trigger; any other kind, such as an upward arrow,
				// clears the flag.
				case SWT.NONE:
				case SWT.DRAG:
				case SWT.ARROW_DOWN:
				case SWT.PAGE_DOWN:
					ScrollBar scrollBar = (ScrollBar)e.getSource();
					if(scrollBar != null)
					{
						// Bottom means selection plus page increment equals the maximum; e.g.
						// maximum 100, page increment 20 and selection 80.
						if(scrollBar.getMaximum() == (scrollBar.getSelection() + scrollBar.getPageIncrement()))
						{
							if(!prevBottomNext)
							{
								// The scroll bar's parent is cast to NatTable, so this listener
								// must sit on a NatTable's scroll bar.
								performNext((NatTable)scrollBar.getParent());
								if(isOnce()) removeListeners((NatTable)scrollBar.getParent());
							}
							prevBottomNext = true;
						}
						else
						{
							prevBottomNext = false;
						}
					}
					break;
				default:
					prevBottomNext = false;
					break;
			}
		}
		else
		{
			prevBottomNext = false;
		}
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) 
	{
		if(keyEvent.getSource() instanceof NatTable)
		{
			switch (keyEvent.keyCode) 
			{
				case SWT.ARROW_DOWN:
				case SWT.PAGE_DOWN:
					NatTable natTable = (NatTable)keyEvent.getSource();
					DSNatTable dsNatTable = DSNatTableUtils.getDSNatTable(natTable);
					if(dsNatTable != null)
					{
						SelectionLayer selectionLayer = dsNatTable.getSelectionLayer();
						PositionCoordinate[] positionCoordinates = selectionLayer.getSelectedCellPositions();
						if(positionCoordinates != null && positionCoordinates.length > 0)
						{
							// Only the last entry of the selected cells is checked; e.g. with 50
							// rows, a last selected cell at row position 49 counts as the bottom.
							boolean isBottom = (positionCoordinates[positionCoordinates.length - 1].getRowPosition() + 1) == selectionLayer.getRowCount();
							
							if(isBottom)
							{
								if(!prevBottomNext)
								{
									performNext(natTable);
									if(isOnce()) removeListeners(natTable);
								}
								prevBottomNext = true;
							}
							else
							{
								prevBottomNext = false;
							}
						}
					}
					break;
				default:
					prevBottomNext = false;
					break;
			}
		}
		else
		{
			prevBottomNext = false;
		}
	}
	
	private void removeListeners(NatTable table)
	{
		try
		{
			table.getVerticalBar().removeSelectionListener(this);
			table.removeKeyListener(this);
		}
		catch(Exception e)
		{
			// A failure to detach is printed and swallowed; performNext has already run by this
			// point.
			e.printStackTrace();
		}
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		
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

	public void setPrevBottomNext(boolean prevBottomNext) {
		this.prevBottomNext = prevBottomNext;
	}
}
