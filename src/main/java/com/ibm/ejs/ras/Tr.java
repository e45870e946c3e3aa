package com.ibm.ejs.ras;

/**
 * Trace and error log. Entry, exit and debug lines go to System.err only for
 * a component whose group is enabled; errors are always written.
 */
public class Tr {

    /**
     * Registers a component under a trace group.
     */
    public static TraceComponent register(String name, String group) {
	return new TraceComponent(name, group);
    }

    public static void entry(TraceComponent tc, String method) {
	trace(tc, "> " + method);
    }

    public static void entry(TraceComponent tc, String method, Object data) {
	trace(tc, "> " + method + " " + data);
    }

    public static void exit(TraceComponent tc, String method) {
	trace(tc, "< " + method);
    }

    public static void debug(TraceComponent tc, String text) {
	trace(tc, "d " + text);
    }

    /**
     * Writes an error line, with the throwable's text, whatever the trace settings.
     */
    public static void error(TraceComponent tc, String text, Throwable t) {
	System.err.println(tc.getName() + " E " + text + ": " + t);
    }

    private static void trace(TraceComponent tc, String text) {
	if (tc.isEntryEnabled())
	    System.err.println(tc.getName() + " " + text);
    }
}
