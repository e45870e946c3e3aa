/*
 * Translates small JSP pages with JspC through Translate and checks the generated Java source. It
 * covers template text and scripting, the page and include directives, the two debug modes, parse
 * errors and directive rules. translate() writes each page as p.jsp into a fresh folder, so runs
 * share no files. inOrder checks that fragments appear in a given order, and fails checks that
 * each bad page raises a JasperException whose message holds the expected text.
 */
package org.apache.jasper;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.jasper.compiler.JakartaCommentGenerator;
import org.apache.jasper.compiler.JspParseEventListener;
import org.junit.Test;

/**
 * Template text and scripting, the page and include directives and the debug
 * modes through JspC, then the parser's errors and the page directive's rules.
 */
public class JspCTest {

    static final String[] NONE = {};

    static String translate(String text) throws Exception {
	return Translate.page(Translate.write(Translate.dir(), "p.jsp", text), NONE);
    }

    /**
     * Each search starts at the index where the previous part was found, so parts must appear in
     * order, though a part may begin at that same index: parts "ab" then "a" pass in "ab".
     */
    static void inOrder(String java, String[] parts) {
	int at = 0;
	for (int i = 0; i < parts.length; i++) {
	    at = java.indexOf(parts[i], at);
	    assertTrue(parts[i], at >= 0);
	}
    }

    /**
     * Each page fails with a message holding its text.
     */
    static void fails(String[][] cases) throws Exception {
	for (int i = 0; i < cases.length; i++) {
	    try {
		translate(cases[i][0]);
		fail(cases[i][0]);
	    } catch (JasperException e) {
		assertTrue(e.getMessage(), e.getMessage().indexOf(cases[i][1]) >= 0);
	    }
	}
    }

    @Test
    public void textAndScripting() throws Exception {
	// The JSP comment disappears, the declaration lands in the class before _jspService, and
	// scriptlets, text and the expression keep page order.
	String java = translate("a<%-- gone --%><%! int n; %><% n++; %>"
	    + "<jsp:scriptlet>n--;</jsp:scriptlet>b<%= n %>\n");
	inOrder(java, new String[] {"class p_jsp extends HttpJspBase", " int n; ", "_jspService",
	    "out.write(\"a\");", " n++; ", "n--;", "out.write(\"b\");", "out.print( n );",
	    "out.write(\"\\n\");"});
	assertEquals(-1, java.indexOf("gone"));
    }

    @Test
    public void pageDirective() throws Exception {
	// buffer 16kb becomes 16 * 1024 = 16384; errorPage keeps its expression as literal quoted
	// text; session false leaves no HttpSession in the source.
	String java = translate("<%@ page import=\"java.net.*\" session=\"false\" buffer=\"16kb\""
	    + " info=\"x\" contentType=\"text/plain\" errorPage='<%= \"e\" %>' %>");
	inOrder(java, new String[] {"import java.net.*;", "return \"x\";",
	    "setContentType(\"text/plain\")", "\"<%= \\\"e\\\" %>\", false, 16384, true);"});
	assertEquals(-1, java.indexOf("HttpSession"));
    }

    @Test
    public void include() throws Exception {
	File dir = Translate.dir();
	// The include inside d/i.jsp names j.jsp, which is found beside it in d, so includes resolve
	// against the including file.
	new File(dir, "d").mkdir();
	Translate.write(dir, "d/i.jsp", "<%= 1 %><%@ include file=\"j.jsp\" %>");
	Translate.write(dir, "d/j.jsp", "j");
	String java = Translate.page(Translate.write(dir, "p.jsp",
	    "a<%@ include file=\"d/i.jsp\" %>b"), NONE);
	inOrder(java, new String[] {"out.write(\"a\");", "out.print( 1 );", "out.write(\"j\");",
	    "out.write(\"b\");"});
    }

    @Test
    public void debugModes() throws Exception {
	File page = Translate.write(Translate.dir(), "p.jsp", "<% int i; %>");
	// -srcdebug adds markers naming the page and its positions.
	assertTrue(Translate.page(page, new String[] {"-srcdebug"})
	    .indexOf("// ##DEBUG## p.jsp 1,2-p.jsp 1,10") >= 0);
	// These properties switch on the other debug mode, which adds the halt call and markers
	// carrying the page's full path.
	System.setProperty("ivj.version", "x");
	System.setProperty("was.debug.enabled", "true");
	try {
	    inOrder(Translate.page(page, NONE), new String[] {"setJspInitedToFalse()",
		"DebugSupport.halt();", "// ##DEBUG## " + page.getPath() + " 1,2-"});
	} finally {
	    System.getProperties().remove("ivj.version");
	    System.getProperties().remove("was.debug.enabled");
	    // Puts back the Jakarta comment generator on the listener, where it is held statically, so
	    // later translations in the same JVM see it again.
	    JspParseEventListener.setCommentGenerator(new JakartaCommentGenerator());
	}
    }

    @Test
    public void parseErrors() throws Exception {
	// Positions read file(line,column): the comment opening on the second line, one space in, is
	// reported at (2,1).
	fails(new String[][] {
	    {"a\n <%-- x", "p.jsp(2,1): element not terminated, --%> missing"},
	    {"<% x", "p.jsp(1,0): element not terminated, %> missing"},
	    {"<%@ page session=true %>", "p.jsp(1,9): malformed attribute session"},
	    {"<%@ page info='a' info='b' %>", "malformed attribute info"},
	    {"<jsp:foo/>", "unknown action jsp:foo"},
	    {"<jsp:include page=\"a\">", "</jsp:include> missing"},
	    {"</jsp:useBean>", "end tag jsp:useBean matches no open"}});
    }

    @Test
    public void directiveRules() throws Exception {
	// These pages break rules across directives: a repeated page attribute, no buffer with
	// autoFlush off, and an include of a file that does not exist.
	fails(new String[][] {
	    {"<%@ page session=\"true\" %><%@ page session=\"false\" %>", "occurrences of session"},
	    {"<%@ page buffer=\"none\" %><%@ page autoFlush=\"false\" %>", "Illegal combination"},
	    {"<%@ include file=\"no.jsp\" %>", "Bad file argument to include"}});
    }
}
