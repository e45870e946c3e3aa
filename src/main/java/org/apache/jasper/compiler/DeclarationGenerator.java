/*
 * The declaration's code is copied as written into the class body, the phase this generator marks.
 */
package org.apache.jasper.compiler;

/**
 * Writes a declaration into the class.
 */
public class DeclarationGenerator extends GeneratorBase implements ClassDeclarationPhase {

    char[] chars;

    public DeclarationGenerator(char[] chars) {
	this.chars = chars;
    }

    public void generate(ServletWriter writer, Class phase) {
	writer.println(new String(chars));
    }
}
