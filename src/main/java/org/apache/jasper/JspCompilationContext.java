package org.apache.jasper;

import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.ServletWriter;

/**
 * What the translation of one page works with: the page, its reader, the
 * writer of the servlet source, the servlet's names and the options.
 */
public class JspCompilationContext {

    private String jspFile;
    private String outputDir;
    private String packageName;
    private String className;
    private Options options;
    private JspReader reader;
    private ServletWriter writer;
    private boolean errorPage = false;
    private String contentType;

    public JspCompilationContext(String jspFile, String outputDir, String packageName,
				 String className, Options options) {
	this.jspFile = jspFile;
	this.outputDir = outputDir;
	this.packageName = packageName;
	this.className = className;
	this.options = options;
    }

    public String getJspFile() {
	return jspFile;
    }

    public String getOutputDir() {
	return outputDir;
    }

    public String getServletPackageName() {
	return packageName;
    }

    public String getServletClassName() {
	return className;
    }

    public Options getOptions() {
	return options;
    }

    /**
     * The class loader of the page's beans, tag handlers and tag extra infos.
     */
    public ClassLoader getClassLoader() {
	return getClass().getClassLoader();
    }

    public JspReader getReader() {
	return reader;
    }

    public void setReader(JspReader reader) {
	this.reader = reader;
    }

    public ServletWriter getWriter() {
	return writer;
    }

    public void setWriter(ServletWriter writer) {
	this.writer = writer;
    }

    public boolean isErrorPage() {
	return errorPage;
    }

    public void setErrorPage(boolean errorPage) {
	this.errorPage = errorPage;
    }

    public void setContentType(String contentType) {
	this.contentType = contentType;
    }
}
