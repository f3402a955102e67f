/*
 * Non-blocking find dialog that searches the cells of a Nebula Grid for plain text or a regular
 * expression, forward or backward from the current selection. The caller supplies the grid through
 * setGrid. The Previous and Next buttons and Enter in the combo all go through findText to
 * searchGrid, which selects, focuses and scrolls to the first matching cell; findText then shows
 * the result in the status label. Button searches move the text to the top of the combo. When the
 * shell is disposed, the combo entries are copied into a static list that fills the combo of the
 * next dialog opened.
 */
package org.zendarex.develop.plugin.dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zendarex.develop.plugin.NLS_Constants;
import org.zendarex.develop.plugin.factory.ResourceFactory;
import org.zendarex.develop.plugin.nebula.grid.GridUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * GridTableFindDialog class provide find dialog for GridTable.
 */
public class GridTableFindDialog extends Dialog implements SelectionListener {
   
    private Combo searchCombo        = null; 
    private Label statusLabel        = null;

    private Button caseSensitiveButton = null;
    private Button regexButton = null;
    private Button nextButton = null;
    
    private Grid grid = null;
    
    /*
     * a memento of search input values for this form
     */
    private static List searchHistory = new ArrayList(); 
    
    public GridTableFindDialog(Shell shell) {
        super(shell);
        
        int style = getShellStyle();
        // The shell gets only a close box and system modality, replacing the parent's default
        // style. setBlockOnOpen(false) makes open() return at once, so the caller keeps running
        // while the dialog stays up.
        style = SWT.CLOSE | SWT.SYSTEM_MODAL;
        setShellStyle(style);
        setBlockOnOpen(false);
        
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(NLS_Constants.LABEL_FIND);
    }

    protected Control createDialogArea(Composite parent) {

        Composite container = (Composite) super.createDialogArea(parent);

        // The dialog area already has a GridLayout, widened here to three columns: the label plus
        // a two-column combo, then the full-width options group, then a two-column Previous button
        // beside Next, then a full-width status line.
        GridLayout containerLayout = (GridLayout)container.getLayout();
        containerLayout.numColumns = 3;
        
        CLabel clabel = new CLabel(container, SWT.NONE);
        GridData searchLabelGD = new GridData();
        clabel.setText(NLS_Constants.LABEL_FIND);
        clabel.setLayoutData(searchLabelGD);
        
        /******************* 검색 *********************/
        searchCombo = new Combo(container, SWT.BORDER); 
        searchCombo.setVisibleItemCount(5);
        GridData searchComboGD = new GridData(GridData.FILL_HORIZONTAL);
        searchComboGD.horizontalSpan = 2;
        searchCombo.setLayoutData(searchComboGD);
        searchCombo.addKeyListener(new KeyAdapter() { 
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                // Enter on the main keyboard or on the keypad runs a forward search. Unlike the
                // buttons, it does not move the text into the history.
                if ((e.keyCode == SWT.CR && e.keyLocation == SWT.NONE) || 
                        (e.keyCode==SWT.KEYPAD_CR && e.keyLocation==SWT.KEYPAD)){
                    String reference = searchCombo.getText();
                    findText(reference, true);
                }
            }
        });
        ResourceFactory.applyFontStyle(searchCombo, "BASE_TEXT_FONT");
        
        // Loads the history kept from the previous dialog, newest entry first, because
        // rememberSearchText inserts at index 0.
        if (searchHistory.size() > 0) {
        	for (int i = 0; i < searchHistory.size(); i++) searchCombo.add((String) searchHistory.get(i));
        }
        
