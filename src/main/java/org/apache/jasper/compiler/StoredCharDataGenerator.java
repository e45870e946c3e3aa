package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes template text kept in the page's data file.
 */
public class StoredCharDataGenerator extends GeneratorBase implements ServiceMethodPhase {
    public StoredCharDataGenerator(Vector vector, String dataFile, int stringId, char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
