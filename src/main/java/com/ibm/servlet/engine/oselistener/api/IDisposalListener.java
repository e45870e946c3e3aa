package com.ibm.servlet.engine.oselistener.api;

/**
 * Told when a source it listens to is disposed, with the data it was
 * registered with.
 */
public interface IDisposalListener {
    public void notifyDisposal(IDisposalSource source, Object data);
}
