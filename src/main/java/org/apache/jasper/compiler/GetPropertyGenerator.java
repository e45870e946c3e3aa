package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes jsp:getProperty.
 */
public class GetPropertyGenerator extends GeneratorBase implements ServiceMethodPhase {
    public GetPropertyGenerator(Mark start, Mark stop, Hashtable attrs, BeanRepository beanInfo) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
