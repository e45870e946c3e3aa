package org.apache.jasper;

import java.io.IOException;

/**
 * The command-line JSP translator.
 */
public class JspC implements Options {

    /**
     * Takes the options; the other arguments are the pages.
     */
    public JspC(String[] args) {
	throw new UnsupportedOperationException();
    }

    /**
     * Translates one page and returns the path of the generated source.
     */
    public String parseFile(String file) throws JasperException, IOException {
	throw new UnsupportedOperationException();
    }

    public boolean getLargeFile() {
	throw new UnsupportedOperationException();
    }

    public boolean getMappedFile() {
	throw new UnsupportedOperationException();
    }

    public static void main(String[] args) {
	throw new UnsupportedOperationException();
    }
}
