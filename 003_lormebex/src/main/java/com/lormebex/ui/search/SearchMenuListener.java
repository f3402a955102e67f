package com.lormebex.ui.search;

import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.sorter.SorterFactory;
import com.lormebex.ui.navigator.sorter.SorterName;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * Perform search by clicking the context menu of a toolbar.
 */
public class SearchMenuListener extends SearchFieldBase implements SelectionListener {

    /** Property which stores the menu item name. */
    public static final String ITEM_NAME_KEY = "itemName";

    /**
     * Constructs a listener for the search menu.
     * @param text The text field used for search.
     */
    public SearchMenuListener(final Text text) {
        super(text);
    }

    @Override
    public void widgetDefaultSelected(final SelectionEvent event) {
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        if (event != null) {
            
            final TreeViewer viewer = getViewer();
            final ThoughtsNavigator navigator = getNavigator();
            // A source that is not a menu item, or has no command, becomes UNKNOWN_SEARCH, which
            // finds nothing and blanks the field.
            final NavigatorItemName command = commandFromSource(event.getSource());
            List<String> thoughtIds = new ArrayList<String>();
            if (command == NavigatorItemName.CLEAR_SEARCH) {
            	resetSearch(navigator, viewer);
            } else {
            	thoughtIds = runSearch(command);
            }
            if (command != NavigatorItemName.CLEAR_SEARCH && viewer != null && navigator != null) {
                // Viewer and navigator are checked for null here, as in resetSearch.
                navigator.getAllController().setSearchState(command);
                applyResults(navigator, thoughtIds, false);
                viewer.setComparator(SorterFactory.getInstance().getSorter(SorterName.PROJECT_END_DATE_SORTER));
                viewer.refresh();
                viewer.expandAll();
            }
        }
    }

    /**
     * Resets the search field and the navigator sorters.
     * @param navigator The navigator to reset.
     * @param viewer The navigator's viewer.
     */
    private void resetSearch(final ThoughtsNavigator navigator, final TreeViewer viewer) {

        if (viewer != null && navigator != null) {
            applyResults(navigator, new ArrayList<String>(), true);
            // The text is cleared after the results are applied; the modify listener on the field
            // may clear the search again.
            searchText.setText("");
            
            if (navigator.getAllController() != null) {
                navigator.getAllController().setSearchState(NavigatorItemName.CLEAR_SEARCH);
                viewer.setComparator(navigator.getAllController().getComparator());    
            }
            viewer.refresh();
        }
    }

    /**
     * Returns the corresponding navigator item name for the given source.
     * @param source The source of the event.
     * @return The navigator item name.
     */
    private NavigatorItemName commandFromSource(final Object source) {
        NavigatorItemName itemName = NavigatorItemName.UNKNOWN_SEARCH;
        if (source instanceof MenuItem) {
            Object object = ((MenuItem) source).getData(ITEM_NAME_KEY);
            if (object instanceof NavigatorItemName) {
                itemName = (NavigatorItemName) object;
            }
        }
        return itemName;
    }
}
