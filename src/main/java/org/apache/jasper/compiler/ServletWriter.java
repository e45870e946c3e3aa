package org.apache.jasper.compiler;

import java.io.PrintWriter;

/**
 * Writes the generated servlet's source, indenting each line it starts.
 */
public class ServletWriter {

    private static final String TAB = "    ";

    private PrintWriter writer;
    private int indent = 0;

    public ServletWriter(PrintWriter writer) {
	this.writer = writer;
    }

    public void pushIndent() {
	indent++;
    }

    public void popIndent() {
	if (indent > 0)
	    indent--;
    }

    /**
     * Writes the current indentation.
     */
    public void printIndent() {
	for (int i = 0; i < indent; i++)
	    writer.print(TAB);
    }

    /**
     * Writes a whole line at the current indentation.
     */
    public void println(String line) {
	printIndent();
	writer.println(line);
    }

    public void println() {
	writer.println();
    }

    /**
     * Writes text as it is, with no indentation.
     */
    public void print(String text) {
	writer.print(text);
    }

    /**
     * Gives s as a Java string literal: quoted, with quotes, backslashes and
     * line ends escaped; a null gives "null".
     */
    public String quoteString(String s) {
	if (s == null)
	    return "null";
	StringBuffer b = new StringBuffer("\"");
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '"')
		b.append("\\\"");
	    else if (c == '\\')
		b.append("\\\\");
	    else if (c == '\n')
		b.append("\\n");
	    else if (c == '\r')
		b.append("\\r");
	    else
		b.append(c);
	}
	return b.append('"').toString();
    }

    public void close() {
	writer.close();
    }
}
