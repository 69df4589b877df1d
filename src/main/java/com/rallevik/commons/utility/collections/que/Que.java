package com.rallevik.commons.utility.collections.que;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** 
 * An interface for a message queue backed by a list.
 **/
public interface Que extends List {

    /** 
     * Adds contents of a collection to the queue.
     **/
    public void addBatch(Collection obj);


    /**
     * Takes no index, unlike List.remove(int): it removes and returns the head element.
     */
    public Object remove();


/**
 * Gets up to specified number of elements from the que 
 * **/
    public Collection getBatch(int num);

    public Iterator iterator();
    
}
