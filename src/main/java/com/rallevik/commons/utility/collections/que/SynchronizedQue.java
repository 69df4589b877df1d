/*
 * Gives a first-in first-out queue on top of the lock-guarded list wrapper, backed by a
 * LinkedList. add appends at the tail, while remove and getBatch take from the head. Every change
 * runs inside the inherited lock, so list methods and queue methods exclude each other. A main
 * method runs a small add, remove and batch sequence and prints sizes and contents.
 */
package com.rallevik.commons.utility.collections.que;

import com.rallevik.commons.utility.collections.list.SynchronizedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/** 
 * A simple synchronized first in first out queue.  
 *  
 **/
public class SynchronizedQue extends SynchronizedList implements Que{
    /**
     * Constructs a new queue
     **/
    public SynchronizedQue() {
        super(new LinkedList());
    }

    /**
     * Casts the inherited backing collection, which the only constructor always sets to a
     * LinkedList.
     */
    private LinkedList getLinkedList() {
        return (LinkedList)collection;
    }
    /**
     * Add the obj to the queue
     **/
    public boolean add(Object obj) {
        synchronized (lock) {
            getLinkedList().addLast(obj);
        }
        return true;
    }

/**
* removes the first element from the head of the queue
**/
    public Object remove() {
        synchronized (lock) {
            // On an empty queue removeFirst throws NoSuchElementException rather than returning
            // null.
            return getLinkedList().removeFirst();
        }
    }
/**
* Add the collection to the queue
**/

    public void addBatch(Collection obj) {
        if (obj == null) {
            throw new IllegalArgumentException(
                "Collection must not be null");
        }
        // An empty collection returns before the lock is taken.
        if (obj.size() == 0) {
            return;
        }
        synchronized (lock) {
            getLinkedList().addAll(obj);
        }
    }
/**
* Returns at most specified number of elements. The Collection is then removed from the head
* of the queue.
**/
    public Collection getBatch(int num) {
        if (num <= 0) {
            throw new IllegalArgumentException(
                "num must not be less than zero");
        }
        // Caps the batch at the current length, so num 3 against five queued items sizes the
        // Vector to 3 and removes the three oldest in order.
        int sum = Math.min(num,getLinkedList().size());
        Vector v = new Vector(sum);

        synchronized ( lock )
        {
           // The isEmpty test stops the loop early if fewer items remain than were counted.
           for ( int i=0; i<sum && !getLinkedList().isEmpty(); i++ ) {
               v.add(getLinkedList().removeFirst());
           }
        }
        return v;
    }
    public Iterator iterator(){
        return null;
    }
    public static void main(String[] args){
        String[] numbers = { "1","2","3","4","5" };
        String[] letters = { "a","b","c","d","e" };
        Vector letterVector = new Vector();
        SynchronizedQue que = new SynchronizedQue();

        System.out.println("======== Begin test add ============");
        int i=0;
        for(i=0; i<numbers.length; i++) {
            letterVector.add(letters[i]);
        }

        for(i=0; i<numbers.length; i++) {
             que.add(numbers[i]);
        }
        System.out.println("Que size is "+que.size());
        for(i=0; i<numbers.length; i++) {
            System.out.println(que.remove());
        }
        System.out.println("Que size is "+que.size());

        System.out.println("======== Begin test addBatch ============");
        que.add(numbers[1]);
        que.addBatch(letterVector);
        que.add(numbers[2]);
        for(i=0; i<que.size(); i++) {  System.out.println(que.get(i));  }
        System.out.println("Befor getBatch Que size is "+que.size());
        // With "2", a to e and "3" queued, this removes "2", "a" and "b", leaving four.
        que.getBatch(3);
        System.out.println("After getBatch Que size is "+que.size());
        i=0;
        while(que.size() != 0){ System.out.println(que.remove()); i++;  }
        System.out.println("Que size is "+que.size());
    }
}
