package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srp.ISRPConnection;
import com.ibm.servlet.engine.srt.http.HttpHeader;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

/**
 * Session support of one request: the id it asks for (JSESSIONID cookie,
 * else ";jsessionid=" in its URI) and its session in its web group.
 */
public class SessionAPISupport {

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
     * Returns the request's session; if none, a new one when create is true.
     */
    public HttpSession getSession(boolean create) {
	if (_session != null && !_session.isValid())
	    _session = null;
	if (_session == null && create)
	    _session = new SRTSession(_webGroup.sessions);
	return _session;
    }

    public String getRequestedSessionId() { return _id; }
    public boolean isRequestedSessionIdFromCookie() { return _fromCookie; }
    public boolean isRequestedSessionIdFromURL() { return _id != null && !_fromCookie; }

    public boolean isRequestedSessionIdValid() {
	return _id != null && _webGroup.sessions.get(_id) != null;
    }
}
