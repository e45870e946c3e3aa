package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.srt.http.IProtocolHeader;
import javax.servlet.http.Cookie;

/**
 * Parses the cookies of a request's headers.
 */
public class CookieHandler {
    public static Cookie[] getCookies(IProtocolHeader header) { throw new UnsupportedOperationException(); }
}
