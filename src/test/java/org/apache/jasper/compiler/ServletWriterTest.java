/*
 * Checks ServletWriter's quoting and indentation, and that the listener refuses a null comment
 * generator.
 */
package org.apache.jasper.compiler;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The writer's quoting and indentation, and the listener's comment generator.
 */
public class ServletWriterTest {

    @Test
    public void quoteAndIndent() {
	StringWriter out = new StringWriter();
	ServletWriter writer = new ServletWriter(new PrintWriter(out));
	// Quote, backslash, newline and return are escaped; null gives the text null.
	assertEquals("\"a\\\"b\\\\c\\nd\\r\"", writer.quoteString("a\"b\\c\nd\r"));
	assertEquals("null", writer.quoteString(null));
	writer.pushIndent();
	writer.println("x");
	writer.popIndent();
	// Popping more than was pushed leaves the indent at zero, so y starts its line; one level is
	// four spaces.
	writer.popIndent();
	writer.println("y");
	writer.close();
	String nl = System.getProperty("line.separator");
	assertEquals("    x" + nl + "y" + nl, out.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullCommentGenerator() {
	JspParseEventListener.setCommentGenerator(null);
    }
}
