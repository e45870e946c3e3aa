package org.apache.jasper.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Writes jsp:include: the service code flushes out and includes the page,
 * with the jsp:param pairs added to its query string.
 */
public class IncludeGenerator extends GeneratorBase implements ServiceMethodPhase {

    String page;
    Hashtable param;

    public IncludeGenerator(Hashtable attrs, Hashtable param) throws JasperException {
	this(attrs, param, "include");
	if (!"true".equals(attrs.get("flush")))
	    throw new JasperException(Constants.getString("jsp.error.include.flush"));
    }

    IncludeGenerator(Hashtable attrs, Hashtable param, String action) throws JasperException {
	page = (String) attrs.get("page");
	if (page == null)
	    throw new JasperException(Constants.getString("jsp.error.action.nopage",
		new Object[] {action}));
	this.param = param;
    }

    /**
     * Writes a block that sets _jspx_url to the page with the params added,
     * then passes the request on to it.
     */
    public void generate(ServletWriter writer, Class phase) {
	writer.println("{");
	writer.pushIndent();
	writer.println("String _jspx_url = " + value(writer, page) + ";");
	String sep = "(_jspx_url.indexOf('?') < 0 ? \"?\" : \"&\")";
	for (Enumeration e = param.keys(); e.hasMoreElements(); sep = "\"&\"") {
	    String name = (String) e.nextElement();
	    writer.println("_jspx_url += " + sep + " + " + writer.quoteString(name + "=")
		+ " + java.net.URLEncoder.encode(" + value(writer, (String) param.get(name)) + ");");
	}
	pass(writer);
	writer.popIndent();
	writer.println("}");
    }

    void pass(ServletWriter writer) {
	writer.println("out.flush();");
	writer.println("pageContext.include(_jspx_url);");
    }

    /**
     * The Java expression of an attribute value: a request-time value's
     * expression as a String, else the value quoted.
     */
    static String value(ServletWriter writer, String v) {
	if (v.startsWith("<%=") && v.endsWith("%>"))
	    return "String.valueOf(" + v.substring(3, v.length() - 2).trim() + ")";
	return writer.quoteString(v);
    }
}
