package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes an expression.
 */
public class ExpressionGenerator extends GeneratorBase implements ServiceMethodPhase {
    public ExpressionGenerator(char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
