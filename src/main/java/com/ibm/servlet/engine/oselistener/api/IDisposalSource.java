package com.ibm.servlet.engine.oselistener.api;

/**
 * Something that tells its disposal listeners when it is disposed.
 */
public interface IDisposalSource {
    public void addDisposalListener(IDisposalListener listener, Object data);
    public void dispose();
}
