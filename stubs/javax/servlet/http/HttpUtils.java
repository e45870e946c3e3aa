package javax.servlet.http;

import java.util.Hashtable;
import javax.servlet.ServletInputStream;

/**
 * Stand-in for the servlet API's HttpUtils, with encoding-aware parsing.
 */
public class HttpUtils {
    public static Hashtable parseQueryString(String s, String encoding) { throw new UnsupportedOperationException(); }
    public static Hashtable parsePostData(int len, ServletInputStream in, String encoding) { throw new UnsupportedOperationException(); }
}
