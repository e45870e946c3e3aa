package org.apache.jasper.compiler;

/**
 * Writes template text one line at a time, so each line of the page stands
 * on a line of its own in the servlet.
 */
public class MappedCharDataGenerator extends GeneratorBase implements ServiceMethodPhase {

    String text;

    public MappedCharDataGenerator(char[] chars) {
	text = new String(chars);
    }

    public void generate(ServletWriter writer, Class phase) {
	for (int i = 0, j; i < text.length(); i = j) {
	    j = text.indexOf('\n', i) + 1;
	    if (j == 0)
		j = text.length();
	    writer.println("out.write(" + writer.quoteString(text.substring(i, j)) + ");");
	}
    }
}
