/*
 * Drives SQConnectionEventSource over an OutOfProcServerQueue and checks the events it hands to
 * listeners. It covers service and run-servlet events that carry the connection until disposed, a
 * pooled error event for an untranslatable message, queue-error events that end a runnable, and
 * the release of a message whose servlet portion fails. The test object is itself the listener:
 * notifyEvent records each event with the thread that delivered it and wakes event(i), which
 * blocks until the i-th event has arrived. start() must run after any replacement of queue, since
 * the source is built over whatever queue holds then; close() runs after each test.
 */
package com.ibm.servlet.engine.oselistener.serverqueue;

import com.ibm.servlet.engine.oselistener.api.*;
import com.ibm.servlet.engine.oselistener.outofproc.*;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import static org.junit.Assert.*;

public class SQConnectionEventSourceTest implements ISQEventListener {

    OutOfProcServerQueue queue = new OutOfProcServerQueue();
    SQEventSource source;
    /**
     * events and threads grow in step under this object's monitor: threads.elementAt(i) is the
     * thread that delivered events.elementAt(i), which the thread assertions compare.
     */
    Vector events = new Vector(), threads = new Vector();

    // As the engine does: an error event is disposed at once; others are left to the test.
    public synchronized void notifyEvent(SQEventImp e) {
	if (e.getEventType() == 3)
	    e.dispose();
	events.addElement(e);
	threads.addElement(Thread.currentThread());
	// Wakes every caller blocked in event(), and each of them rechecks the count.
	notifyAll();
    }

    synchronized SQEventImp event(int i) throws Exception {
	// Loops rather than waiting once, because a wake-up may come before enough events exist; for
	// example event(1) keeps waiting until two events are stored. The test timeouts bound this
	// wait.
	while (events.size() <= i)
	    wait();
	return (SQEventImp)events.elementAt(i);
    }

    void start() throws Exception {
	// A concurrency of 2 and a pool that starts a new thread for each runnable give two runnables
	// on distinct threads, which the thread identity checks rely on.
	source = new SQConnectionEventSource(queue,
	    new ISQInitData() { public int getMaxServiceConcurency() { return 2; } },
	    new IRunnableThreadPool() { public void executeRunnable(Runnable r) { new Thread(r).start(); } });
	source.addListener(this);
    }

    void post(String uri) {
	queue.post(("GET " + uri + " HTTP/1.0\r\n\r\n").getBytes());
    }

    @After public void close() throws Exception {
	source.close();
    }

    @Test(timeout = 5000) public void serviceAndRunServletEventsCarryTheConnectionTillDisposed() throws Exception {
	start();
	String[] uris = {"/a?b=c", "/servlet/snoop"};
	for (int i = 0; i < 2; i++) {
	    post(uris[i]);
	    SQEventImp e = event(i);
	    assertEquals(i + 1, e.getEventType());
	    // The first message posted gets connection id 1 and the second id 2, so the event for post
	    // i carries getConnection(i + 1, 0).
	    assertSame(queue.getConnection(i + 1, 0), e.getData());
	    e.dispose();
	    // Once the event is disposed the connection is released, so looking it up again must
	    // throw.
	    try {
		queue.getConnection(i + 1, 0);
		fail("not released");
	    } catch (ServerQueueException x) {}
	}
    }

    @Test(timeout = 5000) public void untranslatableMessageGivesErrorEventThatIsPooled() throws Exception {
	start();
	queue.post("garbage\n".getBytes());
	SQEventImp e = event(0);
	assertEquals(3, e.getEventType());
	assertNull(e.getData());
	post("/");
	// The error event was disposed inside notifyEvent, so the source hands the same object out
	// again for the next message, now as a service event.
	assertSame(e, event(1));
	assertEquals(1, e.getEventType());
    }

    @Test(timeout = 5000) public void failingQueueGivesQueueErrorAndEndsThatRunnable() throws Exception {
	// Replaces queue before start() so the source reads from this one; the first message gets id
	// 1, so only that fetch fails.
	queue = new OutOfProcServerQueue() {
	    public long getSeviceMessageId() throws ServerQueueException {
		long id = super.getSeviceMessageId();
		if (id == 1)
		    throw new ServerQueueException("down");
		return id;
	    }
	};
	start();
	post("/");
	assertEquals(4, event(0).getEventType());
	((Thread)threads.elementAt(0)).join();
	post("/");
	post("/");
	event(2);
	// Both later messages are delivered by the one runnable left, not by the ended one.
	assertNotSame(threads.elementAt(0), threads.elementAt(2));
	assertSame(threads.elementAt(1), threads.elementAt(2));
    }

    @Test(timeout = 5000) public void failingServletPortionReleasesTheMessage() throws Exception {
	queue = new OutOfProcServerQueue() {
	    // Every run-servlet fetch fails, so the snoop message yields no event; when message 1 is
	    // released a plain request is posted, and its service event is the first one the test
	    // sees.
	    public long getRunServletPortion(long message) throws ServerQueueException {
		throw new ServerQueueException("down");
	    }
	    public void releaseMessage(long message, long id) {
		super.releaseMessage(message, id);
		if (id == 1)
		    post("GET / HTTP/1.0\r\n\r\n".getBytes());
	    }
	};
	start();
	post("/servlet/snoop");
	assertEquals(1, event(0).getEventType());
	try {
	    queue.getConnection(1, 0);
	    fail("not released");
	} catch (ServerQueueException x) {}
    }

    @Test(timeout = 5000) public void closeEndsEachRunnableOnQueueError() throws Exception {
	start();
	// Closing at once gives each of the two runnables a queue-error event with the shutdown
	// message, delivered on two different threads, and each runnable then ends.
	source.close();
	for (int i = 0; i < 2; i++) {
	    assertEquals("Error in queue, please shut down the servlet engine", event(i).getData());
	    assertEquals(4, event(i).getEventType());
	    ((Thread)threads.elementAt(i)).join();
	}
	assertNotSame(threads.elementAt(0), threads.elementAt(1));
    }

    @Test public void disposalTellsEachListenerOnceAndPoolsTheEvent() throws Exception {
	// A bare SQEventSource serves as the disposal listener; the second dispose must not pool the
	// event twice, so only the first locateEvent returns it.
	source = new SQEventSource(null);
	SQEventImp e = new SQEventImp();
	e.addDisposalListener(source, null);
	e.dispose();
	e.dispose();
	assertSame(e, source.locateEvent());
	assertNotSame(e, source.locateEvent());
    }
}
