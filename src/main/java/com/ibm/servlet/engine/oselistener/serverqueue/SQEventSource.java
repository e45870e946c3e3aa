package com.ibm.servlet.engine.oselistener.serverqueue;

import com.ibm.servlet.engine.oselistener.api.IDisposalListener;
import com.ibm.servlet.engine.oselistener.api.IDisposalSource;
import com.ibm.servlet.engine.oselistener.api.ISQEventListener;
import com.ibm.servlet.engine.oselistener.api.ISQInitData;
import com.ibm.servlet.engine.oselistener.api.SQEventImp;

/**
 * Hands server-queue events to its listeners and keeps a pool of events.
 */
public class SQEventSource implements IDisposalListener {
    public SQEventSource(ISQInitData initData) throws SQException { throw new UnsupportedOperationException(); }
    public void addListener(ISQEventListener listener) { throw new UnsupportedOperationException(); }
    SQEventImp locateEvent() { throw new UnsupportedOperationException(); }
    void notifyEvent(SQEventImp event) { throw new UnsupportedOperationException(); }
    public void notifyDisposal(IDisposalSource source, Object data) { throw new UnsupportedOperationException(); }
    public void close() throws SQException { throw new UnsupportedOperationException(); }
}
