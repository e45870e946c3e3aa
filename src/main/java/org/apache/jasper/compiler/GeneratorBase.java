package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * A generator that keeps its context and brackets every phase with position
 * comments.
 */
abstract class GeneratorBase implements Generator {

    protected JspCompilationContext ctxt;

    public void init(JspCompilationContext ctxt) throws JasperException {
	this.ctxt = ctxt;
    }

    public boolean generateCoordinates(Class phase) {
	return true;
    }
}
