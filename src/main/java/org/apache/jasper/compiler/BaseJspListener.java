package org.apache.jasper.compiler;

/**
 * A listener to the parser's events, with the page's reader and the writer
 * of the servlet source.
 */
public class BaseJspListener {
    protected JspReader reader;
    protected ServletWriter writer;

    protected BaseJspListener(JspReader reader, ServletWriter writer) {
	this.reader = reader;
	this.writer = writer;
    }
}
