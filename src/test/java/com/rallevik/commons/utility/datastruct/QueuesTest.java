/*
 * Exercises the queue classes of this package and SynchronizedQue for order, size, empty results
 * and waiting. later runs an action on a new thread after about 200 ms. That lets a test block in
 * a get or receive on an empty queue and then see the late element arrive.
 * assertTimeoutPreemptively caps those waits at five seconds.
 */
package com.rallevik.commons.utility.datastruct;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.commons.utility.collections.que.SynchronizedQue;

import java.util.Arrays;
import java.time.Duration;
import java.util.Collection;

import org.junit.jupiter.api.Test;

/** 各队列的先进先出与等待 */
class QueuesTest
{
	/**
	 * InterruptedException is swallowed, so the action still runs if the sleep is cut short.
	 */
	static void later(final Runnable r)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
				}
				r.run();
			}
		}.start();
	}

	@Test
	void queueIsFirstInFirstOut()
	{
		Queue q = new Queue();
		q.put("a");
		q.put("b");
		assertEquals(2, q.size());
		assertEquals("a", q.get());
		assertEquals("b", q.get());
		assertNull(q.get());
	}

	@Test
	void blockQueueWaitsForAnElement()
	{
		final BlockQueue q = new BlockQueue();
		long start = System.currentTimeMillis();
		// With nothing queued, get(200) returns null after the timeout. The 190 ms bound allows 10
		// ms of slack for clock granularity.
		assertNull(q.get(200));
		assertTrue(System.currentTimeMillis() - start >= 190);

		later(() -> q.put("late"));
		assertEquals("late", q.get(5000));
	}

	@Test
	void arrayQueuesSendToBackAndFront()
	{
		final ArrayQueue q = new ArrayQueue();
		q.send("b");
		// sendToFront puts a ahead of b, so the queue reads a, b, c, d. getNoLock looks at the
		// head without removing it, since receive then returns the same a.
		q.sendToFront("a");
		q.sendObjs(new Object[] { "c", "d" });
		assertEquals(4, q.size());
		assertEquals("a", q.getNoLock());
		assertEquals("a", q.receive());
		assertEquals("b", q.receive(100));
		q.empty();
		assertEquals(0, q.size());
		assertNull(q.receive(100));

		later(() -> q.send("late"));
		assertEquals("late", q.receive());

		// 等待中的receiveNoLock不妨碍empty与send
		later(() -> {
			q.empty();
			q.send("after empty");
		});
		assertEquals("after empty", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> q.receiveNoLock()));

		ArrayQueueNoLock plain = new ArrayQueueNoLock();
		plain.send("x");
		plain.sendToFront("w");
		// get(index) peeks by position. After w and x, index 1 is x, and index 2, past the end,
		// gives null.
		assertEquals("x", plain.get(1));
		assertNull(plain.get(2));
		assertNull(new ArrayQueueNoLock().get());
		assertEquals("w", plain.receive());
		assertEquals("x", plain.receive(100));
	}

	@Test
	void linkedQueueReceivesInOrder()
	{
		final LinkedQueue q = new LinkedQueue();
		q._send("b");
		q._sendToFront("a");
		q._sendObjs(new Object[] { "c", "d", "e" });
		assertEquals(5, q._size());
		assertEquals("a", q._get());
		assertEquals("c", q._get(2));
		assertEquals("a", q._receive());
		// _receive(n) removes up to n items as an array. On an empty queue it gives an empty array
		// rather than null.
		assertArrayEquals(new Object[] { "b", "c" }, q._receive(2));
		Collection rest = q._empty();
		assertEquals(Arrays.asList("d", "e"), rest);
		assertEquals(0, q._size());
		assertArrayEquals(new Object[0], q._receive(3));

		// 空队列上等待的_receive不挡住_send
		later(() -> q._send("late"));
		assertEquals("late", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> q._receive()));
	}

	@Test
	void mapQueueKeepsEntries()
	{
		MapQueue q = new MapQueue();
		q._send("k1", "v1");
		q._send("k2", "v2");
		assertEquals("v1", q._get("k1"));
		// The collection from _values is a snapshot: adding k3 afterwards leaves its size at 2,
		// while the entry set grows to 3.
		Collection values = q._values();
		q._send("k3", "v3");
		assertEquals(2, values.size());
		assertEquals(3, q._getEntrySet().size());
		q._remove("k3");
		assertEquals("v2", q._remove("k2"));
		assertEquals(1, q._size());
		q._empty();
		assertEquals(0, q._size());
	}

	@Test
	void synchronizedQueAddsAndRemovesInBatches()
	{
		SynchronizedQue q = new SynchronizedQue();
		q.add("1");
		q.addBatch(Arrays.asList("2", "3", "4"));
		q.addBatch(Arrays.asList());
		assertEquals(4, q.size());
		assertEquals("1", q.remove());
		assertEquals(Arrays.asList("2", "3"), q.getBatch(2));
		// getBatch(n) returns at most n elements, so asking for 5 with one left gives just [4]. A
		// null list and a batch size of 0 are rejected with IllegalArgumentException.
		assertEquals(Arrays.asList("4"), q.getBatch(5));
		assertThrows(IllegalArgumentException.class, () -> q.addBatch(null));
		assertThrows(IllegalArgumentException.class, () -> q.getBatch(0));
	}
}
