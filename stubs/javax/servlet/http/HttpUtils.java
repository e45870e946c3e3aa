package javax.servlet.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletInputStream;

/**
 * Stand-in for the servlet API's HttpUtils: the encoding-aware parsing the
 * served 2.2 jar lacks, by the 2.2 rules, %XX decoded in the given encoding
 * (ISO-8859-1 when null).
 */
public class HttpUtils {

    /**
     * Parses name=value pairs parted by '&' into name to values in order;
     * an IllegalArgumentException on a bad pair or escape.
     */
    public static Hashtable parseQueryString(String s, String encoding) {
	Hashtable table = new Hashtable();
	StringTokenizer st = new StringTokenizer(s, "&");
	while (st.hasMoreTokens()) {
	    String pair = st.nextToken();
	    int eq = pair.indexOf('=');
	    if (eq == -1)
		throw new IllegalArgumentException(pair);
	    String name = decode(pair.substring(0, eq), encoding);
	    String[] old = (String[]) table.get(name);
	    String[] values = new String[old == null ? 1 : old.length + 1];
	    if (old != null)
		System.arraycopy(old, 0, values, 0, old.length);
	    values[values.length - 1] = decode(pair.substring(eq + 1), encoding);
	    table.put(name, values);
	}
	return table;
    }

    /**
     * Parses len bytes of a form body; an IllegalArgumentException when short.
     */
    public static Hashtable parsePostData(int len, ServletInputStream in, String encoding) {
	if (len <= 0)
	    return new Hashtable();
	byte[] body = new byte[len];
	int n = 0;
	try {
	    for (int r; n < len && (r = in.read(body, n, len - n)) > 0; n += r)
		;
	    if (n < len)
		throw new IllegalArgumentException("Short body");
	    return parseQueryString(new String(body, "ISO-8859-1"), encoding);
	}
	catch (IOException e) {
	    throw new IllegalArgumentException(e.getMessage());
	}
    }

    private static String decode(String s, String encoding) {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	for (int i = 0; i < s.length(); i++) {
	    int c = s.charAt(i);
	    if (c == '+')
		c = ' ';
	    else if (c == '%') {
		c = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) << 4 | Character.digit(s.charAt(i + 2), 16) : -1;
		if (c < 0)
		    throw new IllegalArgumentException(s);
		i += 2;
	    }
	    out.write(c);
	}
	try {
	    return out.toString(encoding == null ? "ISO-8859-1" : encoding);
	}
	catch (IOException e) {
	    throw new IllegalArgumentException(e.getMessage());
	}
    }
}
