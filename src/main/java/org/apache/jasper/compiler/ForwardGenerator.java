package org.apache.jasper.compiler;

import java.util.Hashtable;
import org.apache.jasper.JasperException;

/**
 * Writes jsp:forward: the service code clears the buffer, forwards to the
 * page with the jsp:param pairs added to its query string, and returns.
 */
public class ForwardGenerator extends IncludeGenerator {

    public ForwardGenerator(Hashtable attrs, Hashtable param) throws JasperException {
	super(attrs, param, "forward");
    }

    void pass(ServletWriter writer) {
	writer.println("if (out.getBufferSize() != 0)");
	writer.println("    out.clearBuffer();");
	writer.println("pageContext.forward(_jspx_url);");
	// A plain return would leave the statements after it unreachable, which javac rejects.
	writer.println("if (true) return;");
    }
}
