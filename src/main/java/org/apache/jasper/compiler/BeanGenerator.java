package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.jsp.tagext.TagInfo;

/**
 * Writes jsp:useBean.
 */
public class BeanGenerator extends GeneratorBase implements ServiceMethodPhase {
    public BeanGenerator(Mark start, Hashtable attrs, BeanRepository beanInfo, boolean genSession) { throw new UnsupportedOperationException(); }
    public void generate(ServletWriter writer, Class phase) { throw new UnsupportedOperationException(); }
}
