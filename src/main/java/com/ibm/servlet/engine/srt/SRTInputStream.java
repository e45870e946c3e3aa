package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srp.ISRPConnection;
import java.io.InputStream;

/**
 * The request body as the SRP connection delivers it.
 */
public class SRTInputStream extends InputStream {
    public void init(ISRPConnection connection) { throw new UnsupportedOperationException(); }
    public void reset() { throw new UnsupportedOperationException(); }
    public int read() { throw new UnsupportedOperationException(); }
}
