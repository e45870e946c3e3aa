package com.ibm.servlet.engine.oselistener.api;

import java.util.Vector;

/**
 * An event of a server-queue event source: its data, its type, the two
 * thread flags, and the listeners to tell, each with its data, when it is
 * disposed.
 */
public class SQEventImp implements IDisposalSource {

    private Object m_data;
    private int m_type;
    private boolean m_isThreadUsable;
    private boolean m_isThreadMarshal;
    private Vector m_listeners = new Vector();
    private Vector m_listenerData = new Vector();

    public void setData(Object data) { m_data = data; }
    public Object getData() { return m_data; }
    public void setEventType(int type) { m_type = type; }
    public int getEventType() { return m_type; }
    public void isThreadUsable(boolean usable) { m_isThreadUsable = usable; }
    public void isThreadMarshal(boolean marshal) { m_isThreadMarshal = marshal; }

    /**
     * Adds a listener to tell, with the given data, when this event is disposed.
     */
    public void addDisposalListener(IDisposalListener listener, Object data)
    {
	m_listeners.addElement(listener);
	m_listenerData.addElement(data);
    }

    /**
     * Tells each listener added since the last disposal, once; the event may
     * then be used again.
     */
    public void dispose()
    {
	Vector listeners = m_listeners;
	Vector data = m_listenerData;
	m_listeners = new Vector();
	m_listenerData = new Vector();
	for (int i = 0; i < listeners.size(); i++)
	    ((IDisposalListener)listeners.elementAt(i)).notifyDisposal(this, data.elementAt(i));
    }
}
