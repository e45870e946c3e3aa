package org.apache.jasper.compiler;

/**
 * A position in a JSP file: line from 1, column from 0.
 */
public class Mark {

    int cursor;
    public int line;
    public int col;
    public String file;
    char[] stream;

    Mark(String file, char[] stream, int cursor, int line, int col) {
	this.file = file;
	this.stream = stream;
	this.cursor = cursor;
	this.line = line;
	this.col = col;
    }

    public Mark(Mark other) {
	this(other.file, other.stream, other.cursor, other.line, other.col);
    }

    /**
     * Gives the position as file(line,col).
     */
    public String toString() {
	return file + "(" + line + "," + col + ")";
    }
}
