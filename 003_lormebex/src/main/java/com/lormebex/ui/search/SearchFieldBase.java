package com.lormebex.ui.search;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Text;

/**
 * Enables search in thoughts.
 */
public abstract class SearchFieldBase {

    /** The search text field. */
    protected final Text searchText;

    /**
     * Constructs a search field instance.
     * @param text The text field to handle.
     */
    public SearchFieldBase(Text text) {

        this.searchText = text;
    }

    /**
     * Returns null when the navigator or its viewer can't be reached; the failure is logged, not
     * thrown, so callers must check for null.
     */
    protected TreeViewer getViewer() {

        TreeViewer viewer = null;

        try {
            viewer = getNavigator().getAllViewer();
        }
        catch (Exception e) {
            LogHelper.logError("Can't retrieve thought tree viewer!", e);
        }
        return viewer;
    }

    /**
     * Returns null when the activator can't supply a navigator; the failure is logged, not thrown.
     */
    protected ThoughtsNavigator getNavigator() {

        ThoughtsNavigator navigator = null;

        try {
            navigator = Activator.getDefault().getThoughtsNavigator();
        }
        catch (Exception e) {
            LogHelper.logError("Can't retrieve thought navigator!", e);
        }
        return navigator;
    }

    /**
     * Hand over the results to the navigator.
     * @param navigator The navigator to use.
     * @param thoughtIds The Thought IDs.
     * @param all Indicates if everything must be selected in the navigator.
     */
    protected void applyResults(final ThoughtsNavigator navigator, final List<String> thoughtIds, final boolean all) {
        // Callers pass true with an empty list to select everything, which is how a search is
        // cleared.
        navigator.getAllController().setItemIds(thoughtIds, all);
    }
    
    /**
     * Runs a built-in search, shows its key in the search field and returns the matching thought
     * IDs.
     */
    protected List<String> runSearch(final NavigatorItemName command) {
      
      final SearchResult searchResult = ThoughtSearcher.searchFor(command);
      
      searchText.setText(searchResult.getKey());
      // An empty key, as for a clear or unknown command, leaves nothing to select.
      if (searchText.getText() != null && searchText.getText().length() > 0) {
          // Select the generated search key
          searchText.selectAll();
      }
      
      return searchResult.getResults();
    }
}
