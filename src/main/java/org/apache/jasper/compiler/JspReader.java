package org.apache.jasper.compiler;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Stack;

import org.apache.jasper.JasperException;

/**
 * Reads a JSP page and the files it includes. Each file is read whole; an
 * included file is read to its end before the rest of the file naming it.
 */
public class JspReader {

    Mark current;
    Stack includers = new Stack();

    /**
     * Opens the page; a null encoding reads it as ISO-8859-1.
     */
    public JspReader(String file, String encoding)
	throws JasperException, FileNotFoundException {
	open(new File(file), encoding);
    }

    /**
     * Goes on reading in the file named, until its end: a name starting with /
     * is taken from the current directory, any other from the directory of the
     * file being read.
     */
    public void pushFile(String file, String encoding)
	throws JasperException, FileNotFoundException {
	File f = file.startsWith("/") ? new File("." + file)
	    : new File(new File(current.file).getParentFile(), file);
	Mark includer = current;
	open(f, encoding);
	includers.push(includer);
    }

    private void open(File f, String encoding)
	throws JasperException, FileNotFoundException {
	CharArrayWriter chars = new CharArrayWriter();
	try {
	    InputStreamReader in = new InputStreamReader(new FileInputStream(f),
		encoding == null ? "ISO-8859-1" : encoding);
	    char[] buf = new char[4096];
	    for (int n; (n = in.read(buf)) > 0; )
		chars.write(buf, 0, n);
	    in.close();
	} catch (FileNotFoundException e) {
	    throw e;
	} catch (IOException e) {
	    throw new JasperException(f + ": " + e.getMessage(), e);
	}
	current = new Mark(f.getPath(), chars.toCharArray(), 0, 1, 0);
    }

    /**
     * Goes back to the file that included the current one; false when the
     * current file is the page itself.
     */
    public boolean popFile() {
	if (includers.empty())
	    return false;
	current = (Mark) includers.pop();
	return true;
    }

    /**
     * True while the current file has characters left.
     */
    public boolean hasMoreInput() {
	return current.cursor < current.stream.length;
    }

    /**
     * A copy of the current position.
     */
    public Mark mark() {
	return new Mark(current);
    }

    /**
     * Goes back to a position mark() gave.
     */
    public void reset(Mark mark) {
	current = new Mark(mark);
    }

    /**
     * The next character, -1 at the end of the current file.
     */
    public int peekChar() {
	return hasMoreInput() ? current.stream[current.cursor] : -1;
    }

    /**
     * Reads the next character, -1 at the end of the current file.
     */
    public int nextChar() {
	int c = peekChar();
	if (c != -1) {
	    current.cursor++;
	    current.col++;
	    if (c == '\n') {
		current.line++;
		current.col = 0;
	    }
	}
	return c;
    }

    /**
     * True when the input goes on with s.
     */
    public boolean matches(String s) {
	int i = current.cursor;
	return i + s.length() <= current.stream.length
	    && new String(current.stream, i, s.length()).equals(s);
    }

    /**
     * Skips s if the input goes on with it.
     */
    public boolean skip(String s) {
	if (!matches(s))
	    return false;
	for (int i = 0; i < s.length(); i++)
	    nextChar();
	return true;
    }

    /**
     * Skips white space.
     */
    public void skipSpaces() {
	while (Character.isWhitespace((char) peekChar()))
	    nextChar();
    }

    /**
     * Skips past the next limit and returns the mark where it starts; null
     * when the current file ends first.
     */
    public Mark skipUntil(String limit) {
	while (hasMoreInput()) {
	    Mark at = mark();
	    if (skip(limit))
		return at;
	    nextChar();
	}
	return null;
    }

    /**
     * The characters from start up to stop, both in one file.
     */
    public char[] getChars(Mark start, Mark stop) {
	char[] chars = new char[stop.cursor - start.cursor];
	System.arraycopy(start.stream, start.cursor, chars, 0, chars.length);
	return chars;
    }
}
