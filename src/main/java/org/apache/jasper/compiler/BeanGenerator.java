/*
 * The constructor reads and checks the jsp:useBean attributes, sets the scope to page when none is
 * given, and records the id's type in the BeanRepository, so a repeated id fails during
 * translation. Later, generate writes a lookup of the bean in that scope. It also opens an if
 * block for the element's body, which BeanEndGenerator's popIndent and closing brace end.
 */
package org.apache.jasper.compiler;

import java.util.Hashtable;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Writes jsp:useBean: looks the bean up in its scope and, when it is absent,
 * creates and stores it and opens the block of the element's body.
 */
public class BeanGenerator extends GeneratorBase implements ServiceMethodPhase {

    private String id, scope, clazz, type, beanName;

    public BeanGenerator(Mark start, Hashtable attrs, BeanRepository beanInfo, boolean genSession)
	throws JasperException {
	id = (String) attrs.get("id");
	scope = (String) attrs.get("scope");
	clazz = (String) attrs.get("class");
	type = (String) attrs.get("type");
	beanName = (String) attrs.get("beanName");
	if (scope == null)
	    scope = "page";
	String error = null;
	// The checks run in order and only the first failure is reported, so class and beanName given
	// together fail on that pair even when the scope is also wrong.
	if (id == null)
	    error = "jsp.error.usebean.noid";
	else if (clazz != null && beanName != null)
	    error = "jsp.error.usebean.class.beanname";
	else if (beanName != null && type == null)
	    error = "jsp.error.usebean.beanname.type";
	else if (clazz == null && type == null)
	    error = "jsp.error.usebean.notype";
	else if (!(scope.equals("page") || scope.equals("request")
		   || scope.equals("session") || scope.equals("application")))
	    error = "jsp.error.usebean.scope";
	else if (scope.equals("session") && !genSession)
	    error = "jsp.error.usebean.session";
	if (error != null)
	    throw new JasperException(Constants.getString(error, new Object[] { id, scope }));
	// With only class="a.B", the declared variable, the casts and the repository entry all use a.B
	// as the type.
	if (type == null)
	    type = clazz;
	beanInfo.addBean(id, type);
    }

    public void generate(ServletWriter writer, Class phase) {
	String name = writer.quoteString(id);
	// For example, scope "request" becomes PageContext.REQUEST_SCOPE.
	String inScope = "PageContext." + scope.toUpperCase() + "_SCOPE";
	writer.println(type + " " + id + " = (" + type + ") pageContext.getAttribute("
		       + name + ", " + inScope + ");");
	writer.println("if (" + id + " == null) {");
	writer.pushIndent();
	if (clazz == null && beanName == null) {
	    // Conditional, so that the body's code after it is not unreachable.
	    writer.println("if (true) throw new java.lang.InstantiationException("
			   + writer.quoteString("bean " + id + " not found within scope") + ");");
	    return;
	}
	// When SetPropertyGenerator.expression gives an expression for beanName, it is passed as it
	// stands. Otherwise the class name, or else the bean name, is quoted.
	String expr = SetPropertyGenerator.expression(beanName);
	writer.println(id + " = (" + type + ") java.beans.Beans.instantiate(getClass().getClassLoader(), "
		       + (expr != null ? expr : writer.quoteString(clazz != null ? clazz : beanName)) + ");");
	writer.println("pageContext.setAttribute(" + name + ", " + id + ", " + inScope + ");");
    }
}
