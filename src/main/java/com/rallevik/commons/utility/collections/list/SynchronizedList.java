package com.rallevik.commons.utility.collections.list;

import org.apache.commons.collections.collection.SynchronizedCollection;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/** A simple synchronized wrapper for a list.
 *
 * @see java.util.List
 **/
public class SynchronizedList extends SynchronizedCollection implements List {
    /** Returns a synchronized list backed by the given list
     *
     * @param list the list to be wrapped
     **/
    public static List decorate(List list) {
        // Each call builds a new wrapper. By default the wrapper locks on itself, so two wrappers
        // around the same list do not exclude each other.
        return new SynchronizedList(list);
    }

    /** Construct a synchronized view of the given list, using the default
     * new lock object.  
     *
     * @param list the backing list
     **/
    protected SynchronizedList(List list) {
        super(list);
    }

    /** Construct a synchronized view of the given list
     *  which synchronizes on the specified object
     *
     * @param list the backing list
     * @param lock the object which should be used for synchronization
     **/
    protected SynchronizedList(List list, Object lock) {
        super(list, lock);
    }

    /**
     * Returns the backingList
     *
     * @return the list that backs this object.
     */
    private List getList() {
        // The inherited field holds the list given to the constructor. Every constructor here
        // takes a List, so this cast holds for every instance.
        return (List)collection;
    }

    /** Insert the given element in the list, just previous to the
     * element currently at the specified index.
     *
     * If index<size, inserts object just before the element currently at index
     * If index==size, inserts object at the end of the list.
     * If index>size, throws an IndexOutOfBoundsException
     *
     * SIDE EFFECT: said element is now at the given index, and size has been
     * incremented.
     *
     * @param index the index of the element being displaced.
     * @param object object to be added to the list.
     **/
    public void add(int index, Object object) {
        // Every method here takes the same lock object, so calls through this wrapper are ordered
        // against each other. Calls made on the backing list directly are not.
        synchronized (lock) {
            getList().add(index, object);
        }
    }

    /** Insert all elements in the given collection at the given index.
     *
     * If index<size, inserts the elements of coll, in order, just before
     * the element currently at this index. If index==size, inserts them
     * at the end.  If index>size, throws an IndexOutOfBoundsException.
     *
     * @param index the index of the element before which the new elements
     * are inserted.
     * @param coll collection containing elements to be inserted.
     **/
    public boolean addAll(int index, Collection coll) {
        synchronized (lock) {
            return getList().addAll(index, coll);
        }
    }

    /** Return the element at the given position in the list.  
     *
     * @param index - the index of the desired element.
     * @return element at the given index; throws an IndexOutOfBoundsException
     * if index<0 or >=size
     **/
    public Object get(int index) {
        synchronized (lock) {
            return getList().get(index);
        }
    }

    /** Return the smallest int index such that element at index of
     * list equals (via equals) the given object.  
     *
     * @param object object to search for in the list.  
     * @return if object is in list, returns its index, else -1.
     **/
    public int indexOf(Object object) {
        synchronized (lock) {
            return getList().indexOf(object);
        }
    }

    /**Return the largest int index such that element at index of
     * list equals (via equals) the given object.  If there are no
     * such elements, return -1.
     *
     * @param object object to search for in the list
     * @return if object is in list, returns its index, else -1.
     **/
    public int lastIndexOf(Object object) {
        synchronized (lock) {
            return getList().lastIndexOf(object);
        }
    }

    /** Return a ListIterator over the elements of the List.
     * NOTE: Multiple threads traversing the list using the Iterator
     * are not guaranteed to be synchronized.
     */
    public ListIterator listIterator() {
    	// No lock is taken, even to create the iterator. Each later step of the iterator goes
    	// straight to the backing list.
    	return getList().listIterator();
    }

    /** Return a ListIterator over the elements of the List, starting
     * from the specified index.
     * NOTE: Multiple threads traversing the list using the Iterator
     * are not guaranteed to be synchronized.
     */
    public ListIterator listIterator(int index) {
    	// An index equal to size is allowed and gives an iterator positioned after the last
    	// element.
    	return getList().listIterator(index);
    }

    /** Remove the element at the given index from the list.
     *
     * @param index the index of the element to be removed
     * @return the element previously at index.  
     **/
    public Object remove(int index) {
        synchronized (lock) {
            return getList().remove(index);
        }
    }

    /**
     * Replaces the element at the specified position in this list with
     * the specified element.
     */
    public Object set(int index, Object object) {
        synchronized (lock) {
            return getList().set(index, object);
        }
    }

    /**
     *  Return a List view of the list from fromIndex to
     *  toIndex (exclusive).  If fromIndex==toIndex,zero length,
     *  if fromIndex>toIndex EXCEPTION
     *
     * @param fromIndex - begin index (inclusive)
     * @param toIndex - end index (exclusive)
     * @return List that is a view of list from fromIndex to toIndex.
     **/
    public List subList(int fromIndex, int toIndex) {
        // The view shares this wrapper's lock, so writes through the view and through this list
        // exclude each other. The view still follows List.subList rules if this list is
        // structurally changed afterwards.
        synchronized (lock) {
            // Construct with the same lock as this object, not the lock of the
            // sublist
            return new SynchronizedList(getList().subList(fromIndex, toIndex), lock);
        }
    }
}
