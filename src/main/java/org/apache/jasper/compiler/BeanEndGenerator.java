package org.apache.jasper.compiler;

/**
 * Closes jsp:useBean's body, the block that runs only when the bean was created.
 */
public class BeanEndGenerator extends GeneratorBase implements ServiceMethodPhase {

    public void generate(ServletWriter writer, Class phase) {
	writer.popIndent();
	writer.println("}");
    }
}
