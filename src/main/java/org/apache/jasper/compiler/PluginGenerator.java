package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes jsp:plugin.
 */
public class PluginGenerator extends GeneratorBase implements ServiceMethodPhase {
    public PluginGenerator(Hashtable attrs, Hashtable param, String fallback) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
