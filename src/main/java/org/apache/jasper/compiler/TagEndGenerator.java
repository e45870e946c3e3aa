package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes the end of a custom tag.
 */
public class TagEndGenerator extends GeneratorBase implements ServiceMethodPhase {
    public TagEndGenerator(String prefix, String shortTagName, Hashtable attrs, TagLibraryInfoImpl tli, TagInfo ti) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
