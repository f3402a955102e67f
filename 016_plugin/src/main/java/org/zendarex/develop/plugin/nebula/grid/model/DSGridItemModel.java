/*
 * Grid model node that is itself a List: every List method forwards to a private ArrayList created
 * in the constructor. Order, null elements, duplicates and index errors therefore behave as in
 * ArrayList, and an out-of-range index throws IndexOutOfBoundsException.
 */
package org.zendarex.develop.plugin.nebula.grid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class DSGridItemModel extends DSGridModel implements Serializable, List {
	
	/**
	 * Holds the child entries in insertion order; nothing in this class replaces the list after
	 * construction.
	 */
	private List childs = null;
	
	public DSGridItemModel() {
		childs = new ArrayList();
	}
	/**
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(Object element) {
		return childs.add(element);
	}
	/**
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int index, Object element) {
		// The index may range from 0 to size(); later elements shift up by one.
		childs.add(index, element);
	}
	/**
	 * @see java.util.List#addAll(java.util.Collection)
	 */
	public boolean addAll(Collection collection) {
		// Elements are appended in the collection's iteration order; a null collection throws
		// NullPointerException.
		return childs.addAll(collection);
	}
	/**
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	public boolean addAll(int index, Collection collection) {
		return childs.addAll(index, collection);
	}
	/**
	 * @see java.util.List#clear()
	 */
	public void clear() {
		childs.clear();		
	}
	/**
	 * @see java.util.List#contains(java.lang.Object)
	 */
	public boolean contains(Object o) {
		return childs.contains(o);
	}
	/**
	 * @see java.util.List#containsAll(java.util.Collection)
	 */
	public boolean containsAll(Collection collection) {
		return childs.containsAll(collection);
	}
	/**
	 * @see java.util.List#get(int)
	 */
	public Object get(int index) {
		return childs.get(index);
	}
	/**
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	public int indexOf(Object o) {
		return childs.indexOf(o);
	}
	/**
	 * @see java.util.List#isEmpty()
	 */
	public boolean isEmpty() {
		return childs.isEmpty();
	}
	/**
	 * @see java.util.List#iterator()
	 */
	public Iterator iterator() {
		// The iterators and subList are backed by the same list, so removals through them change
		// this model directly. Structural changes made any other way during iteration cause
		// ConcurrentModificationException.
		return childs.iterator();
	}
	/**
	 * @see java.util.List#lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object o) {
		return childs.lastIndexOf(o);
	}
	/**
	 * @see java.util.List#listIterator()
	 */
	public ListIterator listIterator() {
		return childs.listIterator();
	}
	/**
	 * @see java.util.List#listIterator(int)
	 */
	public ListIterator listIterator(int index) {
		return childs.listIterator(index);
	}
	/**
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean remove(Object o) {
		// With an Integer argument Java picks remove(Object), so an element is removed by
		// equality, not by position.
		return childs.remove(o);
	}
	/**
	 * @see java.util.List#remove(int)
	 */
	public Object remove(int index) {
		// Removes by position and shifts later elements down; the removed element is returned.
		return childs.remove(index);
	}
	/**
	 * @see java.util.List#removeAll(java.util.Collection)
	 */
	public boolean removeAll(Collection collection) {
		return childs.removeAll(collection);
	}
	/**
	 * @see java.util.List#retainAll(java.util.Collection)
	 */
	public boolean retainAll(Collection collection) {
		return childs.retainAll(collection);
	}
	/**
	 * @see java.util.List#set(int, java.lang.Object)
	 */
	public Object set(int index, Object element) {
		return childs.set(index, element);
	}
	/**
	 * @see java.util.List#size()
	 */
	public int size() {
		return childs.size();
	}
	/**
	 * @see java.util.List#subList(int, int)
	 */
	public List subList(int fromIndex, int toIndex) {
		// The range is fromIndex inclusive to toIndex exclusive; changes through the sublist write
		// through to this model.
		return childs.subList(fromIndex, toIndex);
	}
	/**
	 * @see java.util.List#toArray()
	 */
	public Object[] toArray() {
		return childs.toArray();
	}
	/**
	 * @see java.util.List#toArray(java.lang.Object[])
	 */
	public Object[] toArray(Object[] array) {
		// If the given array is large enough it is filled and returned; otherwise a new array of
		// its runtime type is created.
		return childs.toArray(array);
	}

}
