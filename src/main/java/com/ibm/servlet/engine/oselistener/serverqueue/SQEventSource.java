package com.ibm.servlet.engine.oselistener.serverqueue;

import com.ibm.servlet.engine.oselistener.api.IDisposalListener;
import com.ibm.servlet.engine.oselistener.api.IDisposalSource;
import com.ibm.servlet.engine.oselistener.api.ISQEventListener;
import com.ibm.servlet.engine.oselistener.api.ISQInitData;
import com.ibm.servlet.engine.oselistener.api.SQEventImp;

import java.util.Vector;

/**
 * Hands server-queue events to its listeners and keeps a pool of events:
 * an event disposed with this source as a listener goes back to the pool.
 */
public class SQEventSource implements IDisposalListener {

    Vector m_listeners = new Vector();
    Vector m_pool = new Vector();

    public SQEventSource(ISQInitData initData) throws SQException
    {
    }

    /**
     * Adds a listener to hand each event to.
     */
    public void addListener(ISQEventListener listener)
    {
	m_listeners.addElement(listener);
    }

    /**
     * A pooled event, else a new one.
     */
    synchronized SQEventImp locateEvent()
    {
	if (m_pool.isEmpty())
	    return new SQEventImp();
	SQEventImp evt = (SQEventImp)m_pool.lastElement();
	m_pool.removeElementAt(m_pool.size() - 1);
	return evt;
    }

    /**
     * Hands the event to each listener on the calling thread.
     */
    void notifyEvent(SQEventImp event)
    {
	for (int i = 0; i < m_listeners.size(); i++)
	    ((ISQEventListener)m_listeners.elementAt(i)).notifyEvent(event);
    }

    /**
     * Takes a disposed event back into the pool.
     */
    public void notifyDisposal(IDisposalSource source, Object data)
    {
	m_pool.addElement(source);
    }

    /**
     * Drops the pooled events.
     */
    public void close() throws SQException
    {
	m_pool.removeAllElements();
    }
}
