package org.apache.jasper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.jasper.compiler.JspParseEventListener;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.Parser;
import org.apache.jasper.compiler.ServletWriter;

/**
 * The command-line JSP translator: writes each page's servlet source.
 */
public class JspC implements Options {

    String outputDir = ".";
    String packageName;
    boolean largeFile = false;
    boolean mappedFile = false;
    boolean srcDebug = false;
    Vector pages = new Vector();

    /**
     * Takes the options -d dir, -p package, -large, -mapped, -srcdebug and -v;
     * the other arguments are the pages.
     */
    public JspC(String[] args) {
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-d"))
		outputDir = args[++i];
	    else if (args[i].equals("-p"))
		packageName = args[++i];
	    else if (args[i].equals("-large"))
		largeFile = true;
	    else if (args[i].equals("-mapped"))
		mappedFile = true;
	    else if (args[i].equals("-srcdebug"))
		srcDebug = true;
	    else if (args[i].equals("-v"))
		Constants.jasperLog = 4;
	    else
		pages.addElement(args[i]);
	}
    }

    /**
     * Translates one page and returns the path of the generated source.
     */
    public String parseFile(String file) throws JasperException, IOException {
	StringBuffer className = new StringBuffer(new File(file).getName());
	for (int i = 0; i < className.length(); i++) {
	    char c = className.charAt(i);
	    if (i == 0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
		className.setCharAt(i, '_');
	}
	File dir = new File(outputDir);
	if (packageName != null)
	    dir = new File(dir, packageName.replace('.', File.separatorChar));
	dir.mkdirs();
	File java = new File(dir, className + ".java");

	JspCompilationContext ctxt = new JspCompilationContext(file, outputDir, packageName,
	    className.toString(), this);
	ctxt.setReader(new JspReader(file, null));
	ServletWriter writer = new ServletWriter(new PrintWriter(new FileWriter(java)));
	ctxt.setWriter(writer);
	try {
	    JspParseEventListener listener = new JspParseEventListener(ctxt);
	    listener.setIsJspSrcDebug(srcDebug);
	    listener.beginPageProcessing();
	    new Parser(ctxt.getReader(), listener).parse();
	    listener.endPageProcessing();
	} finally {
	    writer.close();
	}
	return java.getPath();
    }

    public boolean getLargeFile() {
	return largeFile;
    }

    public boolean getMappedFile() {
	return mappedFile;
    }

    /**
     * Translates the pages named in args, printing each generated file's path;
     * on an error prints the page and the message and exits 1.
     */
    public static void main(String[] args) {
	JspC jspc = new JspC(args);
	for (int i = 0; i < jspc.pages.size(); i++) {
	    String page = (String) jspc.pages.elementAt(i);
	    try {
		System.out.println(jspc.parseFile(page));
	    } catch (Exception e) {
		System.err.println(page + ": " + e.getMessage());
		System.exit(1);
	    }
	}
    }
}
