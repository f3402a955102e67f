/*
 * Hosts a JFace TreeViewer in an SWT composite and drives it from an FTP_Action's node tree.
 * setFtpAction must be called before setTreeInput or any user event, since the handlers use it.
 * Children load one level ahead: when a node is expanded or double-clicked, each of its directory
 * children is cleared and relisted from the server, so expand arrows appear for folders that have
 * content. Double-clicking the shared ".." node rebuilds the invisible root around the parent of
 * the current directory. getSelectionPath and setSelectionPath convert between the viewer's
 * selection and remote directory paths.
 */
package org.zendarex.develop.plugin.ftp;

import org.apache.commons.net.ftp.FTPFile;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.ftp.sorter.FtpViewerSorter;
import org.zendarex.develop.plugin.ftp.provider.FtpViewContentProvider;
import org.zendarex.develop.plugin.ftp.provider.FtpViewLabelProvider;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

public class FTP_TreeViewerComposite extends Composite {
	private TreeViewer viewer = null;
	private FTP_Action ftpAction;
	
	public FTP_TreeViewerComposite(Composite parent, int style, boolean multiSelectionMode) {
		super(parent, style);

		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		super.setLayout(gl);
		super.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createViewer(this, multiSelectionMode);
	}

	private void createViewer(Composite parent, boolean multiSelectionMode) {
		int style = SWT.H_SCROLL | SWT.V_SCROLL;
		// multiSelectionMode chooses between SWT.MULTI and SWT.SINGLE selection.
		if(multiSelectionMode)
			style |= SWT.MULTI;
		else
			style |= SWT.SINGLE;
				
		viewer = new TreeViewer(parent, style);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		ResourceFactory.applyTreeColor(viewer.getControl());		
		ResourceFactory.applyFont(viewer.getControl(), "BASE_TEXT_FONT");
		
		viewer.setContentProvider(new FtpViewContentProvider());
		viewer.setLabelProvider(new FtpViewLabelProvider());
		viewer.setSorter(new FtpViewerSorter());
		
		
		viewer.getControl().addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {}

			@Override
			public void mouseDown(MouseEvent arg0) {}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {
				
				ISelection selection = viewer.getSelection();
				if (selection.isEmpty()) {
					return;
				}
				IStructuredSelection ss = (IStructuredSelection)selection;
				// Every element in the tree is assumed to be a TreeObject or one of its
				// subclasses.
				TreeObject obj = (TreeObject)ss.getFirstElement();
			
				// Identity with the shared ".." node from FTP_Action marks a request to move one
				// directory up.
				if(obj.equals(ftpAction.getUpLeverNode()) ){
					TreeParent parent = ftpAction.getInvisibleRoot();
					TreeObject obs[] = parent.getChildren();
					TreeParent realParent = null;
					
					// Keeps the last TreeParent among the root's children as the directory
					// currently shown.
					for(int ii=0;ii < obs.length; ii++){
						if(obs[ii]  instanceof TreeParent)
							realParent = (TreeParent)obs[ii];
					}
					TreeParent upLeverNode = null;
					if(realParent != null){
						String path = realParent.getPath();
						
						// For a path "/a/b/c", the first cut gives "/a/b" and the second gives
						// name "b" and upPath "/a"; with no slash at all, name and upPath stay
						// empty.
						int sepIdx = path.lastIndexOf("/");
						String name = "";
						String upPath = "";
						if(sepIdx != -1){
							String upLeverPath = path.substring(0, sepIdx);
							sepIdx = upLeverPath.lastIndexOf("/");
							if(sepIdx != -1){
								name = upLeverPath.substring(sepIdx).replaceFirst("/", "");
								upPath = upLeverPath.substring(0, sepIdx);
								
							}else{
								name = "";
								upPath = "";
							}
						}
						parent.init();	// remove all children
						FTPFile rootFile = new FTPFile();
						rootFile.setName(name);
						upLeverNode = new TreeParent(rootFile, upPath);
						upLeverNode.setParent(parent);
						upLeverNode.setDirectory(true);
						
						try {
							
							// A listing failure is only printed; the new node is still added,
							// possibly with no children.
							ftpAction.makeTreeNode(upLeverNode);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						parent.addChild(upLeverNode);
						
						setTreeInput(parent);
						
					}
					
					return;
				}
				
				
				// Loading happens before toggling, because loadChildren only reloads while the
				// node is still collapsed.
				loadChildren(obj);

				boolean isExpanded = viewer.getExpandedState(obj);
				if (isExpanded == false) {
					viewer.setExpandedState(obj, true);

				} else {
					viewer.setExpandedState(obj, false);
				}

			}
		});

