package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.sync.Semaphore;

/**
 * This queue implements put and get
 * operations that block the queue user should be aware of this, it can be good in some
 * circumstances, but in others may hinder or reduce performance.
 */
public class BlockQueue extends Queue{
	/**
	 * Semaphore to deal with blocking
	 */
	private final Semaphore m_sema = new Semaphore();


	/**
	 * Puts an element in the queue
	 *
	 * @param element Element to put in queue.
	 *
	 */
	public synchronized void  put(Object element) {
		super.put(element);
		// The permit is released only after the element is stored, so a thread woken by it finds
		// the element.
		m_sema.release();
	}

	/**
	 * Gets element from queue; blocks until an element is available
	 *
	 * @return  Element returned from queue
	 *
	 */
	public Object get() {
		m_sema.accquire();
		return super.get();
	}

    public Object get(int millSec){
        m_sema.accquire(millSec);
        // If the timed wait ends with nothing queued, super.get returns null.
        return super.get();
    }


    /**
     * Clean up the queue
     */
    public synchronized void empty(){
        // Permits are zeroed first, so a later get waits instead of returning null from an empty
        // queue.
        m_sema.setSemaValue(0);
        super.empty();
    }

}
