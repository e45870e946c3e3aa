/*
 * Translates pages holding jsp:include, jsp:forward and jsp:plugin and checks the generated code,
 * then checks the message for each rejected action. page() writes the text as a.jsp into a fresh
 * folder.
 */
package org.apache.jasper.compiler;

import static org.junit.Assert.*;

import org.apache.jasper.JasperException;
import org.apache.jasper.Translate;
import org.junit.Test;

/**
 * jsp:include, jsp:forward and jsp:plugin through JspC.
 */
public class ActionsTest {

    static String page(String text) throws Exception {
	return Translate.page(Translate.write(Translate.dir(), "a.jsp", text), new String[0]);
    }

    @Test
    public void includeAndForward() throws Exception {
	String s = page("<jsp:include page=\"b.jsp\" flush=\"true\">"
	    + "<jsp:param name=\"x\" value=\"<%= n %>\"/></jsp:include>"
	    + "<jsp:forward page='<%= \"c\" + n %>'/>z");
	assertTrue(s.indexOf("String _jspx_url = \"b.jsp\";") > 0);
	// A param value is URL-encoded and appended with ? when the URL has no query yet, and with &
	// otherwise.
	assertTrue(s.indexOf("_jspx_url += (_jspx_url.indexOf('?') < 0 ? \"?\" : \"&\") + \"x=\""
	    + " + java.net.URLEncoder.encode(String.valueOf(n));") > 0);
	assertTrue(s.indexOf("pageContext.include(_jspx_url);") > 0);
	assertTrue(s.indexOf("String _jspx_url = String.valueOf(\"c\" + n);") > 0);
	// The buffer is cleared before forwarding, and the text after the forward is still generated
	// but placed after the return.
	assertTrue(s.indexOf("pageContext.forward(_jspx_url);") > s.indexOf("out.clearBuffer();"));
	assertTrue(s.indexOf("out.write(\"z\");") > s.indexOf("if (true) return;"));
    }

    @Test
    public void plugin() throws Exception {
	String s = page("<jsp:plugin type=\"bean\" code=\"C\" codebase=\"/d\" width=\"<%= w %>\">"
	    + "<jsp:params><jsp:param name=\"p\" value=\"v\"/></jsp:params>"
	    + "<jsp:fallback>no</jsp:fallback></jsp:plugin>");
	// This is the generated fragment for the width expression; it must appear twice, once for
	// OBJECT and once for EMBED.
	String w = " + \" width=\\\"\" + String.valueOf(w) + \"\\\"\"";
	assertTrue(s.indexOf("out.println(\"<OBJECT classid=\\\"clsid:") > 0);
	assertTrue(s.indexOf(w) < s.lastIndexOf(w));
	assertTrue(s.indexOf("\"<PARAM\" + \" name=\\\"\" + \"p\" + \"\\\"\" + \" value=\\\"\" + \"v\"") > 0);
	assertTrue(s.indexOf("\"<EMBED\" + \" type=\\\"\" + \"application/x-java-bean\"") > 0);
	// The param also becomes an attribute of EMBED, and the fallback text is written after the
	// closing COMMENT.
	assertTrue(s.indexOf(" + \" p=\\\"\" + \"v\"") > s.indexOf("<EMBED"));
	assertTrue(s.indexOf("out.println(\"no\");") > s.indexOf("</COMMENT>"));
    }

    @Test
    public void errors() throws Exception {
	String[] pages = {"<jsp:include flush=\"true\"/>", "<jsp:include page=\"b\" flush=\"false\"/>",
	    "<jsp:forward/>", "<jsp:plugin type=\"x\" code=\"C\" codebase=\"d\"/>",
	    "<jsp:plugin type=\"applet\" code=\"C\"/>"};
	// Messages pair with pages by index.
	String[] messages = {"jsp:include needs a page", "flush=\"true\"", "jsp:forward needs a page",
	    "bean or applet", "codebase"};
	for (int i = 0; i < pages.length; i++) {
	    try {
		page(pages[i]);
		fail(pages[i]);
	    } catch (JasperException e) {
		assertTrue(e.getMessage(), e.getMessage().indexOf(messages[i]) >= 0);
	    }
	}
    }
}