        // On disposal the static history is rebuilt from the combo's entries, so additions and
        // reordering made here reach the next instance. The list is cleared first so entries are
        // not duplicated.
        getShell().addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		searchHistory.clear();
                if (searchCombo.getItemCount() != 0) {
                    for (int i = 0; i < searchCombo.getItemCount(); i++) {
                    	searchHistory.add(searchCombo.getItem(i));
                    }
                }
        	}
        });
        
        searchCombo.setFocus();
        
        /* options group */
        GridData optionGroupGD = new GridData(GridData.FILL_HORIZONTAL);
        optionGroupGD.horizontalSpan = 3;
        Group optionGroup = new Group(container, SWT.NONE);
        optionGroup.setText("Options");
        optionGroup.setLayoutData(optionGroupGD);
        ResourceFactory.applyFontStyle(optionGroup, "BASE_TEXT_FONT");
        GridLayout optionGroupLayout = new GridLayout();
        optionGroupLayout.numColumns = 1;
        optionGroup.setLayout(optionGroupLayout);
        
        /* case sensitive checkbox */
        GridData caseSensitiveButtonGD = new GridData();
        caseSensitiveButton = new Button(optionGroup, SWT.CHECK);
        caseSensitiveButton.setText("Case Sensitive");
        caseSensitiveButton.setLayoutData(caseSensitiveButtonGD);
        ResourceFactory.applyFontStyle(caseSensitiveButton, "BASE_TEXT_FONT");

        /* regular expression checkbox */
        GridData regexButtonGD = new GridData();
        regexButton = new Button(optionGroup, SWT.CHECK);
        regexButton.setText("Regular expressions");
        regexButton.setLayoutData(regexButtonGD);
        ResourceFactory.applyFontStyle(regexButton, "BASE_TEXT_FONT");
        
        /******************* button *********************/
        
        // Previous Button 
        Button prevButton = new Button(container, SWT.NONE);
        GridData prevButtonGD = new GridData();
        prevButtonGD.widthHint = 95;
        prevButtonGD.horizontalSpan = 2;
        prevButton.setText(NLS_Constants.LABEL_PREV);
        prevButton.setLayoutData(prevButtonGD);
        prevButton.addSelectionListener(this);
        ResourceFactory.applyFontStyle(prevButton, "BASE_TEXT_FONT");
        
        // Next Button 
        nextButton = new Button(container, SWT.NONE);
        GridData nextButtonGD = new GridData();
        nextButtonGD.widthHint = 95;
        nextButton.setText(NLS_Constants.LABEL_NEXT);
        nextButton.setLayoutData(nextButtonGD);
        nextButton.addSelectionListener(this);
        ResourceFactory.applyFontStyle(nextButton, "BASE_TEXT_FONT");
        
        /********************** status line ***********************/
        
        // Status Label
        statusLabel = new Label(container, SWT.NONE);
        GridData statusLabelGD = new GridData();
        statusLabelGD.widthHint = 180;
        statusLabelGD.horizontalSpan = 3;
        statusLabel.setLayoutData(statusLabelGD);
        ResourceFactory.applyFontStyle(statusLabel, "BASE_TEXT_FONT");

        return container;
    }
    
    /**
     * The only button is labelled Close but carries OK_ID, so pressing it runs the standard OK
     * handling, which closes the dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // only a close button in the button bar
        this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    /**
     * Empty search text does nothing, not even a history update. The pressed button is recognised
     * by its label text, so the labels set in createDialogArea must stay equal to these constants.
     */
    public void widgetSelected(SelectionEvent e) { 
        String reference = searchCombo.getText();
        if (reference==null || reference.length() <= 0) {
            return;
        }
        rememberSearchText(searchCombo, reference);
        if (e.getSource() instanceof Button) {
            Button button = (Button) e.getSource();
            if (button.getText().equals(NLS_Constants.LABEL_NEXT)) {
                findText(reference, true);
            } else if (button.getText().equals(NLS_Constants.LABEL_PREV)) {
                findText(reference, false);
            }
        }
    }
    
    /**
     * Default selection on the buttons is ignored; Enter in the combo is handled by its key
     * listener instead.
     */
    public void widgetDefaultSelected(SelectionEvent e) { }
    
    /**
     * Does nothing without a grid or with empty text. Otherwise it shows the not-found message, or
     * clears the status line, depending on what searchGrid returns.
     */
    private void findText(String reference, boolean forward) {
        if (grid != null && reference != null && reference.length() > 0) {
            if (!searchGrid(grid, reference, forward)) {
                statusLabel.setText(NLS_Constants.LABEL_STRING_NOT_FOUND);
            } else {
                statusLabel.setText("");
            }
        }
    }
    
    /**
     * Performs the actual search of a reference text in a grid.
     * 
     * @param reference
     *            the reference string to be found in grid
     * @param forward
     *            <code>true</code> if search direction is forward,
     *            <code>false</code> if backward
     * @return <code>true</code> if the selection changed; otherwise, return
     *         <code>false</code>.
     */
    private boolean searchGrid(Grid grid, String reference, boolean forward) {
        
        int startColumn = 0;
        int startRow = 0;
        int columnNumber = 0;
        int rowCount = 0;

        // Column indices in display order. The first and last entries are where the scan of a new
        // row begins, for forward and backward searches.
        int[] columnOrder;
        columnOrder = grid.getColumnOrder();
        
        Point pt = null;
        GridColumn column = null;
        GridItem item = null;

        // Initialize starting column
        if (grid.getCellSelectionCount() == 1) {
            // Exactly one selected cell gives the start column, since Point.x holds the column
            // index. With no selected cell or several, the search starts at the first column in
            // display order.
            pt = grid.getCellSelection()[0];
            startColumn = pt.x;
        } else {
            pt = null;
            startColumn = columnOrder[0];
        }
        
        // Initialize starting item
        if (grid.getSelectionIndex() >= 0) {
            // The start row is the selected item, or row 0 when nothing is selected.
            startRow = grid.getSelectionIndex();
        } else {
            startRow = 0;
        }
         
        rowCount = grid.getItemCount();
        
        boolean isCellSelectionEnabled = grid.getCellSelectionEnabled();
        
        // The start is then moved one step past the current position, so pressing Next or Previous
        // again moves on instead of finding the same cell. Only a forward search with no selection
        // begins at the first cell itself; an empty grid gives -1, which skips the search.
        if (forward && grid.getSelectionIndex() < 0) {
            // Nothing selected: a forward search starts at the first cell itself.
            if (rowCount == 0) {
                startRow = -1;
            }
        } else if(isCellSelectionEnabled == true)
        {
            // Cell mode steps one visible column in the search direction and wraps to the first
            // (or last) column of the next (or previous) row. Example: forward from the last
            // visible column of row 3 in a 10-row grid gives row 4 at columnOrder[0]; from row 9
            // it gives -1, and the search ends without wrapping to the top.
            column = grid.getColumn(startColumn);
            
            if (forward) {
                // 시작점이 끝이면 찾지 않는다
                if (startRow == rowCount - 1) {
                    column = grid.getNextVisibleColumn(column);
                    if (column == null) {
                        startRow = -1;
                        startColumn = columnOrder[0];
                    } else {
                        startColumn = GridUtils.getColumnIndex(grid, column);
                    }
                } else {
                    column = grid.getNextVisibleColumn(column);
                    if (column == null) {
                        startRow++;
                        startColumn = columnOrder[0];
                    } else {
                        startColumn = GridUtils.getColumnIndex(grid, column);
                    }
                }
            } else {   
                // 시작점이 처음이면 찾지 않는다.
                if (startRow == 0) {
                    column = grid.getPreviousVisibleColumn(column);
                    if (column == null) {
                        startRow = -1;
                        startColumn = columnOrder[columnOrder.length-1];
                    } else {
                        startColumn = GridUtils.getColumnIndex(grid, column);
                    }
                } else {
                    column = grid.getPreviousVisibleColumn(column);
                    if (column == null) {
                        startRow--;
                        startColumn = columnOrder[columnOrder.length-1];
                    }
                    else {
                        startColumn = GridUtils.getColumnIndex(grid, column);
                    }
                }
            }
        }
        else {
            // Row mode skips the whole current row. Forward from the last row, or backward from
            // row 0, sets -1 and no search runs. A backward search with no selection therefore
            // finds nothing, because its start row is 0.
            if (forward) {
                // 시작점이 끝이면 찾지 않는다
                if (startRow == rowCount - 1) {
                    startRow = -1;
                } else {
                    startRow++;
                    startColumn = columnOrder[0];
                }
            } else {   
                // 시작점이 처음이면 찾지 않는다.
                if (startRow == 0) {
                    startRow = -1;
                } else {
                    startRow--;
                    startColumn = columnOrder[columnOrder.length-1];
                }
            }
        }
        
        int row = startRow;

        boolean textFound = false;
        boolean isCaseSensitive = caseSensitiveButton.getSelection();
        boolean isUsingRegExp = regexButton.getSelection();

        // A start row of -1 from the logic above means there is nothing left to search, and false
        // is returned.
        if (row >= 0) { // 선택된 Item이 없으면 찾지 않는다.
            item = grid.getItem(row);
            column = grid.getColumn(startColumn);
            // The outer loop walks visible items starting at the start row. The inner loop scans
            // the current item's visible columns from the current column in the search direction,
            // so only the first row is entered part-way through.
            while (true) {
                // Extract the data to be searched
                do {
                    columnNumber = GridUtils.getColumnIndex(grid, column);
                    String text = item.getText(columnNumber);
                    
                    if (!isUsingRegExp) {
                        if (!isCaseSensitive) {
                            // Without regex, a case-insensitive match compares upper-cased copies.
                            // Upper-casing the reference again on later cells leaves it unchanged.
                            text = text.toUpperCase();
                        }
                        if (!isCaseSensitive) {
                            reference = reference.toUpperCase();
                        }
                        if (text.indexOf(reference) >= 0) {
                            textFound = true;
                            break;
                        }
                    } else {
                        if(isUsingRegExp) {
                            // The (?i) flag is prepended each time a cell is tested, so the
                            // pattern string grows, but repeated flags keep the same meaning.
                            if (!isCaseSensitive) reference = "(?i)" + reference; 
                            Matcher matcher = null;
                            // An invalid pattern throws on compile. The error is printed, the
                            // matcher stays null and the cell counts as no match, so scanning goes
                            // on to the next cell.
                            try {
                                matcher = Pattern.compile(reference).matcher(text);
                            } catch(Exception e) {
                                System.err.println("Pattern\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02b4\ufffd String\ufffd\u0331\u2fe1 Pattern\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.");
                                e.printStackTrace();
                            }
    
                            // find() succeeds when the pattern matches anywhere in the cell text,
                            // not only when it matches the whole text.
                            if(matcher != null && matcher.find()) {
                                textFound = true;
                                break;
                            }
                        }
                    }
                    
                    // 다음 column 
                    if (forward) {
                        column = grid.getNextVisibleColumn(column);
                    } else {
                        column = grid.getPreviousVisibleColumn(column);
                    }
                } while(column != null);
                
                // current row를 모두 찾고 까지 없으면 다음 row로             
                if (!textFound) {
                    if(forward == true) {
                        // The next row is scanned from its first (or last) column in display
                        // order. The row is then taken from the grid index of the next visible
                        // item, which skips hidden items, and running off either end stops the
                        // search without wrapping.
                        column = grid.getColumn(columnOrder[0]);
                        row = row + 1;
                    } else {
                        column = grid.getColumn(columnOrder[columnOrder.length-1]);
                        row = row - 1;
                    }

                    if (forward) {
                        item = grid.getNextVisibleItem(item);
                    } else {
                        item = grid.getPreviousVisibleItem(item);
                    }
                
                    if(item == null) {
                        break;
                    }
                    row = grid.indexOf(item);
                }
                
                // 찾았을 때..
                if (textFound) {
                    // columnNumber and column still point at the matching cell, because the inner
                    // loop broke before advancing. Cell mode selects that one cell and row mode
                    // selects the whole item; focus and scrolling follow.
                    if(isCellSelectionEnabled == true)
                        grid.setCellSelection(new Point(columnNumber, row));
                    else
                        grid.setSelection(new GridItem[] {item});
        
                    grid.setFocusItem(item);
                    grid.setFocusColumn(column);
                    grid.showItem(item);
                    grid.showColumn(column);
                    return textFound;
                }
            }
        }
        
        return textFound;
    }

    /**
     * Moves the text to the top of the combo, removing an earlier equal entry first so each text
     * appears once; the list has no size limit. Selecting index 0 keeps the text in the edit
     * field.
     */
    private void rememberSearchText(Combo combo, String searchText) {
        if (combo.getItemCount() != 0) {
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItem(i).equals(searchText)) {
                    combo.remove(searchText);
                    break;
                }
            }
        }
        combo.add(searchText, 0);
        combo.select(0);
    }
    
    /**
     * Must be called before searching, because findText does nothing while the grid is null.
     */
    public void setGrid(Grid grid) {
        this.grid = grid;
    }
    
}
