package org.apache.jasper.compiler;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.*;

/**
 * Test BodyTag: gives its body count times, the pass number as i, and n
 * passes after it.
 */
public class Loop extends BodyTagSupport {
    int count, i;

    public void setCount(int count) {
	this.count = count;
    }

    public void doInitBody() {
	pageContext.setAttribute("i", new Integer(++i));
    }

    public int doAfterBody() {
	doInitBody();
	return i <= count ? EVAL_BODY_TAG : SKIP_BODY;
    }

    public int doEndTag() throws JspException {
	try {
	    if (bodyContent != null)
		bodyContent.writeOut(getPreviousOut());
	} catch (java.io.IOException e) {
	    throw new JspException(e.getMessage());
	}
	pageContext.setAttribute("n", new Integer(count));
	return EVAL_PAGE;
    }

    /**
     * Declares i and n, rejects a count of 0.
     */
    public static class TEI extends TagExtraInfo {
	public boolean isValid(TagData d) {
	    return !"0".equals(d.getAttribute("count"));
	}

	public VariableInfo[] getVariableInfo(TagData d) {
	    return new VariableInfo[] { new VariableInfo("i", "Integer", true, VariableInfo.NESTED),
					 new VariableInfo("n", "Integer", true, VariableInfo.AT_END) };
	}
    }
}
