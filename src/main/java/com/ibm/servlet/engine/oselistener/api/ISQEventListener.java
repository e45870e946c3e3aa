package com.ibm.servlet.engine.oselistener.api;

/**
 * Handed each event of a server-queue event source.
 */
public interface ISQEventListener {
    public void notifyEvent(SQEventImp event);
}
