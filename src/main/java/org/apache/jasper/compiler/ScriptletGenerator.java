package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes a scriptlet.
 */
public class ScriptletGenerator extends GeneratorBase implements ServiceMethodPhase {
    public ScriptletGenerator(char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
