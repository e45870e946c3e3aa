package com.ibm.servlet.engine;

/**
 * The servlet engine: its mode, from the system property
 * com.ibm.servlet.engine.mode (0 when unset).
 */
public class ServletEngine {

    /**
     * Returns the engine mode; mode 1 gives requests ISO-8859-1 when no
     * encoding is set.
     */
    public static int getServletEngineMode() {
	return Integer.getInteger("com.ibm.servlet.engine.mode", 0).intValue();
    }
}
