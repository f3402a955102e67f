/*
 * Supplies the rows of a DSGrid viewer and, for tree viewers, the children and parents of
 * DSTreeNodeData nodes. getElements turns the input (a List, a DSTreeNodeData or a SqlResult) into
 * an array, and getChildren reuses it so that a node's children come from the same conversion. The
 * first viewer passed to inputChanged is kept until dispose clears it.
 */
package org.zendarex.develop.plugin.nebula.grid.providers;

import java.util.List;

import org.zendarex.base.interfaces.IExported;
import org.zendarex.develop.plugin.jdbc.framework.result.SqlResult;
import org.zendarex.develop.plugin.nebula.grid.model.DSTreeNodeData;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Manage all providers for DSGrid type.
 * <p><i>input</i> can be a java.util.List, a DSTreeNodeData or a SqlResult.</p>
 */
public class DSGridContentProvider implements IExported, IPropertyChangeListener, IStructuredContentProvider, ITreeContentProvider {
	private StructuredViewer viewer;

	public DSGridContentProvider() {
	}

	/**
	 * Later input changes keep the first viewer, and a new one is stored only after dispose has
	 * reset the field.
	 */
	public void inputChanged(Viewer viewerInit, Object oldInput, Object newInput) {
		if( viewer == null )
			this.viewer = (StructuredViewer)viewerInit;
	}

	public void dispose() {
		this.viewer = null;
	}

	/**
	 * Returns null for a null input, an unsupported type, or a tree node whose child list is null.
	 */
	public Object[] getElements(Object inputElement) {
		Object[] result = null;
		if( inputElement != null ) {
			if( inputElement instanceof List<?> ) {
				result = ((List<?>)inputElement).toArray();
			}
			else if( inputElement instanceof DSTreeNodeData ) {
				DSTreeNodeData nodeData = (DSTreeNodeData)inputElement;
				if( nodeData.getChilds() != null )
					result = nodeData.getChilds().toArray();
			}
			else if( inputElement instanceof SqlResult ) {
				SqlResult sqlResult = (SqlResult)inputElement;
				result = sqlResult.getRows().toArray();
			}
		}

		return result;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	public Object[] getChildren(Object parentElement) {
		if( parentElement != null )
			return getElements(parentElement);
		else
			return null;
	}

	public Object getParent(Object element) {
		Object result = null;
		if( element instanceof DSTreeNodeData ) {
			result = ((DSTreeNodeData)element).getParent();
		}
		
		return result;
	}

	/**
	 * Only tree nodes can expand, so List or SqlResult elements report no children here even
	 * though getChildren would return their items.
	 */
	public boolean hasChildren(Object element) {
		boolean result = false;
		if( element instanceof DSTreeNodeData ) {
			result = !((DSTreeNodeData)element).isLeaf();
		}
		
		return result;
	}
}
