/*
 * An abstract List that forwards each List method it declares to a backing ArrayList held in objs.
 * Subclasses get list behaviour by extending it and can add their own members. objs has package
 * visibility, so code in this package can read or replace the backing list directly.
 */
package com.neusoft.unieap.riaclient.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class UniList implements List {
	/**
	 * Created empty in the constructor. If it is set to null, size() still reports 0 while the
	 * other methods throw NullPointerException.
	 */
	List objs;

	public UniList() {
		objs = new ArrayList();
	}

	public boolean add(Object element) {
		return objs.add(element);
	}

	public void add(int index, Object element) {
		// An index below 0 or above size() throws IndexOutOfBoundsException from the backing list.
		objs.add(index, element);
	}

	public boolean addAll(Collection c) {
		return objs.addAll(c);
	}

	public boolean addAll(int index, Collection c) {
		return objs.addAll(index, c);
	}

	public void clear() {
		objs.clear();
	}

	public boolean contains(Object o) {
		return objs.contains(o);
	}

	public boolean containsAll(Collection c) {
		return objs.containsAll(c);
	}

	public Object get(int index) {
		return objs.get(index);
	}

	public int indexOf(Object o) {
		return objs.indexOf(o);
	}

	public boolean isEmpty() {
		return objs.isEmpty();
	}

	public Iterator iterator() {
		return objs.iterator();
	}

	public int lastIndexOf(Object o) {
		return objs.lastIndexOf(o);
	}

	public ListIterator listIterator() {
		return objs.listIterator();
	}

	public ListIterator listIterator(int index) {
		return objs.listIterator(index);
	}

	public boolean remove(Object o) {

		return objs.remove(o);
	}

	public Object remove(int index) {
		return objs.remove(index);
	}

	public boolean removeAll(Collection c) {
		return objs.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		return objs.retainAll(c);
	}

	public Object set(int index, Object element) {
		return objs.set(index, element);
	}

	public List subList(int fromIndex, int toIndex) {
		// The sublist is a view over objs, so changes through it change this list.
		return objs.subList(fromIndex, toIndex);
	}

	public Object[] toArray() {
		return objs.toArray();
	}

	public Object[] toArray(Object[] a) {
		// Fills a when it is large enough; otherwise it returns a new array of a's runtime type.
		return objs.toArray(a);
	}

	public int size() {
		if (objs == null) {
			return 0;
		}
		return objs.size();
	}
}
