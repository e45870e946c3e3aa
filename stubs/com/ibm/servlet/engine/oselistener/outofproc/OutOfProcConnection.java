package com.ibm.servlet.engine.oselistener.outofproc;

import com.ibm.servlet.engine.srp.ISRPConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the web server plug-in's out-of-process connection: one
 * request as the plug-in passes it on, made from the raw bytes of an HTTP/1.0
 * request. Repeated headers are joined with ", "; the client is 127.0.0.1
 * over http, not authenticated by a web server.
 */
public class OutOfProcConnection implements ISRPConnection {

    private ByteArrayInputStream _in;
    private String _method, _uri, _query, _protocol, _serverName = "localhost";
    private int _serverPort = 80, _length = -1;
    private Vector _names = new Vector(), _values = new Vector();
    private Hashtable _attributes = new Hashtable();

    /**
     * Parses the request line and headers; the rest is the body. An
     * IOException when the bytes are no HTTP request.
     */
    public OutOfProcConnection(byte[] request) throws IOException {
	_in = new ByteArrayInputStream(request);
	String line = readLine();
	StringTokenizer st = new StringTokenizer(line, " ");
	if (st.countTokens() != 3 || line.indexOf(" HTTP/") == -1)
	    throw new IOException("Not an HTTP request: " + line);
	_method = st.nextToken();
	_uri = st.nextToken();
	_protocol = st.nextToken();
	int q = _uri.indexOf('?');
	if (q != -1) {
	    _query = _uri.substring(q + 1);
	    _uri = _uri.substring(0, q);
	}
	while ((line = readLine()).length() > 0) {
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
	String host = header("Host"), length = header("Content-Length");
	try {
	    if (length != null)
		_length = Integer.parseInt(length);
	    if (host != null) {
		int colon = host.indexOf(':');
		_serverName = colon == -1 ? host : host.substring(0, colon);
		if (colon != -1)
		    _serverPort = Integer.parseInt(host.substring(colon + 1));
	    }
	}
	catch (NumberFormatException e) {
	    throw new IOException(e.getMessage());
	}
    }

    // One line in ISO-8859-1 without its end; "" at the end of the bytes.
    private String readLine() {
	StringBuffer line = new StringBuffer();
	for (int c = _in.read(); c != -1 && c != '\n'; c = _in.read())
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

    private static String[] array(Vector v) {
	String[] a = new String[v.size()];
	v.copyInto(a);
	return a;
    }

    /**
     * Sets an attribute the plug-in passes with the request.
     */
    public void setAttribute(String name, Object value) {
	_attributes.put(name, value);
    }

    public Object getAttribute(String name) { return _attributes.get(name); }
    // No web server has authenticated the client.
    public String getAuthType() { return null; }
    public int getContentLength() { return _length; }
    public String getContentType() { return header("Content-Type"); }
    public String getMethod() { return _method; }
    public String getProtocol() { return _protocol; }
    public String getQueryString() { return _query; }
    public String getRemoteAddr() { return "127.0.0.1"; }
    public String getRemoteHost() { return "127.0.0.1"; }
    public String getRemoteUser() { return null; }
    public String getScheme() { return "http"; }
    public String getServerName() { return _serverName; }
    public int getServerPort() { return _serverPort; }
    public String getRequestURI() { return _uri; }
    public String[] getHeaderNames() { return array(_names); }
    public String[] getHeaderValues() { return array(_values); }

    public int read(byte[] buf, int off, int len) {
	return _in.read(buf, off, len);
    }
}
