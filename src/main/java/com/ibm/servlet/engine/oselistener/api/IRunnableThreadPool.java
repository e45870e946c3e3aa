package com.ibm.servlet.engine.oselistener.api;

/**
 * Runs runnables on threads of its own.
 */
public interface IRunnableThreadPool {
    public void executeRunnable(Runnable runnable);
}
