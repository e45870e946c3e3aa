package com.ibm.servlet.engine.srp;

import java.io.IOException;

/**
 * One request as the web server plug-in hands it to the engine: the request
 * line data, the headers as parallel name and value arrays, and the body.
 */
public interface ISRPConnection {

    public String getAuthType();
    public int getContentLength();
    public String getContentType();
    public String getMethod();
    public String getProtocol();
    public String getQueryString();
    public String getRemoteAddr();
    public String getRemoteHost();
    public String getRemoteUser();
    public String getScheme();
    public String getServerName();
    public int getServerPort();
    public String getRequestURI();
    public String[] getHeaderNames();
    public String[] getHeaderValues();
    public Object getAttribute(String name);

    /**
     * Reads up to len bytes of the body; -1 at its end.
     */
    public int read(byte[] buf, int off, int len) throws IOException;
}
