package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes the start of a custom tag.
 */
public class TagBeginGenerator extends GeneratorBase implements ServiceMethodPhase {
    public TagBeginGenerator(String prefix, String shortTagName, Hashtable attrs, TagLibraryInfoImpl tli, TagInfo ti) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
