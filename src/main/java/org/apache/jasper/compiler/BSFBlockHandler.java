package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;

/**
 * Handles blocks in a scripting language other than Java through BSF.
 */
public class BSFBlockHandler {
    public BSFBlockHandler(JspParseEventListener listener, boolean genSessionVariable) { }
    public void checkIfLanguageRegistered(String language) throws JasperException { throw new UnsupportedOperationException(); }
    public void handleBSFDecl(Mark start, Mark stop, String language) throws JasperException { throw new UnsupportedOperationException(); }
    public void handleBSFScript(Mark start, Mark stop, String language) throws JasperException { throw new UnsupportedOperationException(); }
    public void handleBSFExpr(Mark start, Mark stop, String language) throws JasperException { throw new UnsupportedOperationException(); }
    public String initialize(boolean genSessionVariable) { throw new UnsupportedOperationException(); }
    public void undeclareBeans(ServletWriter writer) { throw new UnsupportedOperationException(); }
    public String terminate() { throw new UnsupportedOperationException(); }
}
