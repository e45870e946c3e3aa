/*
 * Translates pages with jsp:useBean, jsp:setProperty and jsp:getProperty on Bean and checks the
 * generated code, then checks the message for each rejected page.
 */
package org.apache.jasper.compiler;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.jasper.JasperException;
import org.apache.jasper.Translate;
import org.junit.Test;

/**
 * jsp:useBean, jsp:getProperty and jsp:setProperty through JspC.
 */
public class BeanGeneratorTest {

    /**
     * An unclosed start tag; callers add a scope, "/>" or ">".
     */
    static final String USE = "<jsp:useBean id=\"b\" class=\"org.apache.jasper.compiler.Bean\"";

    static String translate(String page) throws Exception {
	return Translate.page(Translate.write(Translate.dir(), "b.jsp", page), new String[0]);
    }

    @Test
    public void beans() throws Exception {
	// The nested setProperty runs only while the bean is being made; property "*" sets name and
	// age from request parameters but skips list, which is a Vector.
	String s = translate(USE + " scope=\"session\"><jsp:setProperty name=\"b\" property=\"age\""
	    + " value=\"7\"/></jsp:useBean><jsp:setProperty name=\"b\" property=\"*\"/>"
	    + "<jsp:setProperty name=\"b\" property=\"name\" param=\"n\"/>"
	    + "<jsp:getProperty name=\"b\" property=\"name\"/>");
	int made = s.indexOf("b = (org.apache.jasper.compiler.Bean) java.beans.Beans.instantiate(");
	int age = s.indexOf("b.setAge((int) 7);");
	// The block that makes the bean closes before the age parameter is read, so setAge(7) sits
	// inside it.
	assertTrue(s, s.indexOf("pageContext.getAttribute(\"b\", PageContext.SESSION_SCOPE);") > 0
	    && made > 0 && age > made && s.indexOf("}", age) < s.indexOf("getParameter(\"age\")")
	    && s.indexOf("getParameter(\"name\")") > 0 && s.indexOf("getParameter(\"list\")") < 0
	    && s.indexOf("getParameter(\"n\")") > 0 && s.indexOf("out.print(b.getName());") > 0);
    }

    @Test
    public void errors() throws Exception {
	// Pairs of page and message fragment; the loop steps by two.
	String[] pages = {
	    "<jsp:useBean class=\"X\"/>", "no id",
	    "<jsp:useBean id=\"a\"/>", "neither",
	    "<jsp:useBean id=\"a\" beanName=\"X\"/>", "needs a type",
	    "<jsp:useBean id=\"a\" class=\"X\" beanName=\"X\" type=\"X\"/>", "both class",
	    "<jsp:useBean id=\"a\" class=\"X\" scope=\"x\"/>", "bad scope",
	    "<%@ page session=\"false\" %>" + USE + " scope=\"session\"/>", "session scope",
	    USE + "/>" + USE + "/>", "duplicate",
	    "<jsp:getProperty name=\"a\" property=\"name\"/>", "No bean",
	    USE + "/><jsp:getProperty name=\"b\" property=\"age\"/>", "no such",
	    USE + "/><jsp:setProperty name=\"b\" property=\"age\" value=\"1\" param=\"a\"/>", "both value",
	    USE + "/><jsp:setProperty name=\"b\" property=\"list\" param=\"a\"/>", "from a string",
	    USE + "/><jsp:setProperty name=\"b\" property=\"age\" value=\"x\"/>", "to int"
	};
	for (int i = 0; i < pages.length; i += 2)
	    try {
		translate(pages[i]);
		fail(pages[i]);
	    } catch (JasperException e) {
		assertTrue(e.getMessage(), e.getMessage().indexOf(pages[i + 1]) >= 0);
	    }
    }
}
