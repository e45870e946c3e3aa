package com.ibm.servlet.engine.oselistener.outofproc;

import com.ibm.servlet.engine.oselistener.api.IServerQueue;
import com.ibm.servlet.engine.srp.ISRPConnection;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the web server plug-in's out-of-process server queue. Raw
 * HTTP requests are posted to it as bytes, each under a new id; a select
 * thread takes the id, translates it into a message holding the request's
 * connection (the message keeps the id's number), and releases it when
 * served. A request under /servlet/ is a run-servlet message; its servlet
 * portion is the message itself, whose URI names the servlet.
 */
public class OutOfProcServerQueue implements IServerQueue {

    private Vector _ids = new Vector();
    private Hashtable _requests = new Hashtable();
    private Hashtable _messages = new Hashtable();
    private long _lastId;
    private boolean _closed;

    /**
     * Posts the bytes of one request; returns its id.
     */
    public synchronized long post(byte[] request) {
	Long id = new Long(++_lastId);
	_requests.put(id, request);
	_ids.addElement(id);
	notifyAll();
	return _lastId;
    }

    public int getNumOfSelectThreads() {
	return 1;
    }

    public synchronized long getSeviceMessageId() throws ServerQueueException {
	try {
	    while (_ids.isEmpty() && !_closed)
		wait();
	}
	catch (InterruptedException e) {
	    throw new ServerQueueException(e.toString());
	}
	if (_closed)
	    throw new ServerQueueException("The server queue is closed");
	Long id = (Long)_ids.elementAt(0);
	_ids.removeElementAt(0);
	return id.longValue();
    }

    public long translateId2Message(long id) throws ServerQueueException {
	byte[] request = (byte[])_requests.remove(new Long(id));
	if (request == null)
	    throw new ServerQueueException("No request " + id);
	try {
	    _messages.put(new Long(id), new OutOfProcConnection(request));
	}
	catch (IOException e) {
	    throw new ServerQueueException(e.getMessage());
	}
	return id;
    }

    public boolean isRunServletMessage(long message) throws ServerQueueException {
	return getConnection(message, 0).getRequestURI().startsWith("/servlet/");
    }

    public long getRunServletPortion(long message) throws ServerQueueException {
	if (!isRunServletMessage(message))
	    throw new ServerQueueException("Not a run-servlet message " + message);
	return message;
    }

    public ISRPConnection getConnection(long seviceMessageId, long runServletMessageId) throws ServerQueueException {
	ISRPConnection connection = (ISRPConnection)_messages.get(new Long(seviceMessageId));
	if (connection == null)
	    throw new ServerQueueException("No message " + seviceMessageId);
	return connection;
    }

    public void releaseMessage(long message, long id) {
	_messages.remove(new Long(message));
    }

    public synchronized void close() {
	_closed = true;
	notifyAll();
    }
}
