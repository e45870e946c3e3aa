package com.ibm.servlet.engine.oselistener.outofproc;

/**
 * A failure of the out-of-process server queue.
 */
public class ServerQueueException extends Exception {

    public ServerQueueException(String message) {
	super(message);
    }
}
