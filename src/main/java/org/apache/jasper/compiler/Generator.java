package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * Writes one element's code into the phases of the servlet it implements.
 */
public interface Generator {
    /**
     * True when the code of this phase is to be bracketed by position comments.
     */
    boolean generateCoordinates(Class phase);
    void init(JspCompilationContext ctxt) throws JasperException;
    void generate(ServletWriter writer, Class phase) throws JasperException;
}
