package com.ibm.servlet.engine.srt;

import javax.servlet.http.HttpSession;

/**
 * Session support of one request.
 */
public class SessionAPISupport {
    public String getRequestedSessionId() { throw new UnsupportedOperationException(); }
    public HttpSession getSession(boolean create) { throw new UnsupportedOperationException(); }
    public boolean isRequestedSessionIdFromCookie() { throw new UnsupportedOperationException(); }
    public boolean isRequestedSessionIdFromURL() { throw new UnsupportedOperationException(); }
    public boolean isRequestedSessionIdValid() { throw new UnsupportedOperationException(); }
}
