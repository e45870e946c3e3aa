/*
 * Each piece of template text becomes a single out.write call with its characters quoted as one
 * Java string literal, however many lines it spans.
 */
package org.apache.jasper.compiler;

/**
 * Writes template text.
 */
public class CharDataGenerator extends GeneratorBase implements ServiceMethodPhase {

    char[] chars;

    public CharDataGenerator(char[] chars) {
	this.chars = chars;
    }

    public void generate(ServletWriter writer, Class phase) {
	writer.println("out.write(" + writer.quoteString(new String(chars)) + ");");
    }
}
