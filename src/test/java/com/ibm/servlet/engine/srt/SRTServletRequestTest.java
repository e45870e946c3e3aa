/*
 * Builds an SRTServletRequest for a web group rooted at /web over an OutOfProcConnection parsed
 * from raw request text. Each test then checks one area: the request line, headers, parameters,
 * cookies, attributes, body reading and reuse, locales, sessions, security and encoding. req()
 * keeps the connection context in ctx and calls initForNextRequest before returning the request;
 * bodyAndReuse re-initialises the same request over a new connection. The security and encoding
 * results depend on system properties, which those tests clear in finally blocks.
 */
package com.ibm.servlet.engine.srt;

import static org.junit.Assert.*;

import com.ibm.servlet.engine.oselistener.outofproc.OutOfProcConnection;
import java.io.File;
import java.util.Collections;
import java.util.Locale;
import javax.servlet.http.HttpSession;
import org.junit.Test;

/**
 * SRTServletRequest over the stand-in connection: each part of the request, then its rules.
 */
public class SRTServletRequestTest {

    WebGroup wg = new WebGroup("/web");
    SRTConnectionContext ctx;

    /**
     * ISO-8859-1 turns each char into one byte, so the body chars given in bodyAndReuse arrive as
     * exactly those bytes.
     */
    SRTServletRequest req(String text) throws Exception {
	ctx = new SRTConnectionContext(wg, new OutOfProcConnection(text.getBytes("ISO-8859-1")));
	SRTServletRequest r = new SRTServletRequest(ctx);
	r.initForNextRequest();
	return r;
    }

    /**
     * Content-Length is the body's char count, which equals its byte count under that one-byte
     * encoding.
     */
    static String post(String query, String type, String body) {
	return "POST /p?" + query + " HTTP/1.0\nContent-Type: " + type + "\nContent-Length: " + body.length() + "\n\n" + body;
    }

    @Test public void requestLine() throws Exception {
	// Host h:81 splits into server name h and port 81; with no body headers the content type is
	// null and the length -1.
	SRTServletRequest r = req("GET /a?x=1 HTTP/1.0\nHost: h:81\n\n");
	assertEquals("GET /a HTTP/1.0 x=1 http h 81 127.0.0.1 null -1 false", r.getMethod() + " " + r.getRequestURI() + " "
	    + r.getProtocol() + " " + r.getQueryString() + " " + r.getScheme() + " " + r.getServerName() + " " + r.getServerPort()
	    + " " + r.getRemoteAddr() + " " + r.getContentType() + " " + r.getContentLength() + " " + r.isSecure());
    }

    @Test public void headers() throws Exception {
	SRTServletRequest r = req("GET / HTTP/1.0\nA: 5\nD: Sun, 06 Nov 1994 08:49:37 GMT\nM: x\nm: y\n\n");
	// Header names match regardless of case; the date parses to milliseconds since the epoch, and
	// absent headers give -1 for both date and int lookups.
	assertEquals(784111777000L, r.getDateHeader("d"));
	assertEquals(-1, r.getDateHeader("none"));
	assertEquals(-1, r.getIntHeader("none"));
	r.setHeader("a", "7");
	assertEquals(7, r.getIntHeader("A"));
	// The connection joined the two M lines into the single value "x, y"; the request lists the
	// name once and splits the values apart again.
	assertEquals("[A, D, M] [x, y]", Collections.list(r.getHeaderNames()) + " " + Collections.list(r.getHeaders("M")));
    }

    @Test public void parameters() throws Exception {
	SRTServletRequest r = req(post("a=2", "application/x-www-form-urlencoded", "b=3&a=1"));
	// The query's value of a comes before the body's, so element 0 is 2.
	assertEquals("3 2", r.getParameter("b") + " " + r.getParameterValues("a")[0]);
	r.saveParameterContext();
	// Values from the added query string come first: a gives 9, then 2.
	r.setAdditionalQueryString("a=9");
	assertEquals("9 2", r.getParameterValues("a")[0] + " " + r.getParameterValues("a")[1]);
	r.restoreParameterContext();
	// Restoring the saved context drops what the added query string brought.
	assertEquals(1, r.getParameterValues("a").length);
	// Two values for one query name stay separate; a request with no blank line after the headers
	// is still accepted.
	assertEquals(2, req("GET /?a=1&a=2 HTTP/1.0\n").getParameterValues("a").length);
	r = req(post("a=2", "application/x-www-form-urlencoded", "b=3"));
	// Taking the reader first leaves the body unparsed, so form fields in it are not parameters.
	r.getReader();
	assertNull(r.getParameter("b"));
    }

    @Test public void cookies() throws Exception {
	// path is a cookie attribute, not a cookie, so the second cookie is y.
	assertEquals("y", req("GET / HTTP/1.0\nCookie: x=1; path=/; y=2\n").getCookies()[1].getName());
	assertNull(req("GET / HTTP/1.0\n").getCookies());
    }

