package com.ibm.servlet.engine.oselistener.outofproc;

import com.ibm.servlet.engine.srp.ISRPConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the web server plug-in's out-of-process connection: one
 * request as the plug-in passes it on, made here from the raw bytes of an
 * HTTP/1.0 request (request line, headers, blank line, body). Repeated
 * headers are joined with ", " as a web server does; the client is
 * 127.0.0.1 over http, and a Basic Authorization header gives the auth type
 * and remote user.
 */
public class OutOfProcConnection implements ISRPConnection {

    private ByteArrayInputStream _in;
    private String _method, _uri, _query, _protocol, _authType, _remoteUser;
    private String _serverName = "localhost";
    private int _serverPort = 80, _length;
    private Vector _names = new Vector(), _values = new Vector();
    private Hashtable _attributes = new Hashtable();

    /**
     * Parses the request line and headers; the rest of the bytes is the body.
     * Throws an IOException when the bytes are no HTTP request.
     */
    public OutOfProcConnection(byte[] request) throws IOException {
	_in = new ByteArrayInputStream(request);
	String line = readLine();
	StringTokenizer st = new StringTokenizer(line == null ? "" : line, " ");
	if (st.countTokens() != 3)
	    throw new IOException("Not an HTTP request line: " + line);
	_method = st.nextToken();
	_uri = st.nextToken();
	_protocol = st.nextToken();
	if (!_protocol.startsWith("HTTP/"))
	    throw new IOException("Not an HTTP protocol: " + _protocol);
	int q = _uri.indexOf('?');
	if (q != -1) {
	    _query = _uri.substring(q + 1);
	    _uri = _uri.substring(0, q);
	}
	while ((line = readLine()) != null && line.length() > 0) {
	    int colon = line.indexOf(':');
	    if (colon < 1)
		throw new IOException("Not an HTTP header: " + line);
	    String name = line.substring(0, colon), value = line.substring(colon + 1).trim();
	    int i = indexOf(name);
	    if (i == -1) {
		_names.addElement(name);
		_values.addElement(value);
	    }
	    else
		_values.setElementAt(_values.elementAt(i) + ", " + value, i);
	}
	String host = header("Host"), length = header("Content-Length"), auth = header("Authorization");
	try {
	    _length = length == null ? -1 : Integer.parseInt(length);
	    if (host != null) {
		int colon = host.indexOf(':');
		_serverName = host;
		if (colon != -1) {
		    _serverName = host.substring(0, colon);
		    _serverPort = Integer.parseInt(host.substring(colon + 1));
		}
	    }
	}
	catch (NumberFormatException e) {
	    throw new IOException("Not a number: " + e.getMessage());
	}
	if (auth != null) {
	    int sp = auth.indexOf(' ');
	    _authType = sp == -1 ? auth : auth.substring(0, sp);
	    if (sp != -1 && _authType.equalsIgnoreCase("Basic"))
		_remoteUser = basicUser(auth.substring(sp + 1).trim());
	}
    }

    private String readLine() {
	int c = _in.read();
	if (c == -1)
	    return null;
	StringBuffer line = new StringBuffer();
	for (; c != -1 && c != '\n'; c = _in.read())
	    if (c != '\r')
		line.append((char) c);
	return line.toString();
    }

    private int indexOf(String name) {
	for (int i = 0; i < _names.size(); i++)
	    if (name.equalsIgnoreCase((String) _names.elementAt(i)))
		return i;
	return -1;
    }

    private String header(String name) {
	int i = indexOf(name);
	return i == -1 ? null : (String) _values.elementAt(i);
    }

    // The user name of Basic credentials: base64 of "user:password".
    private static String basicUser(String credentials) {
	String digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	StringBuffer text = new StringBuffer();
	int bits = 0, n = 0;
	for (int i = 0; i < credentials.length(); i++) {
	    int d = digits.indexOf(credentials.charAt(i));
	    if (d == -1)
		break;
	    bits = bits << 6 | d;
	    n += 6;
	    if (n >= 8) {
		n -= 8;
		text.append((char) (bits >> n & 0xff));
	    }
	}
	String user = text.toString();
	return user.indexOf(':') == -1 ? user : user.substring(0, user.indexOf(':'));
    }

    /**
     * Sets an attribute the plug-in passes with the request.
     */
    public void setAttribute(String name, Object value) {
	_attributes.put(name, value);
    }

    public Object getAttribute(String name) { return _attributes.get(name); }
    public String getAuthType() { return _authType; }
    public int getContentLength() { return _length; }
    public String getContentType() { return header("Content-Type"); }
    public String getMethod() { return _method; }
    public String getProtocol() { return _protocol; }
    public String getQueryString() { return _query; }
    public String getRemoteAddr() { return "127.0.0.1"; }
    public String getRemoteHost() { return "127.0.0.1"; }
    public String getRemoteUser() { return _remoteUser; }
    public String getScheme() { return "http"; }
    public String getServerName() { return _serverName; }
    public int getServerPort() { return _serverPort; }
    public String getRequestURI() { return _uri; }

    public String[] getHeaderNames() { return array(_names); }
    public String[] getHeaderValues() { return array(_values); }

    private static String[] array(Vector v) {
	String[] a = new String[v.size()];
	v.copyInto(a);
	return a;
    }

    /**
     * Reads up to len bytes of the body; -1 at its end.
     */
    public int read(byte[] buf, int off, int len) {
	return _in.read(buf, off, len);
    }
}
