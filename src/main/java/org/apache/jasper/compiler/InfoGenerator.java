/*
 * The page's info string is quoted into a getServletInfo method written among the class members.
 */
package org.apache.jasper.compiler;

/**
 * Writes getServletInfo.
 */
public class InfoGenerator extends GeneratorBase implements ClassDeclarationPhase {

    String info;

    public InfoGenerator(String info) {
	this.info = info;
    }

    public void generate(ServletWriter writer, Class phase) {
	writer.println("public String getServletInfo() {");
	writer.println("    return " + writer.quoteString(info) + ";");
	writer.println("}");
    }
}
