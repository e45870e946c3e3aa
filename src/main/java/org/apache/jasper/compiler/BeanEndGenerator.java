package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Closes jsp:useBean's body.
 */
public class BeanEndGenerator extends GeneratorBase implements ServiceMethodPhase {
    public BeanEndGenerator() { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
