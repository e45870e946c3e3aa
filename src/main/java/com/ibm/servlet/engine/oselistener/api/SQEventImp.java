package com.ibm.servlet.engine.oselistener.api;

/**
 * An event of a server-queue event source.
 */
public class SQEventImp implements IDisposalSource {
    public void setData(Object data) { throw new UnsupportedOperationException(); }
    public Object getData() { throw new UnsupportedOperationException(); }
    public void setEventType(int type) { throw new UnsupportedOperationException(); }
    public int getEventType() { throw new UnsupportedOperationException(); }
    public void isThreadUsable(boolean usable) { throw new UnsupportedOperationException(); }
    public void isThreadMarshal(boolean marshal) { throw new UnsupportedOperationException(); }
    public void addDisposalListener(IDisposalListener listener, Object data) { throw new UnsupportedOperationException(); }
    public void dispose() { throw new UnsupportedOperationException(); }
}
