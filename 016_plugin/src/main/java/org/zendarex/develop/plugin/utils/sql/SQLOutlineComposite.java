/*
 * Shows an SQL statement as an outline tree, with a search box and expand, collapse and auto-sync
 * buttons above it. setSQL picks a parser by statement type, parses with error recovery, and feeds
 * either an Outline tree or an Outline2 tree to the TreeViewer. The inner content and label
 * providers handle both node kinds. Typing in the search box walks the current input, sets the
 * emphasis flag on nodes whose text contains the keyword, and refreshes so the label provider
 * repaints them. The selected node's text can be copied through a context menu built on first use,
 * or with Ctrl+C.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.util.ArrayList;
import java.util.List;

import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.develop.plugin.swt.clipboard.ClipBoard;
import org.zendarex.sql.parser.ParserFactory;
import org.zendarex.sql.parser.sql.core.ast.AST;
import org.zendarex.sql.parser.sql.core.ast.base.Node;
import org.zendarex.sql.parser.sql.core.ast.outline.O_DmlTableExpressionClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_SubqueryFactoringClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_TableReference;
import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;
import org.zendarex.sql.parser.sql.core.ast2.AST2;
import org.zendarex.sql.parser.sql.core.ast2.base.Node2;
import org.zendarex.sql.parser.sql.core.ast2.outline.Outline2;
import org.zendarex.sql.parser.sql.core.base.ISQLParser;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SQLOutlineComposite extends Composite implements SelectionListener {
	/**
	 * Set when the context menu is first built. The menu's selection listener compares the event
	 * source with this field.
	 */
	private MenuItem copyMenuItem;
	private Text searchText;
	private ToolBar autoSyncBar;
	private ToolItem autoSyncItem;
	private ToolBar expandBar;
	private ToolItem expandAllItem;
	private ToolItem collapseAllItem;
	private TreeViewer treeViewer;
	/**
	 * Plain value kept for callers through getStartOffset and setStartOffset.
	 */
	private int startOffset = 0;

	public SQLOutlineComposite(Composite parent, int style) {
		super(parent, style);

		// Uses three columns: the sync button, the search box taking the remaining width, and the
		// expand and collapse buttons. The tree goes on its own row below them.
		GridLayout layout = new GridLayout(3, false);
		layout.marginLeft = 1;
		layout.marginRight = 1;
		layout.marginTop = 1;
		layout.marginBottom = 1;
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		layout.horizontalSpacing = 2;
		layout.verticalSpacing = 2;
		this.setLayout(layout);

		// The order of creation decides which column each control takes, so reordering these calls
		// rearranges the layout.
		this.createAutoSyncBar(this);
		this.createSearchText(this);
		this.createExpandBar(this);
		this.createTreeViewer(this);

		// 字体设置
		ResourceFactory.applyFontStyle(treeViewer.getTree(), "BASE_TEXT_FONT");
	}

	private void createAutoSyncBar(Composite parent) {
		autoSyncBar = new ToolBar(parent, SWT.FLAT);
		GridData data = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		autoSyncBar.setLayoutData(data);

		autoSyncItem = new ToolItem(autoSyncBar, SWT.CHECK);
		autoSyncItem.setToolTipText("Auto Synchronus");
		autoSyncItem.setImage(ImageFactory.getInstance().getImage("icons/angelus/common/link.png"));
		autoSyncItem.addSelectionListener(this);
		// Starts selected, so isAutoSynchronous returns true until the user turns it off.
		autoSyncItem.setSelection(true);
	}

	private void createSearchText(Composite parent) {
		searchText = new Text(parent, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH);
		searchText.setToolTipText("Search");
		searchText.setMessage("Search");
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		searchText.setLayoutData(data);

		// Searches on every key release, so the tree updates while the user types.
		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				String keyword = searchText.getText();

				// An empty box re-runs the marking pass with a fixed word instead of the typed
				// text, then refreshes so the backgrounds are recomputed.
				if (keyword == null || keyword.length() <= 0) {
					// no match,clear search
					findMatches("Clear");
					treeViewer.refresh();
				} else {
					// find matches
					List matchPath = findMatches(keyword);
					if (matchPath == null || matchPath.size() <= 0) {
						// no Text match
						treeViewer.refresh();
					} else {
						// Expands the viewer along each match before a single refresh repaints the
						// emphasis colours.
						for (int i = 0; i < matchPath.size(); i++) {
							// expand tree path
							treeViewer.expandToLevel(matchPath.get(i), 0);
						}
						treeViewer.refresh();
					}
				}
			}
		});
	}

	/**
	 * Uppercases the keyword once, so markMatches can compare it with uppercased node text and the
	 * search ignores case. An input that is neither an Outline2 nor an Outline, including null,
	 * gives an empty list.
	 */
	private List findMatches(String match) {
		List list = new ArrayList();

		if (treeViewer.getInput() instanceof Outline2) {
			Outline2 root = (Outline2) treeViewer.getInput();
			markMatches(match.toUpperCase(), root, list);
		} else if (treeViewer.getInput() instanceof Outline) {
			Outline root = (Outline) treeViewer.getInput();
			markMatches(match.toUpperCase(), root, list);
		}

		return list;
	}

	// 搜索关键字：遍历树并标记所有的搜索匹配节点
	private void markMatches(String match, Outline2 root, List matchPath) {
		// Walks depth-first, visiting each parent before its children. Every visited node has its
		// emphasis cleared and set again only if its text contains the keyword, so earlier
		// highlights disappear. Matches are appended to matchPath in visiting order. Children are
		// cast to Outline2, so each child of an Outline2 node must be one.
		if (root == null || match == null || matchPath == null || root.toString() == null)
			return;

		// set flag
		root.setEmphasis(false);

		// first it self need match
		if (root.toString().toUpperCase().indexOf(match) >= 0) {
			// find me,flag me
			root.setEmphasis(true);
			matchPath.add(root);
		} else {
			root.setEmphasis(false);// I am not matches
		}

		// then handler subnodes
		if (root.isLeaf() == true)
			return;

		Node2[] childs = root.getChildren();

		for (int i = 0; i < childs.length; i++) {
			// scan my child
			markMatches(match, (Outline2) childs[i], matchPath);
		}
	}

	/**
	 * Performs the same walk for the Outline tree, so each child here must be an Outline.
	 */
	private void markMatches(String match, Outline root, List matchPath) {
		if (root == null || match == null || matchPath == null || root.toString() == null)
			return;

		// set flag
		root.setEmphasis(false);

		// first it self need match
		if (root.toString().toUpperCase().indexOf(match) >= 0) {
			// find me,flag me
			root.setEmphasis(true);
			matchPath.add(root);
		} else {
			root.setEmphasis(false);// I am not matches
		}

		// then handler subnodes
		if (root.isLeaf() == true)
			return;

		Node[] childs = root.getChildren();

		for (int i = 0; i < childs.length; i++) {
			// scan my child
			markMatches(match, (Outline) childs[i], matchPath);
		}
	}

	private void createExpandBar(Composite parent) {
		expandBar = new ToolBar(parent, SWT.FLAT);
		GridData data = new GridData(SWT.END, SWT.BEGINNING, false, false);
		expandBar.setLayoutData(data);

		expandAllItem = new ToolItem(expandBar, SWT.PUSH);
		expandAllItem.setToolTipText("Expand All");
		expandAllItem.setImage(ImageFactory.getInstance().getImage("icons/angelus/common/expand_all.gif"));
		expandAllItem.addSelectionListener(this);

		collapseAllItem = new ToolItem(expandBar, SWT.PUSH);
		collapseAllItem.setToolTipText("Collapse All");
		collapseAllItem.setImage(ImageFactory.getInstance().getImage("icons/angelus/common/collapse_all.gif"));
		collapseAllItem.addSelectionListener(this);
	}

	private void createTreeViewer(Composite parent) {
		// SWT.SINGLE limits the selection to one item, which the copy actions read as items[0].
		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		treeViewer.setContentProvider(new SQLOutlineContentProvider());
		treeViewer.setLabelProvider(new SQLOutlineLabelProvider());
		// Shows every new input fully expanded.
		treeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 4;
		Tree tree = treeViewer.getTree();
		tree.setLayoutData(gridData);

		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Button 3 is the right mouse button. The menu is built and attached with setMenu
				// on the first right-click only; later clicks find it through getMenu and just
				// show it.
				if (e.button == 3) {
					Menu contextMenu = tree.getMenu();
					if (contextMenu == null) {
						Menu popupMenu = new Menu(tree.getShell(), SWT.POP_UP);

						SelectionAdapter selectionListener = new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								// Copies the toString text of the selected node, for either of the
								// two outline kinds.
								if (e.getSource().equals(copyMenuItem)) {
									TreeItem[] items = tree.getSelection();
									// only get first
									if (items != null && items.length > 0) {
										if (items[0].getData() instanceof Outline2) {
											ClipBoard.transferTextToClipboard(((Outline2) items[0].getData()).toString());
										} else if (items[0].getData() instanceof Outline) {
											ClipBoard.transferTextToClipboard(((Outline) items[0].getData()).toString());
										}
									}
								}
							}
						};

						copyMenuItem = new MenuItem(popupMenu, SWT.PUSH);
						copyMenuItem.setText("\ufffd\ufffd\ufffd\ufffd");
						copyMenuItem.addSelectionListener(selectionListener);

						tree.setMenu(popupMenu);
						popupMenu.setVisible(true);
					} else {
						contextMenu.setVisible(true);
					}
				}
			}
		});

		tree.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// stateMask must equal SWT.CTRL exactly, so pressing C with Ctrl plus another
				// modifier, such as Shift, does nothing.
				if (e.stateMask == SWT.CTRL) {
					switch (e.keyCode) {
					case 'c':
						TreeItem[] items = tree.getSelection();
						if (items != null && items.length > 0) {
							if (items[0].getData() instanceof Outline2) {
								ClipBoard.transferTextToClipboard(((Outline2) items[0].getData()).toString());
							} else if (items[0].getData() instanceof Outline) {
								ClipBoard.transferTextToClipboard(((Outline) items[0].getData()).toString());
							}
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * sqlType 1 and 2 use parser 1 and take the Outline tree from the AST; any other type uses
	 * parser 3 and the Outline2 tree from the AST2. Error recovery lets a partly invalid statement
	 * still produce an outline.
	 */
	public void setSQL(int sqlType, String sql) {
		AST ast = null;
		ISQLParser sqlParser = null;

		try {
			switch (sqlType) {
			case 1:
			case 2:
				sqlParser = ParserFactory.getSqlParser(1);
				break;
			default:
				sqlParser = ParserFactory.getSqlParser(3);
				break;
			}

			if (sqlParser != null) {
				sqlParser.setEnableErrorRecovery(true);
				ast = sqlParser.parse(sql);
				AST2 ast2 = ast.getAST2();
				
				switch (sqlType) {
				case 1:
				case 2:
					treeViewer.setInput(ast.getOutline());
					break;
				default:
					treeViewer.setInput(ast2.getOutline());
					break;
				}
			}
		} catch (Throwable e) {
			// Any parse failure, even an Error, empties the tree and prints only the first line of
			// the message to standard error. For example, "bad token" followed by a line break and
			// "at ..." prints "bad token". With no separator, or one at index 0, the whole message
			// is printed.
			treeViewer.setInput(null);
			String message = e.getMessage();
			if (message == null) {
				message = e.toString();
			}
			int index = message.indexOf(System.getProperty("line.separator"));
			System.err.println(index > 0 ? message.substring(0, index) : message);
		}
	}

	/**
	 * Listens on the underlying SWT tree rather than on the viewer, and does nothing once the tree
	 * is disposed.
	 */
	public void addTreeSelectionListener(SelectionListener listener) {
		if (listener != null && treeViewer != null && !treeViewer.getTree().isDisposed())
			treeViewer.getTree().addSelectionListener(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		if (listener != null && treeViewer != null && !treeViewer.getTree().isDisposed())
			treeViewer.getTree().removeSelectionListener(listener);
	}

	/**
	 * Receives events from the three tool items, which register this composite as their listener.
	 * The auto-sync item has no action here; its state is read through isAutoSynchronous, and
	 * callers can listen to it through addAutoSyncSelectionListener.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource().equals(expandAllItem)) {
			// expand all
			treeViewer.expandAll();
		} else if (e.getSource().equals(collapseAllItem)) {
			// collapse All
			treeViewer.collapseAll();
		} else if (e.getSource().equals(autoSyncItem)) {
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Accepts both Node and Node2 trees. The input's own children become the top-level items, so
	 * the root node itself is never shown. Null children and unknown elements give an empty array.
	 */
	class SQLOutlineContentProvider implements ITreeContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof Node2) {
				if (((Node2) parentElement).getChildren() == null)
					return new Object[0];
				return ((Node2) parentElement).getChildren();
			} else if (parentElement instanceof Node) {
				if (((Node) parentElement).getChildren() == null)
					return new Object[0];
				return ((Node) parentElement).getChildren();
			}

			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof Node2) {
				return ((Node2) element).getParent();
			} else if (element instanceof Node) {
				return ((Node) element).getParent();
			}

			return null;
		}

		/**
		 * Uses the node's isLeaf flag rather than counting children, so the expand arrow follows
		 * that flag.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof Node2) {
				return !((Node2) element).isLeaf();
			} else if (element instanceof Node) {
				return !((Node) element).isLeaf();
			}

			return false;
		}
	}

	/**
	 * getFont returns null, so items keep the tree font applied in the constructor.
	 */
	class SQLOutlineLabelProvider extends LabelProvider implements IColorProvider, IFontProvider {

		@Override
		public Font getFont(Object element) {
			return null;
		}

		@Override
		public Color getForeground(Object element) {
			// Draws table references, subquery factoring clauses and DML table expression clauses
			// in red.
			if (element instanceof O_TableReference || element instanceof O_SubqueryFactoringClause
					|| element instanceof O_DmlTableExpressionClause) {
				return Display.getDefault().getSystemColor(SWT.COLOR_RED);
			}
			return null;
		}

		@Override
		public Color getBackground(Object element) {
			// Only Outline nodes get a background colour: yellow when markMatches emphasised them,
			// white otherwise. Outline2 and other elements keep the tree's default.
			if (element instanceof Outline) {
				if (((Outline) element).isEmphasis()) {
					return Display.getDefault().getSystemColor(
							SWT.COLOR_YELLOW);
				}
				return Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE);
			}
			return null;
		}
	}

	public int getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}
	
	public boolean isAutoSynchronous(){
		// Returns false when the item was never created or has been disposed.
		if (autoSyncItem != null && !autoSyncItem.isDisposed()){
			return autoSyncItem.getSelection();
		} else {
			return false;
		}
	}
	
	public void addAutoSyncSelectionListener(SelectionListener listener){
		// The listener is added alongside this composite's own listener on the auto-sync item.
		this.autoSyncItem.addSelectionListener(listener);
	}
}
