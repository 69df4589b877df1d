/*
 * Keeps a Vector as a FIFO list whose element count is mirrored in m_sema: every push releases the
 * semaphore once, and every receive acquires it before popping the head. Sends append at the tail
 * or insert at the head, and get reads an element without removing it.
 */
package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.sync.Semaphore;

import java.util.Vector;

public class ArrayQueueNoLock
{
    public final Vector m_queue = new Vector();
    private final Semaphore m_sema = new Semaphore();
    
    public ArrayQueueNoLock(){}
    
    
	public void  send(Object element) {
		push_back(element);
	}
    
	public void  sendObjs(Object[] element) {
		for( int i = 0; i < element.length; i++ ) {
    		push_back(element[i]);
    	}
	}
	
	public void  sendToFront(Object element) {
	    push_front(element);
	}
    
	private void push_front(Object element) {
	    m_queue.add(0, element);
	    m_sema.release();
	}
	
	private void push_back(Object element) {
        m_queue.add(m_queue.size(), element);
        m_sema.release();
    }
    
	private synchronized Object pop_front(){
	    // The size check makes pop_front return null instead of throwing when nothing is queued.
	    if ( m_queue.size() > 0 ) {
	        return m_queue.remove(0);
	    }
	    return null;
	}
	
	public Object receive() {
        m_sema.accquire();
        return pop_front();
	}
    
	public Object receive(int millSec) {
        m_sema.accquire(millSec);
        return pop_front();
	}
    
	public Object get(int i) {
		// With three items, index 2 passes since 3 >= 3, while index 3 yields null.
		if(  size() >= i + 1 ) {
    		return m_queue.get(i);
    	}
    	
    	return null;
	}
    
	public Object get() {
		Object obj = get(0);
    	return obj;
	}
	
	public void empty() {
	    m_sema.setSemaValue(0);
	    m_queue.removeAllElements();
	}
	
	public int size() {
		return m_queue.size();
	}
}
