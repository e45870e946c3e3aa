package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes template text.
 */
public class CharDataGenerator extends GeneratorBase implements ServiceMethodPhase {
    public CharDataGenerator(char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
