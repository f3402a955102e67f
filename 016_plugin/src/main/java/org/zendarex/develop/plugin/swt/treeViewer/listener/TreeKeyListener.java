/*
 * Opens a find dialog for a JFace tree viewer when Ctrl+F is pressed on its tree. The listener
 * must be added to the viewer's Tree control, because key events from any other source are
 * ignored.
 */
package org.zendarex.develop.plugin.swt.treeViewer.listener;

import org.zendarex.develop.plugin.dialog.TreeFindDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Tree;

public class TreeKeyListener extends KeyAdapter
{
	private TreeViewer viewer = null;	

	public TreeKeyListener(TreeViewer viewer)
	{
		this.viewer = viewer;
	}	
	
	public void keyPressed(KeyEvent e)
	{
		super.keyPressed(e);

		if(e.getSource() instanceof Tree)
		{
			if(viewer!=null)
			{
				// Exact equality means any extra modifier, such as Ctrl+Shift, skips the shortcut.
				if(e.stateMask==SWT.CTRL)
				{
					switch(e.keyCode)
					{
						case 102:		// CTRL + F
								TreeFindDialog dialog = new TreeFindDialog(viewer.getControl().getShell());
								dialog.setTreeViewer(viewer);
								dialog.open();
								break;					
					}					
				}
			}						
		}
	}
}
