package com.ibm.servlet.engine.oselistener.serverqueue;

/**
 * A failure of a server-queue event source.
 */
public class SQException extends Exception {

    public SQException(String message) {
	super(message);
    }
}
