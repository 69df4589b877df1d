/*
 * Holds key-value pairs in a HashMap, with no ordering despite the queue-like method names. The
 * underscore methods take the m_mutex semaphore around the unguarded plain methods, which touch
 * the map directly.
 */
package com.rallevik.commons.utility.datastruct;

import com.rallevik.commons.utility.sync.Semaphore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapQueue
{
	private final Semaphore m_mutex = new Semaphore(1);
	
	private final Map m_mapQue = new HashMap();
    
	public MapQueue(){}
	
    
	public void  lockQue() {
		m_mutex.accquire();
	}
	

	public void  unLockQue() {
		m_mutex.release();
	}

    
	public void  _send(Object key, Object value) {
		lockQue();
		send(key, value);
		unLockQue();
	}
    
	public Object  _get(Object key) {
		lockQue();
		Object obj = get(key);
		unLockQue();
		return obj;
	}

    
	public Object _remove(Object key) {
		lockQue();
		Object obj = remove(key);
		unLockQue();
		return obj;
	}

    
	public void _empty() {
		lockQue();
		empty();
		unLockQue();
	}
    
	public int  _size() {
		int size;
		
		lockQue();
		size = size();
		unLockQue();
		
		return size;
	}

    
	public Collection _values() {
        Collection buf;
		
		lockQue();
		// Copies the values into an ArrayList while locked, so the caller's list does not change
		// with later map updates, unlike the live view from values().
		buf = new java.util.ArrayList(values());
		unLockQue();
		
		return buf;
    }
	
	
	public Set _getEntrySet(){
        Set set;

        lockQue();
        // Likewise, the HashSet copy keeps its membership when keys are later added or removed.
        set = new java.util.HashSet(getEntrySet());
        unLockQue();

        return set;
	} 

	public void send(Object key,Object value) {
		// A repeated key replaces its earlier value and leaves the size unchanged.
		m_mapQue.put(key,value);
	}

	public Object get(Object key) {
        return m_mapQue.get(key);
	}

	public Object remove(Object key) {
        return m_mapQue.remove(key);
	}
	
	public void empty() {
		m_mapQue.clear();
	}
	
	public int size(){
		return m_mapQue.size();
	}
    
	public Collection values() {
	    return m_mapQue.values();
    }
    
	public Set  getEntrySet() {
		Set set = m_mapQue.entrySet();
	    return set;
	}

}
