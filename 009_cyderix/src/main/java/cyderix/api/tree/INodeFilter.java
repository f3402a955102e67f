/*
 * Callback that filters using a SyncRoot sync status.
 */
package cyderix.api.tree;

public interface INodeFilter {
	void filter(SyncRoot.SyncStatus status);
}
