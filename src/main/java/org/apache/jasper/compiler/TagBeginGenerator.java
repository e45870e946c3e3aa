package org.apache.jasper.compiler;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.VariableInfo;
import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * Writes the start of a custom tag: the handler's setup, doStartTag and, for
 * a BodyTag, the body content and the head of the doAfterBody loop. The
 * TagEndGenerator of the tag writes the rest.
 */
public class TagBeginGenerator extends GeneratorBase implements ServiceMethodPhase {

    private String tagClass, parent;
    private Hashtable attrs;
    private Hashtable setters = new Hashtable();
    private VariableInfo[] vars;

    /**
     * For the TagEndGenerator: the tag's name, its handler variable, whether
     * the handler is a BodyTag, and where the start tag ends.
     */
    String tagName, handler;
    boolean body;
    Mark stop;

    /**
     * Checks the attributes against the tag's descriptor, its handler and its
     * TagExtraInfo, and opens the tag in the page's libraries.
     */
    public TagBeginGenerator(String prefix, String shortTagName, Hashtable attrs, TagLibraryInfoImpl tli, TagInfo ti)
	throws JasperException {
	TagLibraries libs = tli.libraries;
	tagName = prefix + ":" + shortTagName;
	tagClass = ti.getTagClassName();
	this.attrs = attrs;
	PropertyDescriptor[] pds;
	try {
	    Class c = libs.loader.loadClass(tagClass);
	    body = BodyTag.class.isAssignableFrom(c);
	    pds = Introspector.getBeanInfo(c).getPropertyDescriptors();
	} catch (Exception e) {
	    throw new JasperException(Constants.getString("jsp.error.tag.class",
							  new Object[] { tagClass, tagName }), e);
	}
	TagAttributeInfo[] ai = ti.getAttributes();
	Hashtable data = new Hashtable();
	for (int i = 0; i < ai.length; i++) {
	    String name = ai[i].getName();
	    String value = (String) attrs.get(name);
	    if (value == null) {
		if (ai[i].isRequired())
		    error("jsp.error.missing_attribute", name);
		continue;
	    }
	    if (!isExpression(value))
		data.put(name, value);
	    else if (ai[i].canBeRequestTime())
		data.put(name, TagData.REQUEST_TIME_VALUE);
	    else
		error("jsp.error.attribute.not_rt", name);
	    for (int j = 0; j < pds.length; j++)
		if (pds[j].getName().equals(name) && pds[j].getWriteMethod() != null)
		    setters.put(name, pds[j].getWriteMethod());
	}
	// Both an undeclared attribute and one the handler has no setter for are unknown.
	for (Enumeration e = attrs.keys(); e.hasMoreElements(); ) {
	    String name = (String) e.nextElement();
	    if (!setters.containsKey(name))
		error("jsp.error.bad_attribute", name);
	}
	TagData td = new TagData(data);
	if (!ti.isValid(td))
	    error("jsp.error.invalid_attributes", null);
	vars = ti.getVariableInfo(td);
	if (vars == null)
	    vars = new VariableInfo[0];
	handler = "_jspx_th" + libs.count++;
	parent = libs.open.empty() ? "null" : ((TagBeginGenerator) libs.open.peek()).handler;
	libs.open.push(this);
    }

    /**
     * Keeps where the start tag ends, for the TagEndGenerator to tell whether
     * the tag has a body.
     */
    public void init(JspCompilationContext ctxt) throws JasperException {
	super.init(ctxt);
	stop = ctxt.getReader().mark();
    }

    private void error(String key, String attr) throws JasperException {
	throw new JasperException(Constants.getString(key, new Object[] { attr, tagName }));
    }

    private static boolean isExpression(String value) {
	return value.startsWith("<%=") && value.endsWith("%>");
    }

    public void generate(ServletWriter writer, Class phase) {
	for (int i = 0; i < vars.length; i++)
	    if (vars[i].getScope() != VariableInfo.NESTED && vars[i].getDeclare())
		writer.println(vars[i].getClassName() + " " + vars[i].getVarName() + " = null;");
	writer.println(tagClass + " " + handler + " = new " + tagClass + "();");
	writer.println(handler + ".setPageContext(pageContext);");
	writer.println(handler + ".setParent(" + parent + ");");
	for (Enumeration e = setters.keys(); e.hasMoreElements(); ) {
	    String name = (String) e.nextElement();
	    Method m = (Method) setters.get(name);
	    writer.println(handler + "." + m.getName() + "("
			   + convert(m.getParameterTypes()[0], (String) attrs.get(name), writer) + ");");
	}
	writer.println("try {");
	writer.pushIndent();
	writer.println("if (" + handler + ".doStartTag() != Tag.SKIP_BODY) {");
	writer.pushIndent();
	if (body) {
	    writer.println("try {");
	    writer.pushIndent();
	    writer.println("out = pageContext.pushBody();");
	    writer.println(handler + ".setBodyContent((BodyContent) out);");
	    writer.println(handler + ".doInitBody();");
	    writer.println("do {");
	    writer.pushIndent();
	}
	setVariables(writer, true);
    }

    /**
     * Sets the scripting variables from the page context: in the body the
     * NESTED ones (declared there) and the AT_BEGIN ones, after the tag the
     * AT_BEGIN and AT_END ones.
     */
    void setVariables(ServletWriter writer, boolean inBody) {
	for (int i = 0; i < vars.length; i++) {
	    VariableInfo v = vars[i];
	    int scope = v.getScope();
	    if (inBody ? scope != VariableInfo.AT_END : scope != VariableInfo.NESTED)
		writer.println((inBody && scope == VariableInfo.NESTED && v.getDeclare()
				? v.getClassName() + " " : "") + v.getVarName() + " = ("
			       + v.getClassName() + ") pageContext.findAttribute("
			       + writer.quoteString(v.getVarName()) + ");");
	}
    }

    /**
     * The Java expression of an attribute value for a setter taking the type
     * c: a request-time expression as it is, a literal converted.
     */
    private static String convert(Class c, String value, ServletWriter writer) {
	if (isExpression(value))
	    return value.substring(3, value.length() - 2);
	String q = writer.quoteString(value);
	String n = c.getName();
	if (c == String.class || c == Object.class)
	    return q;
	if (c == char.class)
	    return q + ".charAt(0)";
	if (c == Character.class)
	    return "new Character(" + q + ".charAt(0))";
	if (!c.isPrimitive())
	    return "new " + n + "(" + q + ")";
	return "new " + (c == int.class ? "Integer" : Character.toUpperCase(n.charAt(0)) + n.substring(1))
	    + "(" + q + ")." + n + "Value()";
    }
}
