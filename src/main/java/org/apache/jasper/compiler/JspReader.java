package org.apache.jasper.compiler;

import java.io.FileNotFoundException;
import org.apache.jasper.JasperException;

/**
 * Reads a JSP page and the files it includes.
 */
public class JspReader {
    public char[] getChars(Mark start, Mark stop) { throw new UnsupportedOperationException(); }
    public void pushFile(String file, String encoding) throws JasperException, FileNotFoundException { throw new UnsupportedOperationException(); }
}
