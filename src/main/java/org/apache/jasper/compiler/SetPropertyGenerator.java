package org.apache.jasper.compiler;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Writes jsp:setProperty: sets a property from a literal value, a request-time
 * expression or a request parameter, or every property a parameter names.
 */
public class SetPropertyGenerator extends GeneratorBase implements ServiceMethodPhase {

    private static final Class[] PRIMITIVES = {
	Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE,
	Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE
    };
    private static final Class[] WRAPPERS = {
	Boolean.class, Byte.class, Character.class, Short.class,
	Integer.class, Long.class, Float.class, Double.class
    };

    private String name, value, code;
    private Vector setters = new Vector();
    private Vector params = new Vector();

    public SetPropertyGenerator(Mark start, Mark stop, Hashtable attrs, BeanRepository beanInfo)
	throws JasperException {
	name = (String) attrs.get("name");
	value = (String) attrs.get("value");
	String property = (String) attrs.get("property");
	String param = (String) attrs.get("param");
	if (value != null && param != null)
	    throw new JasperException(Constants.getString("jsp.error.setproperty.valueparam"));
	if ("*".equals(property)) {
	    PropertyDescriptor[] pds = beanInfo.getProperties(name);
	    for (int i = 0; i < pds.length; i++) {
		Method m = pds[i].getWriteMethod();
		if (m != null && kind(m.getParameterTypes()[0]) > -2) {
		    setters.addElement(m);
		    params.addElement(pds[i].getName());
		}
	    }
	    return;
	}
	Method m = beanInfo.getAccessor(name, property, true);
	setters.addElement(m);
	code = expression(value);
	if (code != null)
	    return;
	Class t = m.getParameterTypes()[0];
	if (kind(t) == -2)
	    throw new JasperException(Constants.getString("jsp.error.setproperty.type",
							  new Object[] { property, t.getName() }));
	if (value == null)
	    params.addElement(param != null ? param : property);
	else if (t != String.class)
	    code = convert(t, value);
    }

    /**
     * Gives the expression of a request-time value <%= ... %>, or null for any other.
     */
    static String expression(String value) {
	if (value != null && value.startsWith("<%=") && value.endsWith("%>"))
	    return value.substring(3, value.length() - 2);
	return null;
    }

    /**
     * Gives the index of t in PRIMITIVES or WRAPPERS, -1 for String, -2 for a type
     * that a string is not converted to.
     */
    private static int kind(Class t) {
	if (t == String.class)
	    return -1;
	for (int i = 0; i < PRIMITIVES.length; i++)
	    if (t == PRIMITIVES[i] || t == WRAPPERS[i])
		return i;
	return -2;
    }

    /**
     * Gives the code of the literal v converted to t, or, when v is null, of the
     * conversion of the request value in _value.
     */
    private static String convert(Class t, String v) throws JasperException {
	int k = kind(t);
	if (k == -1)
	    return "_value";
	String p = PRIMITIVES[k].getName(), w = WRAPPERS[k].getName(), prim;
	if (v == null)
	    prim = k == 2 ? "_value.charAt(0)" : w + ".valueOf(_value)." + p + "Value()";
	else try {
	    prim = "(" + p + ") " + (k == 2 ? "" + (int) v.charAt(0)
		: WRAPPERS[k].getMethod("valueOf", new Class[] { String.class })
		    .invoke(null, new Object[] { v }) + (k == 5 ? "L" : k == 6 ? "F" : ""));
	} catch (Exception e) {
	    throw new JasperException(Constants.getString("jsp.error.setproperty.value",
							  new Object[] { v, t.getName() }));
	}
	return t.isPrimitive() ? prim : "new " + w + "(" + prim + ")";
    }

    public void generate(ServletWriter writer, Class phase) throws JasperException {
	for (int i = 0; i < setters.size(); i++) {
	    Method m = (Method) setters.elementAt(i);
	    String call = name + "." + m.getName() + "(";
	    if (value != null) {
		writer.println(call + (code != null ? code : writer.quoteString(value)) + ");");
		continue;
	    }
	    writer.println("_value = request.getParameter("
			   + writer.quoteString((String) params.elementAt(i)) + ");");
	    writer.println("if (_value != null && _value.length() > 0)");
	    writer.println("    " + call + convert(m.getParameterTypes()[0], null) + ");");
	}
    }
}
