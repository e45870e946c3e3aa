/*
 * Translates pages that use a tag library from t.tld, written with each page into a fresh folder.
 * It checks the code generated for nested tags and the message for each rejected use. The library
 * holds Loop, a body tag with its TagExtraInfo, and Hello, an empty tag.
 */
package org.apache.jasper.compiler;

import java.io.File;
import org.apache.jasper.JasperException;
import org.apache.jasper.Translate;
import org.junit.Test;
import static org.junit.Assert.*;

public class TagsTest {

    static final String P = "org.apache.jasper.compiler.";

    static File dir() throws Exception {
	File dir = Translate.dir();
	// loop requires count and has Loop$TEI; hello has an empty body and a name that takes
	// request-time values.
	Translate.write(dir, "t.tld", "<!DOCTYPE taglib SYSTEM \"http://x/t.dtd\"><taglib><tag><name>loop</name><tagclass>"
	    + P + "Loop</tagclass><teiclass>" + P + "Loop$TEI</teiclass><attribute><name>count</name>"
	    + "<required>true</required></attribute></tag><tag><name>hello</name><tagclass>" + P
	    + "Hello</tagclass><bodycontent>empty</bodycontent><attribute><name>name</name>"
	    + "<rtexprvalue>yes</rtexprvalue></attribute></tag></taglib>");
	return dir;
    }

    static String page(File dir, String tags) throws Exception {
	return Translate.page(Translate.write(dir, "p.jsp", "<%@ taglib uri=\"t.tld\" prefix=\"t\" %>" + tags),
			      new String[0]);
    }

    @Test
    public void nestedTags() throws Exception {
	// The inner tag's name uses i, which Loop$TEI declares as nested, so it is read from the page
	// attributes inside the body.
	String s = page(dir(), "<t:loop count=\"3\"><t:hello name='<%= \"x\" + i %>'/></t:loop>");
	// Handlers are numbered in page order, so _jspx_th0 is the loop and _jspx_th1 the hello; n,
	// declared at end, starts as null.
	String[] want = { P + "Loop _jspx_th0 = new " + P + "Loop();", "_jspx_th0.setParent(null);",
	    "_jspx_th0.setCount(new Integer(\"3\").intValue());", "out = pageContext.pushBody();",
	    "Integer i = (Integer) pageContext.findAttribute(\"i\");", "_jspx_th1.setParent(_jspx_th0);",
	    "_jspx_th1.setName( \"x\" + i );", "while (_jspx_th0.doAfterBody() == BodyTag.EVAL_BODY_TAG);",
	    "_jspx_th1.release();", "Integer n = null;" };
	for (int i = 0; i < want.length; i++)
	    assertTrue(want[i], s.indexOf(want[i]) >= 0);
	assertTrue(s.indexOf("_jspx_th1.release();") < s.indexOf("out = pageContext.popBody();"));
	// n is read only after the loop's handler is released.
	assertTrue(s.indexOf("_jspx_th0.release();") < s.indexOf("n = (Integer) pageContext.findAttribute(\"n\");"));
    }

    @Test
    public void errors() throws Exception {
	File dir = dir();
	// count has no rtexprvalue, so an expression is refused; count 0 fails Loop$TEI.isValid.
	String[] bad = { "<t:loop/>", "Missing required attribute count",
	    "<t:hello name='a' x='1'/>", "Attribute x is invalid",
	    "<t:loop count='<%= 1 %>'/>", "cannot be a request-time",
	    "<t:loop count='0'/>", "invalid according to its TagExtraInfo",
	    "<t:hello>x</t:hello>", "t:hello must have an empty body",
	    "<t:nope/>", "unknown tag t:nope",
	    "<%@ taglib uri=\"no.tld\" prefix=\"n\" %>", "Unable to open taglibrary no.tld" };
	for (int i = 0; i < bad.length; i += 2)
	    try {
		page(dir, bad[i]);
		fail(bad[i]);
	    } catch (JasperException e) {
		assertTrue(e.getMessage(), e.getMessage().indexOf(bad[i + 1]) >= 0);
	    }
    }
}