    @Test public void attributes() throws Exception {
	SRTServletRequest r = req("GET / HTTP/1.0\n");
	((OutOfProcConnection) ctx.getSRPConnection()).setAttribute("c", "conn");
	r.setAttribute("c", null);
	assertNull(r.getAttribute("c"));
	r.removeAttribute("c");
	r.setPrivateAttribute("p", "v");
	assertEquals("conn v", r.getAttribute("c") + " " + r.getPrivateAttribute("p"));
    }

    @Test public void bodyAndReuse() throws Exception {
	// The two body chars are the UTF-8 bytes of é, which the declared charset decodes into one
	// char.
	SRTServletRequest r = req(post("q=1", "text/plain; charset=UTF-8", "\u00c3\u00a9\nrest"));
	assertEquals("\u00e9", r.getReader().readLine());
	// Once getReader has been called, the input stream may no longer be taken.
	try { r.getInputStream(); fail(); } catch (IllegalStateException e) { }
	r.finish();
	// finish consumed the rest of the body, so the connection is at its end.
	assertEquals(-1, ctx.getSRPConnection().read(new byte[1], 0, 1));
	ctx.init(new OutOfProcConnection("GET /?z=1 HTTP/1.0\nB: 1\n".getBytes()));
	// Reusing the request over a new connection drops the old headers and parameters; the new
	// request has no body, so read gives -1.
	r.initForNextRequest();
	assertEquals("[B] [z] -1", Collections.list(r.getHeaderNames()) + " " + Collections.list(r.getParameterNames()) + " " + r.getInputStream().read());
    }

    @Test public void locales() throws Exception {
	// fr has q=0 and is left out; da has no q and comes first, and en-gb and en, both at 0.8, keep
	// their order.
	assertEquals("[da, en_GB, en]", Collections.list(req("GET / HTTP/1.0\nAccept-Language: da, fr;q=0, en-gb;q=0.8, en;q=0.8\n").getLocales()).toString());
	assertEquals(Locale.getDefault(), req("GET / HTTP/1.0\n").getLocale());
    }

    @Test public void sessions() throws Exception {
	// The id comes from the URL but names no session, so it is not valid and no session exists
	// until getSession creates one.
	SRTServletRequest r = req("GET /x;jsessionid=gone HTTP/1.0\n");
	assertTrue(r.isRequestedSessionIdFromURL() && !r.isRequestedSessionIdValid());
	assertNull(r.getSession(false));
	HttpSession s = r.getSession();
	s.setAttribute("n", "1");
	// Sending the new session's id as a cookie finds that session, and it is no longer new.
	r = req("GET / HTTP/1.0\nCookie: JSESSIONID=" + s.getId() + "\n");
	assertTrue(r.isRequestedSessionIdFromCookie() && r.isRequestedSessionIdValid() && !s.isNew());
	assertEquals("1", r.getSession(false).getAttribute("n"));
	s.invalidate();
	// After invalidation no session is found, and getSession(true) makes a different one.
	assertNull(r.getSession(false));
	assertNotSame(s, r.getSession(true));
    }

    @Test public void security() throws Exception {
	SRTServletRequest r = req("GET / HTTP/1.0\n");
	r.setPrivateAttribute("AUTH_TYPE", "BASIC");
	System.setProperty("com.ibm.ejs.security.name", "bob");
	// With security off both stay null even though a name and AUTH_TYPE are present.
	assertNull(r.getRemoteUser());
	assertNull(r.getAuthType());
	System.setProperty("com.ibm.ejs.security.enabled", "true");
	try {
	    // With security on, the user comes from the security name and the type from the private
	    // AUTH_TYPE attribute.
	    assertEquals("bob BASIC", r.getRemoteUser() + " " + r.getAuthType());
	} finally {
	    System.clearProperty("com.ibm.ejs.security.enabled");
	}
    }

    @Test public void encoding() throws Exception {
	SRTServletRequest r = req("GET / HTTP/1.0\n");
	// Without the mode property no encoding is reported.
	assertNull(r.getCharacterEncoding());
	System.setProperty("com.ibm.servlet.engine.mode", "1");
	try {
	    // In mode 1 the default is ISO-8859-1, a charset parameter is found even with further
	    // parameters after it, and setCharacterEncoding overrides both.
	    assertEquals("ISO-8859-1", r.getCharacterEncoding());
	    assertEquals("UTF-8", req(post("", "text/plain; charset=UTF-8; x=y", "")).getCharacterEncoding());
	    r.setCharacterEncoding("UTF-16");
	    assertEquals("UTF-16", r.getCharacterEncoding());
	} finally {
	    System.clearProperty("com.ibm.servlet.engine.mode");
	}
    }

    @Test public void realPath() throws Exception {
	// The path is joined to the web group's root /web; comparing absolute File paths keeps the
	// check independent of the platform's separator.
	assertEquals(new File("/web/a/b.html").getAbsolutePath(), req("GET / HTTP/1.0\n").getRealPath("/a/b.html"));
    }
}
