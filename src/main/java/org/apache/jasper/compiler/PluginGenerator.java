package org.apache.jasper.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Writes jsp:plugin: the service code prints the HTML that starts the Java
 * plug-in, an OBJECT element for Internet Explorer around an EMBED element
 * for Netscape, with the jsp:param pairs and the fallback text.
 */
public class PluginGenerator extends GeneratorBase implements ServiceMethodPhase {

    static final String[] SHARED = {"align", "height", "hspace", "name", "vspace", "width"};
    static final String[] JAVA = {"code", "codebase", "archive"};

    Hashtable attrs, param;
    String fallback;
    ServletWriter writer;

    public PluginGenerator(Hashtable attrs, Hashtable param, String fallback)
	throws JasperException {
	Object type = attrs.get("type");
	if (!"bean".equals(type) && !"applet".equals(type))
	    throw new JasperException(Constants.getString("jsp.error.plugin.badtype"));
	if (attrs.get("code") == null || attrs.get("codebase") == null)
	    throw new JasperException(Constants.getString("jsp.error.plugin.nocode"));
	this.attrs = attrs;
	this.param = param;
	this.fallback = fallback;
    }

    public void generate(ServletWriter writer, Class phase) {
	this.writer = writer;
	String jre = (String) attrs.get("jreversion");
	String type = "application/x-java-" + attrs.get("type")
	    + (jre == null ? "" : ";version=" + jre);
	String shared = "";
	for (int i = 0; i < SHARED.length; i++)
	    shared += attr(SHARED[i], (String) attrs.get(SHARED[i]));
	tag("<OBJECT classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"",
	    shared + attr("codebase", (String) attrs.get("iepluginurl")));
	String embed = attr("type", type) + shared
	    + attr("pluginspage", (String) attrs.get("nspluginurl"));
	for (int i = 0; i < JAVA.length; i++) {
	    String v = (String) attrs.get(JAVA[i]);
	    param("java_" + JAVA[i], v);
	    embed += attr("java_" + JAVA[i], v);
	}
	param("type", type);
	for (Enumeration e = param.keys(); e.hasMoreElements(); ) {
	    String name = (String) e.nextElement();
	    param(name, (String) param.get(name));
	    embed += attr(name, (String) param.get(name));
	}
	line("<COMMENT>");
	tag("<EMBED", embed);
	line("<NOEMBED>");
	line("</COMMENT>");
	if (fallback != null)
	    line(fallback);
	line("</NOEMBED></EMBED>");
	line("</OBJECT>");
    }

    private void line(String text) {
	writer.println("out.println(" + writer.quoteString(text) + ");");
    }

    /**
     * Writes the statement that prints a tag: its start, the attributes and ">".
     */
    private void tag(String start, String attrs) {
	writer.println("out.println(" + writer.quoteString(start) + attrs + " + \">\");");
    }

    private void param(String name, String v) {
	if (v != null)
	    tag("<PARAM", attr("name", name) + attr("value", v));
    }

    /**
     * The expression that adds the attribute name="v" to a tag; none when v
     * is null.
     */
    private String attr(String name, String v) {
	if (v == null)
	    return "";
	return " + " + writer.quoteString(" " + name + "=\"") + " + "
	    + IncludeGenerator.value(writer, v) + " + \"\\\"\"";
    }
}
