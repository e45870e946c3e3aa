/*
 * Copies a scriptlet's Java code unchanged, as one line, into the generated servlet's service
 * method.
 */
package org.apache.jasper.compiler;

/**
 * Writes a scriptlet.
 */
public class ScriptletGenerator extends GeneratorBase implements ServiceMethodPhase {

    char[] chars;

    public ScriptletGenerator(char[] chars) {
	this.chars = chars;
    }

    public void generate(ServletWriter writer, Class phase) {
	writer.println(new String(chars));
    }
}
