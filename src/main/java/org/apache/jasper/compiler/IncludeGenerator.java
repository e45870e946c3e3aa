package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes jsp:include.
 */
public class IncludeGenerator extends GeneratorBase implements ServiceMethodPhase {
    public IncludeGenerator(Hashtable attrs, Hashtable param) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
