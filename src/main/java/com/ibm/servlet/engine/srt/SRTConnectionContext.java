package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srp.ISRPConnection;

/**
 * The engine's view of one connection: its web group, its SRP connection,
 * the request's character encoding and its session support.
 */
public class SRTConnectionContext {

    public SRTConnectionContext(WebGroup webGroup, ISRPConnection connection) {
	throw new UnsupportedOperationException();
    }

    public WebGroup getWebGroup() { throw new UnsupportedOperationException(); }
    public ISRPConnection getSRPConnection() { throw new UnsupportedOperationException(); }
    public String getRequestURI() { throw new UnsupportedOperationException(); }
    public Object getAttribute(String name) { throw new UnsupportedOperationException(); }
    public String getCharacterEncoding(boolean useDefault) { throw new UnsupportedOperationException(); }
    public void setCharacterEncoding(String encoding) { throw new UnsupportedOperationException(); }
    public SessionAPISupport getSessionAPISupport() { throw new UnsupportedOperationException(); }
}
