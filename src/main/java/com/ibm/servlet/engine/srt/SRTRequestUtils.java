package com.ibm.servlet.engine.srt;

import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers.
 */
public class SRTRequestUtils {
    public static Vector getLocales(HttpServletRequest request) { throw new UnsupportedOperationException(); }
}
