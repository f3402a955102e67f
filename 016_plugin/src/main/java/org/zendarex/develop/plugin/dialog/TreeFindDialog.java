/*
 * Provides a non-blocking find dialog that searches the item text of a JFace TreeViewer and moves
 * the tree selection to the next or previous match. Typing in the combo gives every matching item
 * a highlight background. Enter or the Next and Prev buttons run findItemInTree, starting from the
 * current selection. Both searching and highlighting read the case and regex check boxes, and both
 * flatten the tree by selecting all items and reading them back. Search strings outlive each
 * dialog through a static history list, which is loaded into the combo on creation and rewritten
 * from it when the shell is disposed.
 */
package org.zendarex.develop.plugin.dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 트리 구조 Element 검색 다이얼로그
 */
public class TreeFindDialog extends Dialog implements SelectionListener {

	/** 검색 결과 하일라이트 색상 */
	private Color highlightColor = 
			ColorFactory.getInstance().getColor("ColorTableFocus");	
	
	/** 검색 문자열 컴보 */
	private Combo searchCombo = null;
	
	/** 상태 레이블 */
	private Label statusLabel = null;
	
	/** 대소문자 버튼 */
	private Button caseSensitiveButton = null;
	
	/** 정규 표현식 버튼 */
	private Button regexButton = null;
	
	/** 다음 검색 버튼 */
	private Button nextButton = null;

	/** 검색대상 TreeViewer */
	private TreeViewer treeViewer;

	/** 검색 문자열 히스토리 */
	private static List history = new ArrayList();
	
	/**
	 * Last text highlighted by the modify listener. It lets the listener skip recoloring when the
	 * text has not changed, and it is reset to null when the combo is emptied.
	 */
	private String lastText = null;
	
	/**
	 * Constructor
	 * @param parent
	 */
	public TreeFindDialog(Shell parent) {
		super(parent);
		
		// 다이얼로그 스타일 지정
		this.getShellStyle();
		this.setShellStyle(131136);
		// Not blocking, so open() returns at once and the owner keeps working while the dialog
		// stays up.
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(NLS_Constants.LABEL_FIND);
	}	
	
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite superComposite = (Composite) super.createDialogArea(parent);
		
