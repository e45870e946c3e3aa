package com.ibm.servlet.engine.oselistener.api;

/**
 * Settings of a server-queue event source.
 */
public interface ISQInitData {
    /**
     * How many requests may be served at once; one select runnable each.
     */
    public int getMaxServiceConcurency();
}
