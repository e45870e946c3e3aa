package org.apache.jasper.compiler;

import javax.servlet.jsp.tagext.TagLibraryInfo;
import org.apache.jasper.JspCompilationContext;

/**
 * A tag library read from its descriptor.
 */
public class TagLibraryInfoImpl extends TagLibraryInfo {
    public TagLibraryInfoImpl(JspCompilationContext ctxt, String prefix, String uri) {
	super(prefix, uri);
	throw new UnsupportedOperationException();
    }
}