		GridLayout gridLayout = (GridLayout)superComposite.getLayout();
		// The grid has three columns: the label beside a two-column combo, full-width rows for the
		// options and the status, and Prev spanning two columns beside Next.
		gridLayout.numColumns = 3;
		
		
	    CLabel findLabel = new CLabel(superComposite, SWT.NONE);
		GridData findLabelData = new GridData();
		findLabel.setText(NLS_Constants.LABEL_FIND);
		findLabel.setLayoutData(findLabelData);
		ResourceFactory.applyFontStyle(findLabel,
				"BASE_TEXT_FONT");		
		
		
		// When the dialog area is disposed, passing a null text and a null color clears the
		// background of every item, removing highlights left by the modify listener.
		superComposite.addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				setTreeNodeColor(treeViewer, null, null);
			}
			
		});
		
		searchCombo = new Combo(superComposite, SWT.BORDER);
		searchCombo.setVisibleItemCount(5);
		GridData searchComboData = new GridData(GridData.FILL_HORIZONTAL);
		searchComboData.horizontalSpan = 2;
		searchCombo.setLayoutData(searchComboData);
		ResourceFactory.applyFontStyle(searchCombo,
				"BASE_TEXT_FONT");
		
		// Reloads strings saved by earlier dialogs, since history is static and outlives each
		// instance.
		if(history.size() > 0) {
			for(int z = 0; z < history.size(); z++) {
				searchCombo.add((String)history.get(z));
			}
		}
		
		// Rewrites the shared history from the combo on close, in the combo's order, which
		// rememberEntry keeps most recent first.
		getShell().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				history.clear();

				if(searchCombo.getItemCount() != 0) {
					for(int a = 0; a < searchCombo.getItemCount(); a++) {
						history.add(searchCombo.getItem(a));
					}
				}
			}
		});
		
		// 엔터 키 입력시 검색
		searchCombo.addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				
				// 일반 키보드 엔터 혹은 키패드의 엔터키 모두 수용
				if(e.keyCode == SWT.CR && e.keyLocation == SWT.NONE || 
					e.keyCode == SWT.KEYPAD_CR && e.keyLocation == SWT.KEYPAD) {
					// Enter always searches forward and, unlike the buttons, does not add the text
					// to the combo's entries.
					String searchText = searchCombo.getText();
					
					findText(searchText, true);
				}
				
			}
			
		});
		
		// 검색 결과를 적용중 표시하기 위한 추가
		searchCombo.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				String newText = searchCombo.getText();
				
				// An empty combo resets lastText and clears every item's background, because a
				// null color takes the branch that applies it to all items.
				if(newText.length() == 0) {
					lastText = null;
					setTreeNodeColor(treeViewer, newText, null);
				} else {
					// Recolors only when the text really changed, so repeated modify events with
					// the same text do not walk the tree again.
					if(lastText == null || !lastText.equals(newText)) {
						lastText = newText;
						setTreeNodeColor(treeViewer, newText, highlightColor);
					}
				}
				
			}
			
		});
		
		searchCombo.setFocus();
		
		GridData optionGroupData = new GridData(GridData.FILL_HORIZONTAL);
		optionGroupData.horizontalSpan = 3;
		Group optionGroup = new Group(superComposite, SWT.NONE);
		optionGroup.setText(NLS_Constants.LABEL_OPTIONS);
		optionGroup.setLayoutData(optionGroupData);
		ResourceFactory.applyFontStyle(optionGroup,
				"BASE_TEXT_FONT");
		
		GridLayout optionGroupLayout = new GridLayout();
		optionGroupLayout.numColumns = 1;
		optionGroup.setLayout(optionGroupLayout);
		
		
		// 대소문자 구별
		GridData caseSensitiveButtonData = new GridData();
		caseSensitiveButton = new Button(optionGroup, SWT.CHECK);
		caseSensitiveButton.setText(NLS_Constants.LABEL_CASE_SENSITIVE);
		caseSensitiveButton.setLayoutData(caseSensitiveButtonData);
		ResourceFactory.applyFontStyle(caseSensitiveButton,
				"BASE_TEXT_FONT");
		
		// 정규 표현식
		GridData regexButtonData = new GridData();
		regexButton = new Button(optionGroup, SWT.CHECK);
		regexButton.setText(NLS_Constants.LABEL_REGULAR_EXP);
		regexButton.setLayoutData(regexButtonData);
		ResourceFactory.applyFontStyle(regexButton,
				"BASE_TEXT_FONT");
		
		Button prevButton = new Button(superComposite, SWT.NONE);
		GridData prevButtonData = new GridData();
		prevButtonData.widthHint = 95;
		prevButtonData.horizontalSpan = 2;
		prevButton.setText(NLS_Constants.LABEL_PREV);
		prevButton.setLayoutData(prevButtonData);
		prevButton.addSelectionListener(this);
		ResourceFactory.applyFontStyle(prevButton,
				"BASE_TEXT_FONT");

		nextButton = new Button(superComposite, SWT.NONE);
		GridData nextButtonData = new GridData();
		nextButtonData.widthHint = 95;
		nextButton.setText(NLS_Constants.LABEL_NEXT);
		nextButton.setLayoutData(nextButtonData);
		nextButton.addSelectionListener(this);
		ResourceFactory.applyFontStyle(nextButton,
				"BASE_TEXT_FONT");
		
		statusLabel = new Label(superComposite, SWT.NONE);
		GridData statusLabelData = new GridData();
		statusLabelData.widthHint = 180;
		statusLabelData.horizontalSpan = 3;
		statusLabel.setLayoutData(statusLabelData);
		ResourceFactory.applyFontStyle(statusLabel,
				"BASE_TEXT_FONT");
		
		
		return superComposite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button-bar button uses OK_ID, so pressing it takes the JFace default OK path,
		// which closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, 
				NLS_Constants.DIALOG_CLOSE, false);
	}	


	@Override
	public void widgetSelected(SelectionEvent e) {
		String text = searchCombo.getText();
		
		// Empty text does nothing. Otherwise the text is moved to the top of the combo before
		// searching.
		if(text != null && text.length() > 0) {
			
			rememberEntry(searchCombo, text);
			
			if(e.getSource() instanceof Button) {
				Button nextButton = (Button)e.getSource();
				
				// Both buttons share this listener, so the direction is chosen by comparing the
				// source button's label with the NLS labels.
				if(nextButton.getText().equals(NLS_Constants.LABEL_NEXT)) {
					findText(text, true);
					
				} else if(nextButton.getText().equals(NLS_Constants.LABEL_PREV)) {
					findText(text, false);
					
				}
			}
		}
	}
	
	/**
	 * 트리 구조내 검색 실행
	 * @param searchText
	 * @param direction
	 */
	private void findText(String searchText, boolean direction) {
		if(treeViewer != null && searchText != null && searchText.length() > 0) {
			
			// The status shows a not-found message on a miss and is cleared on a hit.
			if(!findItemInTree(treeViewer, searchText, direction)) {
				statusLabel.setText(NLS_Constants.LABEL_STRING_NOT_FOUND);
			} else {
				statusLabel.setText("");
			}
			
		}
	}

	/**
	 * 선택된 한개의 Element를 기준으로 TreeItem 검색
	 * @param treeViewer
	 * @param searchText
	 * @param direction
	 * @return
	 */	
	private boolean findItemInTree(TreeViewer treeViewer, String searchText, boolean direction) {
		boolean findItem = false;
		
		// The options are read on each search, but toggling a check box does not by itself redo
		// the highlighting, which changes only when the combo text is modified.
		boolean caseSensitive = caseSensitiveButton.getSelection();
		boolean regexSearch = regexButton.getSelection();
		
		
		// 검색방향 설정
		int searchDirection = 1;
		if(!direction) {
			searchDirection = -1;
		}
		
		
		
		// Searches only when the viewer reports a TreeSelection; otherwise it returns false
		// without searching.
		if(treeViewer.getSelection() instanceof TreeSelection) {
			TreeSelection selection = (TreeSelection)treeViewer.getSelection();
			TreeItem selectTreeItem = (TreeItem)treeViewer.testFindItem(selection.getFirstElement());
			Tree tree = treeViewer.getTree();
			// Selecting all and reading the selection back yields the items as one flat array. The
			// selection is then cleared so that only the match ends up selected.
			tree.selectAll();
			TreeItem[] selectTreeItems = tree.getSelection();
			
			tree.deselectAll();
			
			// 현재 선택된 아이템의 인덱스 
			int selectIndex = -1; 

			// 뒤로 검색-마지막 항목부터 처음 항목까지
			if(!direction) {
			 selectIndex = selectTreeItems.length;
			}  
			
			// The scan starts just after (forward) or just before (backward) the first selected
			// element, with no wrap-around. For example, with 5 items and index 2 selected,
			// forward checks 3 and 4 and backward checks 1 and 0. With nothing selected, forward
			// starts at 0 and backward at the last item.
			if(!selection.isEmpty() && selectTreeItems != null && selectTreeItem != null) {
				List itemList = Arrays.asList(selectTreeItems);
				// If the selected element's item is not in the array, indexOf gives -1. Forward
				// then scans from 0, while backward starts at -2 and checks nothing.
				selectIndex = itemList.indexOf(selectTreeItem);
			}
			
			// 검색방향에 따라 초기인덱스 설정
			for(int i = selectIndex + searchDirection; 
			i < selectTreeItems.length && i >= 0; 
			i = i + searchDirection) {
				
				TreeItem treeItem = selectTreeItems[i];
				
				if(treeItem.getText() != null) {
					
					String valueStr = treeItem.getText();
					
					if(!regexSearch) {
						
						// A case-insensitive plain search uppercases both sides before the
						// substring test.
						if(!caseSensitive) {
							valueStr = valueStr.toUpperCase();
							searchText = searchText.toUpperCase();
						}
						
						if(valueStr.contains(searchText)) {
							findItem = true;
							
							// Only the direct parent is expanded, and only if it is collapsed,
							// before the item is selected. The first match ends the search with
							// true.
							if(treeItem.getParentItem() != null) {
								if(!treeItem.getParentItem().getExpanded())
									treeItem.getParentItem().setExpanded(true);
							}
							
							tree.select(treeItem);
							return findItem;
						}
					} else {
						
						if(!caseSensitive) {
							// A case-insensitive regex search adds the (?i) flag to the front of
							// the pattern instead of uppercasing.
							searchText = "(?i)" + searchText;
						}
						
						Pattern p = null;
						Matcher m = null;
						// An invalid pattern is reported on stderr and leaves m null, so the item
						// counts as a non-match instead of throwing.
						try {
							p = Pattern.compile(searchText);
							m = p.matcher(valueStr);
						} catch (Exception ex) {
							System.err.println("Pattern\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02b4\ufffd String\ufffd\u0331\u2fe1 Pattern\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.");
						} 
						
						if(m != null && m.find()) {
							findItem = true;
							
							if(treeItem.getParentItem() != null) {
								if(!treeItem.getParentItem().getExpanded())
									treeItem.getParentItem().setExpanded(true);
							}
							
							tree.select(treeItem);
							return findItem;
						}						
					}
					
				}
			}	
			
		}
		
		return findItem;
	}	
	
	/**
	 * Recolors every collected item. With both a text and a color, items matching under the
	 * current options get the color and the rest are reset to null. With a null text or color,
	 * every item is set to that color.
	 */
	protected void setTreeNodeColor(TreeViewer treeViewer, String searchText, Color backgroundColor)
	{
		
		boolean caseSensitive = caseSensitiveButton.getSelection();
		boolean regexSearch = regexButton.getSelection();

		// 인자가 아닌 다이얼로그에 지정된 TreeViewer를 대상으로 함
		if(this.treeViewer.getSelection() instanceof TreeSelection) {
			TreeSelection selection = (TreeSelection)this.treeViewer.getSelection();
			Tree tree = this.treeViewer.getTree();
			tree.selectAll();
			TreeItem[] selectTreeItems = tree.getSelection();
			
			tree.deselectAll();
			
			// The select-all used to collect items wipes the user's selection, so the viewer's
			// first selected element is selected again.
			if(!selection.isEmpty()) {
				tree.select((TreeItem)this.treeViewer.testFindItem(selection.getFirstElement()));	
			}			
			
			for(int i = 0; i < selectTreeItems.length; i++)
			{
				TreeItem item = selectTreeItems[i];
				
				if(searchText != null && backgroundColor != null) {
					
					if(item.getText() != null) {
						
						String valueStr = item.getText();
						
						if(!regexSearch) { // 정규표현식 미사용
							
							if(!caseSensitive) { // 대소문자 구분안함
								valueStr = valueStr.toUpperCase();
								searchText = searchText.toUpperCase();
								
							}
							
							if(valueStr.contains(searchText)) {
								item.setBackground(backgroundColor);
							} else {
								item.setBackground(null);
							}
							
						} else { // 정규표현식 사용
							
							if(!caseSensitive) {
								searchText = "(?i)" + searchText;
							} 
								
							Pattern p = null;
							Matcher m = null;
							try {
								p = Pattern.compile(searchText);
								m = p.matcher(valueStr);
							} catch (Exception ex) {
								System.err.println("Pattern\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02b4\ufffd String\ufffd\u0331\u2fe1 Pattern\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.");
							} 
							
							if(m != null && m.find()) {
								item.setBackground(backgroundColor);
							} else {
								item.setBackground(null);
							}	
							
						}
						
					}
					
				} else {
					item.setBackground(backgroundColor);
				}
				
			}	
		}
		
	}

	/**
	 * 검색 문자열 항목 기억
	 * @param combo
	 * @param text
	 */
	private void rememberEntry(Combo combo, String text)
	{
		
		// Removing an equal entry before inserting at index 0 keeps the combo free of duplicates
		// and most recent first. For example, items [b, a] with text a become [a, b].
		if(combo.getItemCount() != 0){
			for(int i=0; i < combo.getItemCount(); i++)
			{
				if(combo.getItem(i).equals(text)) 
				{
					combo.remove(text);
					break;
				}
			}		
		}

		combo.add(text, 0);
		combo.select(0);
		
	}

	/**
	 * The buttons use only plain selection, so a default selection does nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Target tree for searching and highlighting. findText skips when it is null, but
	 * setTreeNodeColor reads it directly, so it is set before the combo is edited or the dialog is
	 * disposed.
	 */
	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}
	
	
}
