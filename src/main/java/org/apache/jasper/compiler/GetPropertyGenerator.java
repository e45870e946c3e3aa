/*
 * The read method is looked up when the element is parsed, so an unknown bean or property fails
 * during translation rather than when the servlet runs.
 */
package org.apache.jasper.compiler;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.jasper.JasperException;

/**
 * Writes jsp:getProperty: prints the value of the bean's read method.
 */
public class GetPropertyGenerator extends GeneratorBase implements ServiceMethodPhase {

    private String name;
    private Method read;

    public GetPropertyGenerator(Mark start, Mark stop, Hashtable attrs, BeanRepository beanInfo)
	throws JasperException {
	name = (String) attrs.get("name");
	read = beanInfo.getAccessor(name, (String) attrs.get("property"), false);
    }

    public void generate(ServletWriter writer, Class phase) {
	// The bean's id names a local variable, so name cart with a getTotal reader gives
	// out.print(cart.getTotal());.
	writer.println("out.print(" + name + "." + read.getName() + "());");
    }
}
