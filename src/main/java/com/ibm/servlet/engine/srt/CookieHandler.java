package com.ibm.servlet.engine.srt;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.engine.srt.http.IProtocolHeader;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;

/**
 * Parses the cookies of a request's headers.
 */
public class CookieHandler {

    private static TraceComponent tc = Tr.register(CookieHandler.class.getName(), "Servlet_Engine");

    /**
     * Returns the cookies of the Cookie header ("name=value" pairs parted by
     * ';'), or null when there are none.
     */
    public static Cookie[] getCookies(IProtocolHeader header) {
	if (tc.isEntryEnabled()) Tr.entry(tc, "getCookies");
	String value = header.getField("Cookie");
	Vector cookies = new Vector();
	StringTokenizer st = new StringTokenizer(value == null ? "" : value, ";");
	while (st.hasMoreTokens()) {
	    String pair = st.nextToken();
	    int eq = pair.indexOf('=');
	    try {
		if (eq != -1)
		    cookies.addElement(new Cookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
	    }
	    catch (IllegalArgumentException e) {
		// a reserved name such as Path: no cookie
	    }
	}
	Cookie[] result = null;
	if (!cookies.isEmpty()) {
	    result = new Cookie[cookies.size()];
	    cookies.copyInto(result);
	}
	if (tc.isEntryEnabled()) Tr.exit(tc, "getCookies");
	return result;
    }
}
