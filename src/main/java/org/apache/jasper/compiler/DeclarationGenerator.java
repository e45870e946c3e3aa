package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes a declaration into the class.
 */
public class DeclarationGenerator extends GeneratorBase implements ClassDeclarationPhase {
    public DeclarationGenerator(char[] chars) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
