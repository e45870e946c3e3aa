package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes jsp:forward.
 */
public class ForwardGenerator extends GeneratorBase implements ServiceMethodPhase {
    public ForwardGenerator(Hashtable attrs, Hashtable param) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
