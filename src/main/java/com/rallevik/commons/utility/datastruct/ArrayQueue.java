/*
 * Adds a mutex around an unlocked array-backed queue: send, sendObjs, empty and size acquire
 * m_mutex, delegate to the parent, then release it. The NoLock variants call the parent directly,
 * so a caller that already holds lockQue can combine several steps without taking the mutex again.
 */
package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.sync.Semaphore;

public class ArrayQueue extends ArrayQueueNoLock
{
	private final Semaphore m_mutex = new Semaphore(1);

	public ArrayQueue(){}
	
    
	public void  lockQue() {
		m_mutex.accquire();
	}
	

	public void  unLockQue() {
		m_mutex.release();
	}

    
	public void  send(Object element) {
		lockQue();
		sendNoLock(element);
		unLockQue();
	}
    
	public void  sendObjs(Object[] element) {
		lockQue();
		sendObjsNoLock(element);
		unLockQue();
	}
    
	public void  empty() {
		lockQue();
		emptyNoLock();
		unLockQue();
	}
    
	public int  size() {
		int size;
		
		lockQue();
		size = sizeNoLock();
		unLockQue();
		
		return size;
	}

	/**
	 * Calls super.send, not this.send, because the override here would try to take m_mutex again.
	 */
	public void  sendNoLock(Object element) {
		super.send(element);
	}
    
	public void  sendObjsNoLock(Object[] element)  {
		super.sendObjs(element);
	}
	
	public void  sendToFrontNoLock(Object element) {
	    super.sendToFront(element);
	}
	
	public  Object receiveNoLock() {
		return super.receive();
	}
    
	public  Object receiveNoLock(int millSec) {
		return super.receive(millSec);
	}
    
	public  Object getNoLock(int i) {
		return super.get(i);
	}
    
	public  Object getNoLock() {
		return super.get();
	}
    
	public synchronized  void emptyNoLock() {
		super.empty();
	}
    
	public  int sizeNoLock() {
		return super.size();
	}
}
