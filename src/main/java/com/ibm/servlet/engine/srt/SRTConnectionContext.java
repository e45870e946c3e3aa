package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srp.ISRPConnection;

/**
 * The engine's view of one connection: its web group, its SRP connection,
 * the request's character encoding and its session support.
 */
public class SRTConnectionContext {

    private WebGroup _webGroup;
    private ISRPConnection _connection;
    private String _encoding;
    private SessionAPISupport _sessionSupport;

    public SRTConnectionContext(WebGroup webGroup, ISRPConnection connection) {
	_webGroup = webGroup;
	init(connection);
    }

    /**
     * Binds this context to the next connection.
     */
    public void init(ISRPConnection connection) {
	_connection = connection;
	_encoding = null;
	_sessionSupport = null;
    }

    public WebGroup getWebGroup() { return _webGroup; }
    public ISRPConnection getSRPConnection() { return _connection; }
    public String getRequestURI() { return _connection.getRequestURI(); }
    public Object getAttribute(String name) { return _connection.getAttribute(name); }
    public void setCharacterEncoding(String encoding) { _encoding = encoding; }

    /**
     * Returns the encoding set, else the charset of the content type, else
     * ISO-8859-1 when useDefault is true, else null.
     */
    public String getCharacterEncoding(boolean useDefault) {
	if (_encoding != null)
	    return _encoding;
	String type = _connection.getContentType();
	int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
	if (i != -1) {
	    String charset = type.substring(i + 8);
	    int end = charset.indexOf(';');
	    return (end == -1 ? charset : charset.substring(0, end)).trim();
	}
	return useDefault ? "ISO-8859-1" : null;
    }

    public SessionAPISupport getSessionAPISupport() {
	if (_sessionSupport == null)
	    _sessionSupport = new SessionAPISupport(this);
	return _sessionSupport;
    }
}
