package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srp.ISRPConnection;

import java.io.IOException;
import java.io.InputStream;

/**
 * The request body as the SRP connection delivers it.
 */
public class SRTInputStream extends InputStream {

    private ISRPConnection _connection;

    /**
     * Reads from the given connection from now on.
     */
    public void init(ISRPConnection connection) {
	_connection = connection;
    }

    /**
     * Lets go of the connection.
     */
    public void reset() {
	_connection = null;
    }

    public int read() throws IOException {
	byte[] b = new byte[1];
	return _connection.read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }
}
