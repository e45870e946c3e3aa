package com.ibm.servlet.engine.oselistener.api;

import com.ibm.servlet.engine.oselistener.outofproc.ServerQueueException;
import com.ibm.servlet.engine.srp.ISRPConnection;

/**
 * The web server plug-in's queue of requests. A request arrives as a message
 * id, is translated into a message, served, and released.
 */
public interface IServerQueue {
    public int getNumOfSelectThreads();
    /**
     * Blocks for the next message id; throws once the queue is closed.
     */
    public long getSeviceMessageId() throws ServerQueueException;
    public long translateId2Message(long id) throws ServerQueueException;
    public boolean isRunServletMessage(long message) throws ServerQueueException;
    public long getRunServletPortion(long message) throws ServerQueueException;
    public ISRPConnection getConnection(long seviceMessageId, long runServletMessageId) throws ServerQueueException;
    public void releaseMessage(long message, long id) throws ServerQueueException;
    public void close() throws ServerQueueException;
}
