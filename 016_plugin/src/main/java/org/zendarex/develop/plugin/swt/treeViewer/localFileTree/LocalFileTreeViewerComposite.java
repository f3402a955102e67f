/*
 * Wraps a single-selection JFace tree viewer of the local file system in a zero-margin grid-layout
 * composite. The tree shows nothing until setInput is called; it fills the top level with special
 * folders or a backslash entry, then adds the file system roots. Double-clicking a folder
 * collapses or expands it, and setSelectionPath expands down to a path and selects it; both go
 * through revealFile and expandParents. getSelectionPath reports the selected folder, or the
 * parent folder of a selected file.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zendarex.develop.framework.misc.win32.registry.RegQuery;
import org.zendarex.develop.plugin.dialog.MessageDialog;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.swt.treeViewer.localFileTree.sorter.FolderFirstSorter;
import org.zendarex.develop.plugin.swt.treeViewer.localFileTree.provider.FileTreeContentProvider;
import org.zendarex.develop.plugin.swt.treeViewer.localFileTree.provider.FileTreeLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class LocalFileTreeViewerComposite extends Composite
{
	private TreeViewer treeViewer = null;
	
	public LocalFileTreeViewerComposite(Composite parent, int style, boolean multiSelection)
	{
		super(parent, style);
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
				
		createViewer(this, multiSelection);
	}
	
	private void createViewer(Composite parent, boolean multiSelection)
	{
		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER);			
		treeViewer.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		ResourceFactory.applyTreeColor(treeViewer.getControl());
		ResourceFactory.applyFont(treeViewer.getControl(), "BASE_TEXT_FONT");			

		treeViewer.setContentProvider(new FileTreeContentProvider());
		treeViewer.setLabelProvider(new FileTreeLabelProvider());
		// Folders get category 0 and files category 1, so within each level folders are listed
		// first.
		treeViewer.setSorter(new FolderFirstSorter());
		treeViewer.getControl().addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				ISelection selection = treeViewer.getSelection();
				// Only the first selected element is used.
				Object obejct = ((IStructuredSelection)selection).getFirstElement();
				
				if(obejct instanceof File)
				{
					File file = (File)obejct;
					if(file.isDirectory()) {
						// isExpandable asks the content provider's hasChildren, so a double click
						// on an empty or unreadable folder does nothing.
						if(treeViewer.isExpandable(file)) {
							if(treeViewer.getExpandedState(file)) {
								treeViewer.setExpandedState(file, false);
							} else {
								// With isFolder true, revealFile expands the parents and the
								// folder itself by one level but leaves the current selection
								// unchanged.
								revealFile(treeViewer, (File)file, true);
							}
						}
					}
				}
			}
		});			
	}
	
	/**
	 * Expands the tree down to filePath and, unless isFolder is set, makes its item the only
	 * selection and scrolls it to the top. Returns true when the path exists. A missing path shows
	 * an error dialog and returns false, and any exception is swallowed, which also returns false.
	 */
	private boolean revealFile(TreeViewer viewer, File filePath, boolean isFolder)
	{		
		try
		{
			boolean result = false;			
			String path = filePath.getPath();
			
			if(filePath!=null && filePath.exists() && (filePath.isDirectory() || filePath.isFile()))
			{
				expandParents(viewer, filePath);
				// testFindItem only finds items that have already been created, so it gives null
				// when no item was created for the path, for example a path outside every
				// top-level entry.
				Widget item = viewer.testFindItem(filePath);
				
				if(item!=null)
				{
					if(!isFolder)
					{
						// A Tree match means the element is the viewer's input itself, so no item
						// is selected.
						if(item instanceof Tree)
						{
							System.out.println("selection tree");							
						}
						else if(item instanceof TreeItem)
						{
							viewer.getTree().deselectAll();
							viewer.getTree().select((TreeItem)item);
							viewer.getTree().setTopItem((TreeItem)item);
						}
					}					
				}
				// A null property list makes the viewer refresh both the label and the icon of the
				// element.
				viewer.update(filePath, null);
				result = true;
			}else{				
				MessageDialog.openError(getShell(), path, path+" \ufffd\ufffd\u03b8\ufffd \u00e3\ufffd\ufffd \ufffd\ufffd\ufffd\u07fd\ufffd\ufffd\u03f4\ufffd.");
				result = false;
			}
			return result;
		}
		catch(Exception e)
		{}
		return false;
	}
	
	/**
	 * Walks up with getParentFile until it reaches an already-created item, then expands one level
	 * at each step on the way back down, ending with the file itself. For example, with only C:\
	 * created, C:\a\b expands C:\, then C:\a, then C:\a\b. The recursion stops when getParentFile
	 * returns null.
	 */
	private void expandParents(TreeViewer viewer, File file)
	{
		if(file!=null)
		{
			Widget item = viewer.testFindItem(file);
			
			if(item!=null)
			{
				if(!viewer.getExpandedState(item))
				{
					viewer.expandToLevel(file, 1);
				}
			}
			else
			{
				expandParents(viewer, file.getParentFile());
				viewer.expandToLevel(file, 1);
			}
		}			
	}
	
	/**
	 * The input is a File[], so the content provider's array branch returns it unchanged as the
	 * top level of the tree.
	 */
	public void setInput()
	{
		List<File> input = new ArrayList<File>();
		File dummyFile = new File("\\"); 
		
		// Case-insensitive test for "WINDOWS" anywhere in os.name.
		String os = System.getProperty("os.name").toUpperCase();
		if(os.indexOf("WINDOWS".toUpperCase())!=-1)
		{
			input.addAll(getSpecialFolders());
		}
		else
		{
			input.add(dummyFile);
		}
		
		//Local File Roots
		input.addAll(Arrays.asList(File.listRoots()));
		treeViewer.setInput(input.toArray(new File[input.size()]));
	}
	
	/**
	 * Reads the Desktop and Personal values from the current user's Shell Folders registry key, in
	 * that order.
	 */
	private List<File> getSpecialFolders()
	{
		List<File> files = new ArrayList<File>();
		String userDesktopFolder = RegQuery.getWin32Registry("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Desktop");
		files.add(new File(userDesktopFolder));
		
		String myDocumentFolder = RegQuery.getWin32Registry("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Personal");
		files.add(new File(myDocumentFolder));
		return files;
	}

	public void addSelectionChangeListener(ISelectionChangedListener listener)
	{
		treeViewer.addSelectionChangedListener(listener);
	}
	
	/**
	 * Returns null when nothing is selected or the first element is not a File. For a selected
	 * file it returns the parent directory, for example C:\a\b.txt gives C:\a.
	 */
	public String getSelectionPath()
	{
		String path = null;
		
		ISelection selection = treeViewer.getSelection();
		if(!selection.isEmpty())
		{
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if(obj instanceof File)
			{
				File file = (File)obj;
				if(file.isDirectory())
				{
					path = file.getPath();
				}
				else
				{
					path = file.getParent();
				}
			}
	
		}
		return path;
	}
	
	public void setSelectionPath(String path)
	{
		// A null or blank path falls back to the Desktop folder read from the registry.
		if(path==null || path.trim().length()==0)
		{
			path = RegQuery.getWin32Registry("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Desktop");
		}
		// With isFolder false, the item for the path is selected and scrolled to the top.
		revealFile(treeViewer, new File(path), false);
	}
}
