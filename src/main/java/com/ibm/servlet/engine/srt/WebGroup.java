package com.ibm.servlet.engine.srt;

/**
 * A web application: its document root.
 */
public class WebGroup {
    public WebGroup(String documentRoot) { throw new UnsupportedOperationException(); }
    public String getRealPath(String path) { throw new UnsupportedOperationException(); }
}
