/*
 * Turns a request's Accept-Language header into locales ordered by quality, falling back to the
 * default locale; the static method keeps no state between calls.
 */
package com.ibm.servlet.engine.srt;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers.
 */
public class SRTRequestUtils {

    private static TraceComponent tc = Tr.register(SRTRequestUtils.class.getName(), "Servlet_Engine");

    /**
     * Returns the Accept-Language locales, highest q first, else the default
     * locale.
     */
    public static Vector getLocales(HttpServletRequest request) {
	if (tc.isEntryEnabled()) Tr.entry(tc, "getLocales");
	// qs runs parallel to locales, holding each locale's q at the same index, so both are always
	// inserted at one position.
	Vector locales = new Vector(), qs = new Vector();
	String header = request.getHeader("Accept-Language");
	StringTokenizer st = new StringTokenizer(header == null ? "" : header, ",");
	while (st.hasMoreTokens()) {
	    String range = st.nextToken().trim();
	    float q = 1;
	    int semi = range.indexOf(';');
	    if (semi != -1) {
		// q is looked for only after the first semicolon; a malformed number throws
		// NumberFormatException out of the method.
		int i = range.indexOf("q=", semi);
		if (i != -1)
		    q = Float.valueOf(range.substring(i + 2)).floatValue();
		range = range.substring(0, semi).trim();
	    }
	    // Ranges with q of zero or less, empty ranges and the wildcard give no locale.
	    if (q <= 0 || range.length() == 0 || range.equals("*"))
		continue;
	    int dash = range.indexOf('-');
	    Locale locale = dash == -1 ? new Locale(range, "") : new Locale(range.substring(0, dash), range.substring(dash + 1));
	    int at = 0;
	    // Steps past every entry with equal or higher q, so equal q keeps header order: "fr;q=0.5,
	    // de, en" gives de, en, fr.
	    while (at < qs.size() && ((Float) qs.elementAt(at)).floatValue() >= q)
		at++;
	    locales.insertElementAt(locale, at);
	    qs.insertElementAt(new Float(q), at);
	}
	if (locales.isEmpty())
	    locales.addElement(Locale.getDefault());
	if (tc.isEntryEnabled()) Tr.exit(tc, "getLocales");
	return locales;
    }
}
