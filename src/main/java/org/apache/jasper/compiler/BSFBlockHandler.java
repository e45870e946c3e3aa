package org.apache.jasper.compiler;

import org.apache.bsf.BSFManager;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Handles blocks in a scripting language other than Java through BSF: each
 * block runs in the page's BSFManager, which sees the implicit objects as beans.
 */
public class BSFBlockHandler {

    /**
     * The implicit objects, name then type; session comes first so it can be skipped.
     */
    static final String[] beans = {
	"session", "HttpSession", "request", "HttpServletRequest",
	"response", "HttpServletResponse", "pageContext", "PageContext",
	"application", "ServletContext", "config", "ServletConfig",
	"out", "JspWriter", "page", "Object"
    };

    JspParseEventListener listener;
    boolean genSessionVariable;

    /**
     * The flag given here may be changed by a later session directive, so
     * the one given to initialize is the one used.
     */
    public BSFBlockHandler(JspParseEventListener listener, boolean genSessionVariable) {
	this.listener = listener;
	// The beans are declared first in the service method, where the page
	// context exists, even when the first block is met after other code.
	listener.generators.insertElementAt(new BSFGenerator(null, null, null, null), 0);
    }

    /**
     * Throws unless BSF has an engine registered for the language.
     */
    public void checkIfLanguageRegistered(String language) throws JasperException {
	if (!BSFManager.isLanguageRegistered(language))
	    throw new JasperException(Constants.getString(
		"jsp.error.bsf.unsupported.language", new Object[] { language }));
    }

    /**
     * A declaration is run with exec where it stands.
     */
    public void handleBSFDecl(Mark start, Mark stop, String language) throws JasperException {
	addBlock("exec", start, stop, language);
    }

    /**
     * A scriptlet is run with exec.
     */
    public void handleBSFScript(Mark start, Mark stop, String language) throws JasperException {
	addBlock("exec", start, stop, language);
    }

    /**
     * An expression is printed to out from eval.
     */
    public void handleBSFExpr(Mark start, Mark stop, String language) throws JasperException {
	addBlock("eval", start, stop, language);
    }

    private void addBlock(String call, Mark start, Mark stop, String language) 
	throws JasperException {
	checkIfLanguageRegistered(language);
	listener.addGenerator(listener.getGeneratorWrapper(new BSFGenerator(
	    call, language, start, listener.reader.getChars(start, stop)), start, stop));
    }

    /**
     * Gives the statement, placed before the try block, that creates the page's BSFManager.
     */
    public String initialize(boolean genSessionVariable) {
	this.genSessionVariable = genSessionVariable;
	return "org.apache.bsf.BSFManager bsfManager = new org.apache.bsf.BSFManager();";
    }

    /**
     * Writes the undeclaration of the implicit objects.
     */
    public void undeclareBeans(ServletWriter writer) {
	for (int i = genSessionVariable ? 0 : 2; i < beans.length; i += 2)
	    writer.println("bsfManager.undeclareBean(\"" + beans[i] + "\");");
    }

    /**
     * Gives the statement, placed in the finally block, that ends the manager.
     */
    public String terminate() {
	return "bsfManager.terminate();";
    }

    /**
     * Runs one block; without a call it declares the implicit objects.
     */
    class BSFGenerator extends GeneratorBase implements ServiceMethodPhase {
	String call, language;
	Mark start;
	char[] chars;

	BSFGenerator(String call, String language, Mark start, char[] chars) {
	    this.call = call;
	    this.language = language;
	    this.start = start;
	    this.chars = chars;
	}

	public void generate(ServletWriter writer, Class phase) {
	    if (call == null) {
		for (int i = genSessionVariable ? 0 : 2; i < beans.length; i += 2)
		    writer.println("bsfManager.declareBean(\"" + beans[i] + "\", "
			+ beans[i] + ", " + beans[i + 1] + ".class);");
		return;
	    }
	    String s = "bsfManager." + call + "(" + writer.quoteString(language) + ", "
		+ writer.quoteString(start.file) + ", " + start.line + ", " + start.col + ", "
		+ writer.quoteString(new String(chars)) + ")";
	    writer.println(call.equals("eval") ? "out.print(" + s + ");" : s + ";");
	}
    }
}