		viewer.addTreeListener(new ITreeViewerListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent eEvent) {

				TreeObject expandParent = (TreeObject) eEvent.getElement();
				loadChildren(expandParent);

				// The refresh is deferred until after the expansion event finishes, so the viewer
				// shows the grandchildren just loaded.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						viewer.refresh();
					}
				});

			}

			@Override
			public void treeCollapsed(TreeExpansionEvent arg0) {

			}

		});
	}

	// on expand tree event, load all child node added
	private void loadChildren(TreeObject expandParent) {
		if (expandParent instanceof TreeParent) {
			boolean isExpanded = viewer.getExpandedState(expandParent);
			TreeParent childrenContainer = (TreeParent) expandParent;

			if (isExpanded == false) {
				try {
					for (int i = 0; i < childrenContainer.getChildren().length; i++) {
						TreeObject subLayer = childrenContainer.getChildren()[i];
						if (subLayer instanceof TreeParent) {
							((TreeParent)subLayer).init();
							ftpAction.makeTreeNode((TreeParent)subLayer);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return;
	}

	public void setTreeInput(TreeParent parent) {
		// Clearing the input first makes the viewer drop its cached items before the new tree is
		// shown.
		viewer.setInput(null);
		viewer.setInput(parent);

		TreeObject firstChild = null;
		if (parent.getChildren() != null && parent.getChildren().length > 0) {
			firstChild = parent.getChildren()[0];
		}

		if (firstChild.getName() != null) {
			loadChildren(firstChild);
			if (viewer.isExpandable(firstChild)) {
				viewer.setExpandedState(firstChild, true);
			}
		}
		
		// The ".." entry is added only below a named directory: the server-root node from loadRoot
		// has the empty name, so it gets none.
		if(firstChild.getName() != null
				&& ! firstChild.getName().equals("/")
				&& firstChild.getName().length() > 0
				){
			viewer.add(parent, ftpAction.getUpLeverNode());
		}
		
	}
	
	public void setFtpAction(FTP_Action ftpAction) {
		this.ftpAction = ftpAction;
	}
	
	/**
	 * Returns null for an empty selection or for the ".." node.
	 */
	public String getSelectionPath() {
		String ret = null;
		
		ISelection selection = viewer.getSelection();
		if (selection.isEmpty()) {
			return ret;
		}
		
		IStructuredSelection ss = (IStructuredSelection)selection;
		Object obj = ss.getFirstElement();
		
		if(obj.equals(ftpAction.getUpLeverNode())){
			return ret; // null
		}
		
		if(obj instanceof TreeParent){
			TreeParent selectionNode = (TreeParent)obj;
			ret = selectionNode.getPath();
			
		}else if (obj instanceof TreeObject){
			TreeObject selectionNode = (TreeObject)obj;
			// Cuts a file's path at the last occurrence of its name, so path "/pub/a.txt" with
			// name "a.txt" gives "/pub/".
			int nameIndex = selectionNode.getPath().lastIndexOf(selectionNode.getName());
			ret = selectionNode.getPath().substring(0, nameIndex);
		}
		
		return ret;
	}
	
	public void addSelectionChangeListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);		
	}
	
	/**
	 * Walks down from the invisible root, expanding each directory whose path matches the prefix
	 * built so far, and selects the node only if the final segment matched a directory.
	 */
	public void setSelectionPath(String path) {
		if(path == null || path .trim().length() <= 0) 
			return;
		
		StringBuffer dirPath = new StringBuffer("/");
		
		// "pub/docs" gives ["pub","docs"], while "/pub/docs" gives a leading "" that leaves the
		// prefix at "/" and so first matches the root node.
		String [] paths = path.split("\\/");
		
		TreeParent current = ftpAction.getInvisibleRoot();
		TreeObject selectionCustomer = null; 
		
		for(int i=0; i < paths.length && current != null; i++){
			String findPath = "";
			
			// True only while the prefix is still exactly "/", which keeps a double slash out of
			// the joined path.
			if(dirPath.indexOf("/") == dirPath.length() -1){
				dirPath.append(paths[i]);
			}else{
				dirPath.append("/" + paths[i]);
			}
			
			
			findPath = dirPath.toString();
			
			TreeObject [] children = current.getChildren();
			
			for(int j=0; j < children.length; j++){
				TreeObject node = children[j];
				if(findPath.equals(node.getPath())){
					if(node instanceof TreeParent){
						loadChildren(node);	// 자식 로드
						viewer.setExpandedState(node, true);	// 확장
						current = (TreeParent)node;
						
						if(i == paths.length -1  ){
							selectionCustomer = node;
						}
						
						break;
						
					}else if (node instanceof TreeObject){
						// 부모가 아닌 경우 이 단계의 탐색을 중단한다.
						break;
					}
				}
			}
		}

		// 항목을 선택한다.
		if(selectionCustomer != null){
			// testFindItem is the JFace hook that returns the tree widget item for a model
			// element.
			TreeItem selectionItem = (TreeItem) viewer.testFindItem(selectionCustomer);
			viewer.getTree().setSelection(selectionItem);
			viewer.getTree().setTopItem(selectionItem);
		}
		
	}

}
