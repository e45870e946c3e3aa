/*
 * The expression's code goes unchanged inside out.print, so it must be a valid Java argument.
 */
package org.apache.jasper.compiler;

/**
 * Writes an expression.
 */
public class ExpressionGenerator extends GeneratorBase implements ServiceMethodPhase {

    char[] chars;

    public ExpressionGenerator(char[] chars) {
	this.chars = chars;
    }

    public void generate(ServletWriter writer, Class phase) {
	writer.println("out.print(" + new String(chars) + ");");
    }
}
