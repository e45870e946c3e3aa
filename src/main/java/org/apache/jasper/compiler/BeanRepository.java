package org.apache.jasper.compiler;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * The beans a page declares: the type of each id, and its properties.
 */
public class BeanRepository {

    private ClassLoader loader;
    private Hashtable types = new Hashtable();

    public BeanRepository(ClassLoader loader) {
	this.loader = loader;
    }

    /**
     * Records the bean of this id and type; a second bean of the same id is an error.
     */
    public void addBean(String id, String type) throws JasperException {
	if (types.containsKey(id))
	    throw new JasperException(Constants.getString("jsp.error.usebean.duplicate",
							  new Object[] { id }));
	types.put(id, type);
    }

    /**
     * Gives the properties of the bean's type, loaded with the page's class loader.
     */
    public PropertyDescriptor[] getProperties(String id) throws JasperException {
	String type = id == null ? null : (String) types.get(id);
	if (type == null)
	    throw new JasperException(Constants.getString("jsp.error.bean.unknown",
							  new Object[] { id }));
	try {
	    return Introspector.getBeanInfo(loader.loadClass(type)).getPropertyDescriptors();
	} catch (ClassNotFoundException e) {
	    throw new JasperException(Constants.getString("jsp.error.bean.class",
							  new Object[] { type, id }), e);
	} catch (IntrospectionException e) {
	    throw new JasperException(e.getMessage(), e);
	}
    }

    /**
     * Gives the write method, or else the read method, of the bean's property.
     */
    public Method getAccessor(String id, String property, boolean write)
	throws JasperException {
	PropertyDescriptor[] pds = getProperties(id);
	for (int i = 0; i < pds.length; i++) {
	    Method m = write ? pds[i].getWriteMethod() : pds[i].getReadMethod();
	    if (pds[i].getName().equals(property) && m != null)
		return m;
	}
	throw new JasperException(Constants.getString("jsp.error.bean.property",
						      new Object[] { id, property }));
    }
}
