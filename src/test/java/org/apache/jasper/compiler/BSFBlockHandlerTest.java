/*
 * Translates pages that use a BSF scripting language and checks that their blocks run through a
 * BSF manager in page order, and that an unregistered language is refused.
 */
package org.apache.jasper.compiler;

import static org.junit.Assert.*;

import org.apache.jasper.JasperException;
import org.apache.jasper.Translate;
import org.junit.Test;

public class BSFBlockHandlerTest {

    static String page(String text) throws Exception {
	return Translate.page(Translate.write(Translate.dir(), "p.jsp", text), new String[0]);
    }

    static void inOrder(String s, String[] parts) {
	// at becomes one past each match, so each part must start after the previous one began; a miss
	// makes indexOf -1 and at 0, which fails the assertion.
	for (int i = 0, at = 0; i < parts.length; i++)
	    assertTrue(parts[i], (at = s.indexOf(parts[i], at) + 1) > 0);
    }

    @Test
    public void blocksRunInPageOrder() throws Exception {
	// With the page language set to javascript, beans are declared, scriptlets go to exec and
	// expressions to eval, and the manager terminates in finally.
	inOrder(page("<%@ page language=\"javascript\" %><% x = 1 %><%= x %>"), new String[] {
	    "bsfManager = new org.apache.bsf.BSFManager();", "try {", "out = pageContext.getOut();",
	    "declareBean(\"session\", session, HttpSession.class);",
	    "declareBean(\"out\", out, JspWriter.class);", "bsfManager.exec(\"javascript\", ",
	    "\" x = 1 \");", "out.print(bsfManager.eval(\"javascript\", ", "\" x \"));",
	    "undeclareBean(\"page\");", "finally {", "bsfManager.terminate();" });
	// In a Java page only the scriptlet marked javascript goes to BSF.
	inOrder(page("<% int i = 0; %><jsp:scriptlet language=\"javascript\">y</jsp:scriptlet><%= i %>"),
	    new String[] { "int i = 0;", "bsfManager.exec(\"javascript\", ", "\"y\");", "out.print( i );" });
    }

    @Test
    public void unregisteredLanguageIsRefused() throws Exception {
	String[] pages = { "<%@ page language=\"cobol\" %>",
	    "<jsp:scriptlet language=\"cobol\">y</jsp:scriptlet>" };
	for (int i = 0; i < pages.length; i++) {
	    try {
		page(pages[i]);
		fail();
	    } catch (JasperException e) {
		assertEquals("Unsupported scripting language: cobol", e.getMessage());
	    }
	}
    }
}
