package com.ibm.servlet.engine.srt;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.engine.srp.ISRPConnection;
import com.ibm.servlet.engine.srt.http.HttpHeader;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

/**
 * Session support of one request: the session id it asks for, from the
 * JSESSIONID cookie, else from the ";jsessionid=" part of its URI, and its
 * session among those of its web group.
 */
public class SessionAPISupport {

    private static TraceComponent tc = Tr.register(SessionAPISupport.class.getName(), "Servlet_Engine");

    private WebGroup _webGroup;
    private String _id;
    private boolean _fromCookie;
    private SRTSession _session;

    SessionAPISupport(SRTConnectionContext context) {
	_webGroup = context.getWebGroup();
	ISRPConnection connection = context.getSRPConnection();
	String[] names = connection.getHeaderNames(), values = connection.getHeaderValues();
	HttpHeader header = new HttpHeader();
	for (int i = 0; i < names.length; i++)
	    header.setField(names[i], values[i]);
	Cookie[] cookies = CookieHandler.getCookies(header);
	for (int i = 0; cookies != null && i < cookies.length; i++)
	    if (cookies[i].getName().equals("JSESSIONID")) {
		_id = cookies[i].getValue();
		_fromCookie = true;
	    }
	String uri = context.getRequestURI();
	int i = uri.indexOf(";jsessionid=");
	if (_id == null && i != -1)
	    _id = uri.substring(i + 12);
	if (_id != null) {
	    _session = (SRTSession) _webGroup.sessions.get(_id);
	    if (_session != null)
		_session.access();
	}
    }

    /**
     * Returns the request's session, making one when there is none and create
     * is true, else null.
     */
    public HttpSession getSession(boolean create) {
	if (tc.isEntryEnabled()) Tr.entry(tc, "getSession");
	if (_session != null && !_session.isValid())
	    _session = null;
	if (_session == null && create)
	    _session = new SRTSession(_webGroup.sessions);
	if (tc.isEntryEnabled()) Tr.exit(tc, "getSession");
	return _session;
    }

    public String getRequestedSessionId() { return _id; }
    public boolean isRequestedSessionIdFromCookie() { return _fromCookie; }
    public boolean isRequestedSessionIdFromURL() { return _id != null && !_fromCookie; }

    /**
     * Tells whether the requested id names a live session.
     */
    public boolean isRequestedSessionIdValid() {
	return _id != null && _webGroup.sessions.get(_id) != null;
    }
}
