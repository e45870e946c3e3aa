package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes template text one line at a time.
 */
public class MappedCharDataGenerator extends GeneratorBase implements ServiceMethodPhase {
    public MappedCharDataGenerator(char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
