package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes getServletInfo.
 */
public class InfoGenerator extends GeneratorBase implements ClassDeclarationPhase {
    public InfoGenerator(String info) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
