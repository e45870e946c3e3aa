/*
 * Tag that prints "Hello " and its name when it starts, then skips its body; an IOException from
 * the page's writer becomes a JspException.
 */
package org.apache.jasper.compiler;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Test Tag: writes Hello and its name.
 */
public class Hello extends TagSupport {
    String name;

    public void setName(String name) {
	this.name = name;
    }

    public int doStartTag() throws JspException {
	try {
	    pageContext.getOut().print("Hello " + name);
	} catch (java.io.IOException e) {
	    throw new JspException(e.getMessage());
	}
	return SKIP_BODY;
    }
}
