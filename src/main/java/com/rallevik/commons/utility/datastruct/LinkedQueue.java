/*
 * Provides a LinkedList FIFO with two layers. The plain methods guard the list with its own
 * monitor and keep m_sema's count in step with the queued items. The underscore methods wrap those
 * plain methods in the m_mutex semaphore so that compound steps do not interleave. Sends append or
 * push to the front and release m_sema, while receives acquire it before taking the head, and
 * empty hands back the removed elements.
 */
package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.sync.Semaphore;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

public class LinkedQueue
{
	private final Semaphore m_mutex = new Semaphore(1);
    private final LinkedList m_queue=  new LinkedList();
    private final Semaphore m_sema = new Semaphore();
    
    public LinkedQueue(){}
    
    
	public void  lockQue() {
		m_mutex.accquire();
	}
	

	public void  unLockQue() {
		m_mutex.release();
	}

    
	public void  _send(Object element) {
		lockQue();
		send(element);
		unLockQue();
	}
    
	public void  _sendObjs(Object[] element) {
		lockQue();
		sendObjs(element);
		unLockQue();
	}

    public void _sendToFront(Object element) {
        lockQue();
        sendToFront(element);
        unLockQue();
    }

	public Object _receive() {
	    lockQue();
	    // The loop ends when an item is present or when the thread's interrupt flag is set.
	    while (size() == 0 && !Thread.currentThread().isInterrupted()) {
	        // 队列空时先放开m_mutex再等待元素，否则_send无法放入
	        unLockQue();
	        m_sema.accquire();
	        // Releasing right after acquiring only waits for a count without consuming it, because
	        // receive below acquires it again.
	        m_sema.release();
	        lockQue();
	    }
	    Object obj = receive();
	    unLockQue();
	    return obj;
	}

	public Object[] _receive(int num) {
	    lockQue();
	    // Takes at most what is queued, so num 5 with two items returns a two-element array.
	    int records = Math.min(num,size());
	    Object[] objs = new Object[records];
	    for(int i=0; i<objs.length; i++) {
	        objs[i] = receive();
	    }
	    unLockQue();
	    return objs;
	}
    
	public Object  _get(int i) {
		lockQue();
		Object obj = get(i);
		unLockQue();
		return obj;
	}
    
	public Object _get() {
		lockQue();
		Object obj = get();
		unLockQue();
		return obj;
	}
	
	public Collection _empty() {
		lockQue();
        Collection col = empty();
        unLockQue();
        return col;
	}
	
	
	public int  _size() {
		int size;
		
		lockQue();
		size = size();
		unLockQue();
		
		return size;
	}

	public void send(Object element) {
	    // At 80000 or more queued items the element is dropped without a release, and the caller
	    // gets no signal.
	    if(m_queue.size() < 80000){
            synchronized(m_queue) {
                m_queue.addLast(element);
            }
    		m_sema.release();
	    }
	}
    
	public void sendObjs(Object[] element) {
        // The cap is checked once per batch, so 79999 queued items plus ten sent gives 80009.
        if(m_queue.size() < 80000){
            synchronized(m_queue) {
    		    for( int i = 0; i < element.length; i++ ) {
        		    m_queue.addLast(element[i]);
        		    m_sema.release();
    		    }
            }
        }
	}
	
	public void sendToFront(Object element) {
        synchronized(m_queue) {
            // Unlike send, front insertion is not limited by the 80000 cap.
            m_queue.addFirst(element);
        }
         m_sema.release();
	}

	public Object receive() {
        m_sema.accquire();
        synchronized(m_queue) {
            return  m_queue.removeFirst();
        }
	}

	public Object[] receive(int num) {
        synchronized(m_queue) {
      	    int records = Math.min(num,size());
	        Object[] objs = new Object[records];
            for(int i = 0; i < objs.length; i++) {
                m_sema.accquire();
                objs[i] = m_queue.removeFirst();
      	    }
	        return objs;
        }
	}
    
	public Object get(int i) {
        synchronized(m_queue) {
	        if( m_queue.size() >= i+1 ) {
    		    return m_queue.get(i);
    		}
            return null;
        }
	}
    
	public Object get() {
	    synchronized(m_queue) {
            if( m_queue.size() > 0 ) {
    		    return m_queue.getFirst();
		    }

            return null;
        }
	}
	
	public Collection empty() {
        try {
             synchronized(m_queue){
                // The count is reset before clearing so that it keeps matching the now empty list.
                m_sema.setSemaValue(0);
	            Object[] values = m_queue.toArray();
	            Vector v = new Vector();

	            for (int i=0; i<values.length; i++) {
	                v.add(values[i]);
	            }

                m_queue.clear();
                return v;
            }
            
        } catch (Exception ex){
            // Any failure during the copy or the clear yields an empty Vector instead of an
            // exception.
            return new Vector();
        }
	}

	public int size(){
		return m_queue.size();
	}

}
