/*
 * Handles the thought search field. Pressing Enter either runs a built-in search, when the trimmed
 * text maps to a preset command, or a free-text search through the thought DAO. It then hands the
 * found IDs to the navigator, sets a sorter, and refreshes and expands the tree. Before each
 * search it saves the tree's expanded elements and paths in fields, and clearSearch reads them
 * back when the field is emptied or holds an unsearchable term. When UiHelper.isWindows() is true,
 * focus changes swap a placeholder message with an empty field.
 */
package com.lormebex.ui.search;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listen to changes in the search field.
 */
public class ThoughtSearchListener extends SearchFieldBase implements FocusListener, KeyListener, ModifyListener {

    /** The string which represents a single character wildcard. **/
    private static final String SINGLE_CHAR_WILDCARD = "?";

    /** The string which represents a wildcard for any number of characters. **/
    private static final String ANY_CHARS_WILDCARD = "*";

    /** The elements which were expanded before search. **/
    private Object[] expandedElements;

    /** The TreePaths which were expanded before search. **/
    private TreePath[] expandedTreePaths;

    /**
     * Allow search by listening to changes on the text field.
     * @param text The text field where the search is entered.
     */
    public ThoughtSearchListener(final Text text) {

        super(text);
    }

    @Override
    public void keyPressed(final KeyEvent event) {
    }

    @Override
    public void keyReleased(final KeyEvent event) {

        // Only the Enter key (carriage return) triggers a search; every other key release is
        // ignored.
        if (event.keyCode == SWT.CR && searchText != null) {

            String searchString = searchText.getText().trim();
            final ThoughtsNavigator navigator = getNavigator();
            final TreeViewer viewer = getViewer();
            // A term that is empty or starts with a wildcard is not searched. For example, "*foo"
            // or "?x" goes to clearSearch instead.
            if (isSearchable(searchString)) {

                // Selecting the whole query lets the next typing replace it.
                searchText.setSelection(0, searchText.getText().length());
                if (viewer != null && navigator != null) {

                    try {
                        // The expanded state is captured before the tree is filtered, so
                        // clearSearch can restore it. Each new search overwrites the previous
                        // capture.
                        expandedElements = viewer.getExpandedElements();
                        try {
                            expandedTreePaths = viewer.getExpandedTreePaths();
                        }
                        catch (AssertionFailedException e) {
                            // If reading tree paths fails an assertion, only the saved elements
                            // are restored later.
                            expandedTreePaths = null;
                        }

                        List<String> thoughtIds = new ArrayList<String>();
                        final NavigatorItemName command = NavigatorItemName.fromKey(searchString);

                        // Any text that fromKey does not map to a preset comes back as
                        // UNKNOWN_SEARCH and takes the free-text branch.
                        if (command != NavigatorItemName.UNKNOWN_SEARCH) {
                            
                            // runSearch also writes the preset's key back into the field and
                            // selects it.
                            thoughtIds = runSearch(command);
                            viewer.setComparator(SorterFactory.getInstance().getSorter(SorterName.PROJECT_END_DATE_SORTER));
                            navigator.getAllController().setSearchState(command);
                        }
                        else {
                            // The DAO's thought and attachment hits pass through
                            // collectThoughtIds, which maps each attachment to its thought and
                            // skips IDs already present.
                            final List<String> rs = ThoughtSearcher.collectThoughtIds(DaoProvider.getThoughtDao().searchThoughts(searchString));
                            thoughtIds = rs;
                            // Free-text results keep the controller's own comparator rather than
                            // the project end-date sorter used for presets.
                            viewer.setComparator(navigator.getAllController().getComparator());
                        }
                        
                        // false means only the found IDs are shown. The clear path instead passes
                        // an empty list with true.
                        applyResults(navigator, thoughtIds, false);
                        viewer.refresh();
                        viewer.expandAll();
                    }
                    catch (ThoughtDataException e) {
                        // A data error is only logged, and the expanded state saved above stays
                        // overwritten.
                        LogHelper.logError("Error: Can't search in thoughts!", e);
                    }
                }

            }
            else {

                clearSearch();
            }
        }
    }

    @Override
    public void modifyText(final ModifyEvent event) {

        // Deleting all text clears the search at once, without pressing Enter.
        if (searchText != null && searchText.getText().length() == 0) {

            clearSearch();
        }
    }

    @Override
    public void focusGained(final FocusEvent event) {

        // The placeholder is removed on focus so the user types into an empty field. focusLost
        // puts it back if the field is still empty.
        if (UiHelper.isWindows() && searchText.getText().equals(Messages.AbstractViewer_7)) {

            searchText.setText("");
        }
    }

    @Override
    public void focusLost(final FocusEvent event) {

        if (UiHelper.isWindows() && searchText.getText().equals("")) {

            searchText.setText(Messages.AbstractViewer_7);
        }
    }

    /**
     * Check if the search term is searchable.
     * @param searchTerm The term to check.
     * @return True if the search term is searchable
     */
    private boolean isSearchable(final String searchTerm) {

        boolean searchable = false;

        if (searchTerm != null && searchTerm.length() > 0) {
            if (!(searchTerm.startsWith(ANY_CHARS_WILDCARD))) {
                if (!(searchTerm.startsWith(SINGLE_CHAR_WILDCARD))) {
                    searchable = true;
                }
            }
        }
        return searchable;
    }

    /**
     * Reset the search results and restore the expanded state of the viewer.
     */
    private void clearSearch() {

        final ThoughtsNavigator navigator = getNavigator();
        final TreeViewer viewer = getViewer();

        if (viewer != null && navigator != null) {
            // An empty list with true asks the navigator to show everything again.
            applyResults(navigator, new ArrayList<String>(), true);
            navigator.getAllController().setSearchState(NavigatorItemName.CLEAR_SEARCH);

            if (navigator.getAllController() != null) {
                viewer.setComparator(navigator.getAllController().getComparator());
            }
            viewer.refresh();

            // Restoring comes after refresh so the rebuilt tree is re-expanded. These fields stay
            // null until a search has captured them.
            if (expandedElements != null) {
                viewer.setExpandedElements(expandedElements);
            }
            if (expandedTreePaths != null) {
                viewer.setExpandedTreePaths(expandedTreePaths);
            }
        }
    }
}
