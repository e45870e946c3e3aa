package com.ibm.servlet.engine.srt.http;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * The servlet input stream over a request body.
 */
public class HttpInputStream extends ServletInputStream {

    private InputStream _in;

    /**
     * Reads the given stream from now on.
     */
    public void init(InputStream in) throws IOException {
	_in = in;
    }

    public int read() throws IOException {
	return _in.read();
    }
}
