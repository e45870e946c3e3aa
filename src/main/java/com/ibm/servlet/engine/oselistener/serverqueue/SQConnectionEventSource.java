package com.ibm.servlet.engine.oselistener.serverqueue;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.engine.oselistener.api.IRunnableThreadPool;
import com.ibm.servlet.engine.oselistener.api.ISQInitData;
import com.ibm.servlet.engine.oselistener.api.IServerQueue;
import com.ibm.servlet.engine.oselistener.api.SQEventImp;
import com.ibm.servlet.engine.oselistener.outofproc.ServerQueueException;

/**
 * The server-queue event source whose service and run-servlet events carry
 * the queue's connection of their message as their data.
 */
public class SQConnectionEventSource extends SQWrapperEventSource {

    private static TraceComponent tc = Tr.register(SQConnectionEventSource.class.getName(), "Servlet_Transport");

    /**
     * Starts the select runnables on the executor's threads.
     */
    public SQConnectionEventSource(IServerQueue queue, ISQInitData initData, IRunnableThreadPool executor) throws SQException
    {
	super(queue, initData, executor);
    }

    void getOseConnection(long seviceMessageId, long runServletMessageId, SQEventImp event)
    {
	Object connection = null;
	try
	{
	    connection = m_queue.getConnection(seviceMessageId, runServletMessageId);
	}
	catch(ServerQueueException e)
	{
	    Tr.error(tc, "get the connection.", e);
	}
	event.setData(connection);
    }
}
