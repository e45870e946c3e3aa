package com.ibm.servlet.engine.srt.http;

import java.io.IOException;
import java.io.InputStream;
import javax.servlet.ServletInputStream;

/**
 * The servlet input stream over a request body.
 */
public class HttpInputStream extends ServletInputStream {
    public void init(InputStream in) throws IOException { throw new UnsupportedOperationException(); }
    public int read() throws IOException { throw new UnsupportedOperationException(); }
}
