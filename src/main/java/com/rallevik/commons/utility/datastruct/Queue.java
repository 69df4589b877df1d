package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.debug.Debugger;

import java.util.Vector;

public class Queue
{
    private final Vector m_queue = new Vector();

    /**
		Constructor, new queue
	 */
    public Queue(){}

    /**
		Put an element in the queue
		@param element Element to put in queue.
	*/
    public synchronized void  put(Object element) {
        // put inserts at index 0 and get removes the last index, so the oldest element leaves
        // first: put a, then b, and get returns a.
        m_queue.add(0, element);

    }

    /*
     * put the array as a single element into the head of queue
     */
    public synchronized void  put( Object[] elements) {
        // The whole array is stored as one element, and a single get returns it whole.
        m_queue.add(0, elements);
    }

	/**
		Get element from queue, returns immediately if empty
		@return Element from queue, null if queue is empty
	*/
    public synchronized Object get() {
        // Null means empty, so a stored null cannot be told apart from an empty queue.
        Object obj = null;

        if (m_queue.size() > 0){
            try {
                obj=m_queue.remove(m_queue.size() - 1);
            } catch( ArrayIndexOutOfBoundsException exp) {
                Debugger.getLogger().logExcept( "Queue::get: remove(index=" + (m_queue.size() - 1) + ")" , exp );
            }
        }

        return obj;
    }

    /**
     * Clean up the queue
     */
    public synchronized void empty(){
        m_queue.removeAllElements();
    }

	/**
	* Get the size of the queue
	* @return the size of the queue
	*/
    public synchronized int size(){
        return m_queue.size();
    }

}
