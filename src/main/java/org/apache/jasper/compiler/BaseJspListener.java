package org.apache.jasper.compiler;

import java.util.Hashtable;

import javax.servlet.jsp.tagext.TagInfo;

import org.apache.jasper.JasperException;

/**
 * A listener to the parser's events, with the page's reader and the writer
 * of the servlet source. Each element's start and stop marks bound it in the
 * current file, except for the scripting elements, where they bound the code.
 * Attribute and jsp:param tables map names to values as written; the param
 * table is empty, never null, when there are none.
 */
public abstract class BaseJspListener {
    protected JspReader reader;
    protected ServletWriter writer;

    protected BaseJspListener(JspReader reader, ServletWriter writer) {
	this.reader = reader;
	this.writer = writer;
    }

    public abstract TagLibraries getTagLibraries();

    public abstract void handleComment(Mark start, Mark stop) throws JasperException;

    public abstract void handleDirective(String directive, Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleDeclaration(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleScriptlet(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleExpression(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleBean(Mark start, Mark stop, Hashtable attrs) throws JasperException;

    public abstract void handleBeanEnd(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleGetProperty(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handleSetProperty(Mark start, Mark stop, Hashtable attrs)
	throws JasperException;

    public abstract void handlePlugin(Mark start, Mark stop, Hashtable attrs, Hashtable param,
				      String fallback) throws JasperException;

    public abstract void handleForward(Mark start, Mark stop, Hashtable attrs, Hashtable param)
	throws JasperException;

    public abstract void handleInclude(Mark start, Mark stop, Hashtable attrs, Hashtable param)
	throws JasperException;

    public abstract void handleCharData(Mark start, Mark stop, char[] chars)
	throws JasperException;

    public abstract void handleTagBegin(Mark start, Mark stop, Hashtable attrs, String prefix,
					String shortTagName, TagLibraryInfoImpl tli, TagInfo ti)
	throws JasperException;

    public abstract void handleTagEnd(Mark start, Mark stop, String prefix, String shortTagName,
				      Hashtable attrs, TagLibraryInfoImpl tli, TagInfo ti)
	throws JasperException;
}
