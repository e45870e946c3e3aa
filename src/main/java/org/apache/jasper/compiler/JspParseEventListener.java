package org.apache.jasper.compiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.tagext.TagInfo;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * Listener for basic JSP processing phase.  Data is added to the servlet
 * by a set of Generators.  This class manages the processing and invocation
 * of the Generators during various compilation stages.
 *
 */
public class JspParseEventListener extends BaseJspListener {

    private static CommentGenerator commentGenerator = new
        JakartaCommentGenerator();

    /**
     * Compilation context and host CompileAndLoad instance.
     */
    protected JspCompilationContext ctxt;

    String jspServletBase = "HttpJspBase"; 
    String serviceMethodName = "_jspService"; 
    protected String servletContentType = "text/html";
    protected String extendsClass="";
    Vector interfaces=new Vector();
    protected Vector imports=new Vector();
    protected String error="";
    boolean genSessionVariable=true;
    boolean singleThreaded=false;
    boolean autoFlush=true;
    protected Vector generators=new Vector();
    protected BeanRepository beanInfo;
    int bufferSize = 8192;

    /**
     * Directive flags
     */
    boolean languageDir=false;
    boolean extendsDir=false;
    boolean sessionDir=false;
    boolean bufferDir=false;
    boolean threadsafeDir=false;
    boolean errorpageDir=false;
    boolean iserrorpageDir=false;
    boolean infoDir=false;
    boolean autoFlushDir=false;
    boolean contentTypeDir=false;
    
    /**
     * File data fields
     */
    protected int stringId=0;
    protected Vector vector=new Vector();
    protected String dataFile;
    
    /**
     * Taglibrary info
     */
    TagLibraries libraries;

    /**
     * BSF support
     */
    protected BSFBlockHandler bsfBlockHandler = null;
    String pageLanguage = "java";
    
    /*
     * Returns the BSFBlockHandler used to handle inline script blocks
     */
    public BSFBlockHandler getBSF() {
	// Created on first use with the session flag at that moment. A session directive that comes
	// later does not reach it.
	if (bsfBlockHandler == null) {
	    bsfBlockHandler = new BSFBlockHandler(this, genSessionVariable);
	}
	return bsfBlockHandler;
    } 

    /**
     * Debug-related flags and such
     */
    boolean wasDebugOn = false;
    protected boolean isJspSrcDebug = false;
    
    /**
     * Standard strings
     */
    static final String languageStr = "language";
    static final String extendsStr = "extends";
    static final String importStr = "import";
    static final String sessionStr = "session";
    static final String bufferStr = "buffer";
    static final String autoFlushStr = "autoFlush";
    static final String isThreadSafeStr = "isThreadSafe";
    static final String infoStr = "info";
    static final String errorPageStr = "errorPage";
    static final String isErrorPageStr = "isErrorPage";
    static final String contentTypeStr = "contentType";

    /**
     * init runs before the generator is recorded, so one whose init throws is never generated.
     */
    protected final void addGenerator (Generator gen) 
	throws JasperException {
	gen.init(ctxt);
	generators.addElement(gen);
    }

    /**
     * We instantiate a comment generator via dependency injection if one is
     * supported. This can be used to inject comments into JSP compilation
     * events.
     */
    public static void setCommentGenerator(CommentGenerator generator) {
        if(null == generator)
        {
            throw new IllegalArgumentException("null == generator");
        }
        commentGenerator = generator;
    }
    
    /**
     * Constructor
     *
     * @param ctxt Compilation context and host CompileAndLoad instance
     */
    public JspParseEventListener (JspCompilationContext ctxt) {
	super(ctxt.getReader(), ctxt.getWriter());
	this.ctxt = ctxt;
        beanInfo = new BeanRepository(ctxt.getClassLoader());
        libraries = new TagLibraries(ctxt.getClassLoader());	  
	//By default the JSP debugging is not turned on
        String wasDebugProp = System.getProperty ("was.debug.enabled");
        if (wasDebugProp != null && wasDebugProp.equalsIgnoreCase ("true"))
            wasDebugOn = true;
        else
            wasDebugOn = false;	
	
	// The comment generator is static, so turning on debugging here replaces it for every listener
	// in the JVM.
	if (wasDebugOn)
	    setCommentGenerator(new JspDebugCommentGenerator());
	    
	// Without the ivj.version property, dataFile is set only in large-file mode and lies beside
	// the generated class. Example: package a.b and class C give outputDir/a/b/C.dat. Otherwise
	// dataFile is null.
	if ( System.getProperty ("ivj.version") == null)	    
    {
		// data file for large template text, below the package hierarchy
	    	if (ctxt.getOptions().getLargeFile()) {
		String packageHierarchy  = ctxt.getServletPackageName();
		if (packageHierarchy == null)
		    packageHierarchy = "";
		else {
		    packageHierarchy = packageHierarchy.replace ('.', File.separatorChar);
		    buildPackageHierarchy (ctxt.getOutputDir() + File.separatorChar + packageHierarchy);
		    packageHierarchy = packageHierarchy + File.separatorChar;
		}
		
		dataFile = ctxt.getOutputDir() + File.separatorChar + packageHierarchy + ctxt.getServletClassName() + ".dat";
	    }
	}
	else
	{
		// With the property set, dataFile is always set and lies under outputDir/etc plus the
		// package path.
		String pathSeparator = File.separator;
		String outputDir = ctxt.getOutputDir();
		
		// directory to save html data in memory
		String dataFileDir = outputDir + pathSeparator + "etc";
		
		// check if the data cache directory exists
		// if not, modify the data cache directory to be under output dir
		String servletPackageName = ctxt.getServletPackageName();
		if (servletPackageName != null && servletPackageName.length() != 0)
		{
			String curServletPackageName = servletPackageName.replace('.', File.separatorChar);
			dataFileDir = dataFileDir + pathSeparator + curServletPackageName;
		}
		File fp = new File(dataFileDir);		
		// If the directory can neither be found nor created, the data file falls back to the
		// output directory itself.
		if (!fp.isDirectory() && !fp.mkdirs())
		{
			System.out.println("Error: Cannot create the html data cache directory \"" + 
				dataFileDir + "\"");
			dataFileDir = outputDir;
		}
	    
		dataFile = dataFileDir + File.separatorChar + ctxt.getServletClassName() + ".dat";
	}
    }
    
    /**
     * Called at beginning of page processing.
     * 
     * @throws JasperException
     */
    public void beginPageProcessing()
	throws JasperException {
	
	// Standard imports are added first, so they come before any page import directive.
	for (int i = 0; i < Constants.STANDARD_IMPORTS.length; ++i)
	    imports.addElement(Constants.STANDARD_IMPORTS[i]);
    }

    /**
     * Called at end of page processing.  Servlet is generated at this point. 
     * 
     * @throws JasperException
     */
    public void endPageProcessing() throws JasperException {
	generateHeader();
	writer.println();
	// Phase classes are resolved once and cached in static fields shared by all listeners. Failure
	// to find one is a packaging error and is rethrown as an Error, not a JasperException.
	Class smp = serviceMethodPhaseClass;
	if (smp==null) {
	    try {
		smp = Class.forName("org.apache.jasper.compiler.ServiceMethodPhase");
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	    serviceMethodPhaseClass=smp;
	}
	generateAll(smp);
	writer.println();
	if (bsfBlockHandler != null) {
	    bsfBlockHandler.undeclareBeans (writer);
	    writer.println();
	}
	generateFooter();
	
	// Only in large-file mode is the template text gathered in vector written out. It is saved as
	// one serialized char[][], one entry per stringId, to dataFile after the whole servlet source
	// is generated. The writer is closed here only in this mode.
	if (ctxt.getOptions().getLargeFile()) {	
	    try {
		// write generated data to disk file
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(dataFile));
		try {
		// copyInto needs an array at least as long as the vector, so it is sized from
		// vector.size().
		char [][] tempCharArray = new char[vector.size()][];
		vector.copyInto(tempCharArray);
		oos.writeObject(tempCharArray);
		} finally {
		oos.close();
		}
		
		writer.close();
	    } catch (IOException ex) {
		throw new JasperException(Constants.getString("jsp.error.data.file.write"), ex);
	    }
	}
	
	ctxt.setContentType(servletContentType);
    }
	
    protected void generateAll(Class phase) throws JasperException {
	for (int i=0; i<generators.size(); ++i) {
	    Generator gen = (Generator)generators.elementAt(i);
	    // Generators run in the order they were added, which is source order, so code within one
	    // phase follows the page.
	    if (phase.isInstance(gen))
		gen.generate(writer,phase);
	}
    }
	
    protected void generateHeader() throws JasperException {
		String servletPackageName = ctxt.getServletPackageName();
		String servletClassName = ctxt.getServletClassName();
	
		// A null or empty package name leaves the class in the default package.
		if (!"".equals(servletPackageName) && servletPackageName != null) {
			writer.println ("package " + servletPackageName + ";");
			writer.println();
		}	
		
		// Used only when the page has no contentType directive.
		String defaultEncoding = System.getProperty ("file.encoding", "8859_1");

		Enumeration e = imports.elements();
		String curImport = null;
		while (e.hasMoreElements()) {
			curImport = (String)e.nextElement();
			writer.println("import " + curImport + ";");
			addImportElement(curImport);
		}
		writer.println();

		Class fdp = fileDeclarationPhaseClass;
		if (fdp==null) {
			try {
				fdp = Class.forName("org.apache.jasper.compiler.FileDeclarationPhase");
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			fileDeclarationPhaseClass=fdp;
		}
		generateAll(fdp);
		writer.println();

		writer.print("public class " + servletClassName + " extends ");
		// An empty extendsClass means no extends directive; the servlet then extends
		// jspServletBase.
		writer.print(extendsClass.equals("") ? jspServletBase : extendsClass);

		// isThreadSafe="false" is turned into implementing SingleThreadModel here.
		if (singleThreaded)
			interfaces.addElement("SingleThreadModel");

		if (interfaces.size() != 0) {
			writer.println();
			writer.println("     implements ");
			// Every interface but the last is followed by a comma.
			for (int i = 0; i < interfaces.size() - 1; i++)
				writer.println(" " + interfaces.elementAt(i) + ",");
			writer.println(" " + interfaces.elementAt(interfaces.size() - 1));
		}
		writer.println(" {");
		writer.pushIndent();
		writer.println();
		Class cdp = classDeclarationPhaseClass;

		if (cdp==null) {
			try {
				cdp = Class.forName("org.apache.jasper.compiler.ClassDeclarationPhase");
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			classDeclarationPhaseClass=cdp;
		}
		generateAll(cdp);

		printHaltAtServiceBeginVariable();	 


		writer.println();
		writer.println("static {");
		writer.pushIndent();
		Class sip = staticInitializerPhaseClass;
		if (sip == null)  {
			try {
				sip = Class.forName("org.apache.jasper.compiler.StaticInitializerPhase");
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			staticInitializerPhaseClass = sip;
		}
		generateAll(sip);
		writer.popIndent();
		writer.println("}");

		writer.println("public " + servletClassName + "( ) {");
		writer.println("}");
		writer.println();

		writer.println("private static boolean _jspx_inited = false;");

		printJspAgentStatement();
		writer.println();

		writer.println("public final void _jspx_init() throws JasperException {");
		writer.pushIndent();
		Class imp = initMethodPhaseClass;
		if (imp == null) {
			try {
				imp = Class.forName("org.apache.jasper.compiler.InitMethodPhase");
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			initMethodPhaseClass = imp;
		}
		generateAll(imp);
		writer.popIndent();
		writer.println("}");
		writer.println();

		printSetJspInitedToFalseMethod();

		printHaltAtServiceBeginMethod();


		writer.println("public void " + serviceMethodName + "(" +
		"HttpServletRequest request, " + 
		"HttpServletResponse  response)");
		writer.println("    throws IOException, ServletException {");
		writer.pushIndent();
		writer.println();
		printHaltAtServiceBeginImpl();	    

		writer.println("JspFactory _jspxFactory = null;");
		writer.println("PageContext pageContext = null;");
		if (genSessionVariable)
			writer.println("HttpSession session = null;");
		if (ctxt.isErrorPage())
			writer.println("Throwable exception = (Throwable) request.getAttribute(\"javax.servlet.jsp.jspException\");");
		writer.println("ServletContext application = null;");
		writer.println("ServletConfig config = null;");
		printJspWriterStatement();
		writer.println("Object page = this;");
		writer.println("String  _value = null;");

		if (bsfBlockHandler != null)
			writer.println(bsfBlockHandler.initialize(genSessionVariable));
		writer.println("try {");
		writer.pushIndent();
		writer.println();
		// Generated init code runs once per class through the static _jspx_inited flag. The
		// generated setJspInitedToFalse clears that flag to force it to run again.
		writer.println ("if (_jspx_inited == false) {");
		writer.pushIndent();
		writer.println("_jspx_init();");
		writer.println ("_jspx_inited = true;");
		writer.popIndent();
		writer.println ("}");                                            
		writer.println("_jspxFactory = JspFactory.getDefaultFactory();");
		// A contentType from the directive is emitted quoted and as given. Without one, the
		// platform encoding is appended as a charset, e.g. "text/html;charset=8859_1" when
		// file.encoding is unset.
		if (contentTypeDir) { // If the JSP contains contenttype in it
			writer.println("response.setContentType("+writer.quoteString(servletContentType)+");");
		}else{ // If the JSP doesn't contain the contenttype directive
			writer.println("response.setContentType(\"" + servletContentType + ";charset=" + defaultEncoding + "\");"); 
		}
	               

		// Arguments are the errorPage URL (empty if none), whether a session is used, the buffer
		// size in bytes, and autoFlush.
		writer.println("pageContext = _jspxFactory.getPageContext(this, request, response,\n\t\t\t"
		    +writer.quoteString(error)+", " + 
		    genSessionVariable+
		    ", "+bufferSize+", "+autoFlush+");");
		writer.println();
		writer.println("application = pageContext.getServletContext();");
		writer.println("config = pageContext.getServletConfig();");
		if (genSessionVariable)
			writer.println("session = pageContext.getSession();");

		writer.println("out = pageContext.getOut();");		
	}
	
	/**
	 * Closes what generateHeader opened: the try block, then the service method, then the class.
	 * The pushIndent/popIndent calls here must balance those made there.
	 */
	protected void generateFooter() throws JasperException {
		writer.popIndent();
		// A closed client connection ends the request silently. It never reaches the error page or
		// the buffer clearing below.
		writer.println("} catch (com.ibm.servlet.engine.oselistener.nativeEntry.NativeServerConnection.ClientClosedConnectionException disconnectedException) {");
		writer.println("} catch (Exception ex) {");
		writer.pushIndent();
		// The buffer is cleared only when the page is buffered, so partial output does not precede
		// the error page.
		writer.println("if (out != null && out.getBufferSize() != 0) {");
		writer.pushIndent();
		writer.println("out.clearBuffer();");
		writer.popIndent();
		writer.println("}");
		// Before the page context exists, the error goes out inside a ServletException.
		writer.println("if (pageContext == null) throw new ServletException(ex);");
		writer.println("pageContext.handlePageException(ex);");
		writer.popIndent();
		writer.println("} catch ( Throwable t) {");
		writer.pushIndent();
		writer.println("if (out != null && out.getBufferSize() != 0)");
		writer.pushIndent();
		writer.println("out.clearBuffer();");
		writer.popIndent();
		writer.println("if (pageContext == null) throw new ServletException(t);");
		// Non-Exception throwables are rewrapped as a plain Exception that keeps only the message.
		writer.println("pageContext.handlePageException(new Exception(t.getMessage()));");
		writer.popIndent();
		// The finally block flushes and releases the page context whenever they were made, including
		// after an error page has been handled.
		writer.println("} finally {");
		writer.pushIndent();

		if (bsfBlockHandler != null)
			writer.println(bsfBlockHandler.terminate());
		writer.println("try {");
		writer.pushIndent();
		writer.println("if (out != null) out.flush();");
		writer.popIndent();
		writer.println("} catch (com.ibm.servlet.engine.oselistener.nativeEntry.NativeServerConnection.ClientClosedConnectionException disconnectedException) {");
		writer.println("}");
		writer.popIndent();
		writer.println ("if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);");
		writer.popIndent();
		writer.println ("}");
		writer.popIndent();
		writer.println("}");
		writer.popIndent();
		writer.println("}");		
	}

	/**
	 * Callback for handling comments.
	 *
	 * @param start Mark of comment's starting position in current file
	 * @param stop Mark of comment's end position in current file
	 *
	 * @throws JasperException
	 */
	public void handleComment(Mark start, Mark stop) 
	throws JasperException {
		// HTML comments are only logged at verbosity 4; nothing is generated for them.
		Constants.message("jsp.message.htmlcomment",
		new Object[] { new String(reader.getChars(start,stop)) }, 4);
	}
	
	interface PageDirectiveHandler {
		public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String value, 
		Mark start, 
		Mark stop) throws JasperException;
	}

	static final class PageDirectiveHandlerInfo {
		String attribute;
		PageDirectiveHandler handler;
		
		PageDirectiveHandlerInfo(
		String attribute, PageDirectiveHandler handler) {
			this.attribute=attribute;
			this.handler=handler;
		}
	}

	static final class ContentTypeHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String contentType, 
		Mark start, 
		Mark stop) 
	    throws JasperException {
		
		// Each page attribute except import may appear once per page. The flag is set before the
		// value is checked.
		if (listener.contentTypeDir) {
		    throw new JasperException (
			Constants.getString("jsp.error.page.multiple.contenttypes"));
		}
		listener.contentTypeDir=true;
		
		if (contentType != null) {
		    listener.servletContentType = contentType; 
		} else {
		    throw new JasperException (
			Constants.getString("jsp.error.page.invalid.contenttype"));
		}  
	    }
	}
	
	static final class SessionHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String session, 
		Mark start, 
		Mark stop) 
	    throws JasperException {
	    
		if (listener.sessionDir) {
		    throw new JasperException (
			Constants.getString("jsp.error.page.multiple.session"));
		}
		
		listener.sessionDir=true;
		if (session == null) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.session"));
		}
	    
		// Only "true" or "false", in any case, is accepted.
		if (session.equalsIgnoreCase("true"))
		    listener.genSessionVariable = true;
		else if (session.equalsIgnoreCase("false"))
		    listener.genSessionVariable = false;
		else
		    throw new JasperException("Invalid value for session");
	    }
	}
	
	static final class BufferHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String buffer, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.bufferDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.buffer"));
		}
		listener.bufferDir=true;
		
		if (buffer != null) {
		    if (buffer.equalsIgnoreCase("none")) { 
			listener.bufferSize = 0; 
		    } else {  
			Integer i = null;
			try { 
			    int ind = buffer.indexOf("k");
			    String num;
			    if (ind == -1) {
				num = buffer;
			    } else {
				num = buffer.substring(0, ind);
			    }
			    i = new Integer(num);
			} catch (NumberFormatException n) {
			    throw new JasperException(
				Constants.getString("jsp.error.page.invalid.buffer"),n);
			}

			// Everything from the first 'k' on is ignored, and the number is always taken as
			// kilobytes. Both "8kb" and "8" give 8 * 1024 = 8192 bytes. Text that does not parse
			// as an integer is reported as an invalid buffer.
			listener.bufferSize = i.intValue() * 1024; 
		    }
		} else {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.buffer"));
		}
	    }
	}
	
	static final class AutoFlushHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String autoflush, 
		Mark start, 
		Mark stop) 
	    throws JasperException {
	    
		if (listener.autoFlushDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.autoflush"));
		}
		listener.autoFlushDir=true;
	    
		if (autoflush == null) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.autoflush"));
		}
		if (autoflush.equalsIgnoreCase("true"))
		    listener.autoFlush = true;
		else if (autoflush.equalsIgnoreCase("false")) {
		    listener.autoFlush = false;
		} else {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.autoflush"));
		}
	    }
	}
	
	static final class IsThreadSafeHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String threadsafe, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.threadsafeDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.threadsafe"));
		}
		listener.threadsafeDir=true;
		if (threadsafe == null) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.threadsafe"));
		}
		// isThreadSafe="false" means single threaded; the two flags are opposite.
		if (threadsafe.equalsIgnoreCase("true"))
		    listener.singleThreaded=false;
		else if (threadsafe.equalsIgnoreCase("false")) {
		    listener.singleThreaded=true; 
		} else {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.threadsafe"));
		}
	    }
	}
	
	static final class InfoHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String info, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.infoDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.info"));
		}
		listener.infoDir=true;
		
		if (info == null) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.info"));
		}
		GeneratorWrapper gen = 
		    listener.getGeneratorWrapper(new InfoGenerator(info),start,stop);
		listener.addGenerator(gen);
	    }
	}
	
	static final class IsErrorPageHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String iserrorpage, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.iserrorpageDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.iserrorpage"));
		}
		listener.iserrorpageDir=true;
		
		if (iserrorpage == null) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.invalid.iserrorpage"));
		}
		if (iserrorpage.equalsIgnoreCase("true"))
		    listener.ctxt.setErrorPage(true);
		else if (iserrorpage.equalsIgnoreCase("false")) {
		    listener.ctxt.setErrorPage(false);
		} else {
		    throw new JasperException(Constants.getString("jsp.error.page.invalid.iserrorpage"));
		}
	    }
	}
	
	static final class ErrorPageHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String errorpage, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.errorpageDir) {
		    throw new JasperException (
			Constants.getString("jsp.error.page.multiple.errorpage"));
		}
		listener.errorpageDir=true;
		// A null errorPage leaves error as "", which is still passed to getPageContext.
		if (errorpage != null) listener.error = errorpage;
	    }
	}

	static final class LanguageHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String language, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.languageDir) {
		    throw new JasperException (
			Constants.getString("jsp.error.page.multiple.language"));
		}
		listener.languageDir=true;

		// Any case of "java" leaves pageLanguage at its default. Other languages must be
		// registered with the BSF handler, which this creates if needed.
		if (language != null && !language.equalsIgnoreCase("java")) {
		    listener.getBSF().checkIfLanguageRegistered(language);   
		    listener.pageLanguage = language;
		}
	    }
	}
	
	static final class ImportsHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String importPkgs, 
		Mark start, 
		Mark stop) 
	    throws JasperException {
	    
		if (importPkgs == null) return;

		// Split on commas only. Empty tokens are skipped, surrounding spaces are kept, and
		// repeated imports are not removed.
		StringTokenizer tokenizer = new StringTokenizer (importPkgs,",");
		while (tokenizer.hasMoreTokens())
		    listener.imports.addElement(tokenizer.nextToken());
	    }
	}
	
	static final class ExtendsHandler implements PageDirectiveHandler {
	    public void handlePageDirectiveAttribute(
		JspParseEventListener listener, 
		String extendsClzz, 
		Mark start, 
		Mark stop) 
	    throws JasperException {

		if (listener.extendsDir) {
		    throw new JasperException(
			Constants.getString("jsp.error.page.multiple.extends"));
		}
		listener.extendsDir=true;

		if (extendsClzz == null) return;

		listener.extendsClass=extendsClzz;           
		// A class name without a dot is also added to the imports as given.
		if (extendsClzz.indexOf(".") == -1)
		    listener.imports.addElement(extendsClzz);
	    }
	}

    /**
     * Maps each page-directive attribute name to its handler. handleDirective calls a handler only
     * when the name matches exactly.
     */
    PageDirectiveHandlerInfo pdhis[] = new PageDirectiveHandlerInfo[] {
	new PageDirectiveHandlerInfo(languageStr,new LanguageHandler()),
	new PageDirectiveHandlerInfo(extendsStr,new ExtendsHandler()),
	new PageDirectiveHandlerInfo(importStr,new ImportsHandler()),
	new PageDirectiveHandlerInfo(sessionStr,new SessionHandler()),
	new PageDirectiveHandlerInfo(bufferStr,new BufferHandler()),
	new PageDirectiveHandlerInfo(autoFlushStr,new AutoFlushHandler()),
	new PageDirectiveHandlerInfo(isThreadSafeStr,new IsThreadSafeHandler()),
	new PageDirectiveHandlerInfo(infoStr,new InfoHandler()),
	new PageDirectiveHandlerInfo(isErrorPageStr,new IsErrorPageHandler()),
	new PageDirectiveHandlerInfo(contentTypeStr,new ContentTypeHandler()),
	new PageDirectiveHandlerInfo(errorPageStr,new ErrorPageHandler())
    };

    /**
     * Lazily loaded phase classes used to select generators.
     */
    static Class serviceMethodPhaseClass;
    static Class fileDeclarationPhaseClass;
    static Class classDeclarationPhaseClass;
    static Class staticInitializerPhaseClass;
    static Class initMethodPhaseClass;

    /**
     * Handle a JSP directive.
     * 
     * @param directive the name of the directive (page, include, taglib)
     * @param attrs a Hashtable of directive attributes
     * @param start Mark of directive's starting position in current file
     * @param stop Mark of directive's end position in current file
     *
     * @throws JasperException
     */
    public void handleDirective(String directive, Mark start, Mark stop, 
	Hashtable attrs) throws JasperException {
	Constants.message("jsp.message.handling_directive",
	    new Object[]{directive, attrs}, 4);

	if (directive.equals("page")) {

	    // Hashtable keys come in no fixed order, so page attributes are handled in arbitrary
	    // order. Unknown attribute names are ignored.
	    Enumeration e = attrs.keys();
	    while (e.hasMoreElements()) {
		String attr = (String) e.nextElement();
		for (int i = 0; i < pdhis.length; i++) {
		    PageDirectiveHandlerInfo pdhi = pdhis[i];
		    if (attr.equals(pdhi.attribute)) {
			String value = (String) attrs.get(pdhi.attribute);
			pdhi.handler.handlePageDirectiveAttribute(
			    this,value,start,stop);
		    }
		}
	    }
	}
	
	// Runs after every directive, not only page directives. A page that sets buffer="none" (size
	// 0) together with autoFlush="false" is rejected, even if the two attributes come from
	// separate directives.
	if (bufferSize == 0 && !autoFlush) {
	    throw new JasperException(
		Constants.getString("jsp.error.page.bad_b_and_a_combo"));
	}
	
	// Any failure to load a tag library, including a missing uri or prefix, is reported as a bad
	// taglib naming the uri.
	if (directive.equals("taglib")) {
	    String uri = (String) attrs.get("uri");
	    String prefix = (String) attrs.get("prefix");
	    try {
		TagLibraryInfoImpl tl = new TagLibraryInfoImpl (ctxt,prefix,uri);
		libraries.addTagLibrary(prefix,tl);
	    } catch (Exception ex) {
		ex.printStackTrace();
		Object[] args = new Object[] { uri, ex.getMessage() };
		throw new JasperException(
		    Constants.getString("jsp.error.badtaglib", args));
	    }
	}
	
	// An include without a file attribute, or one whose file cannot be found, is an error.
	if (directive.equals("include")) {
	    String file = (String) attrs.get("file");
	    String encoding = (String) attrs.get("encoding");
	    if (file == null)
		throw new JasperException(Constants.getString("jsp.error.include.missing.file")); 

	    try {
		reader.pushFile(file,encoding);
	    } catch (FileNotFoundException e) {
		throw new JasperException(Constants.getString("jsp.error.include.bad.file")); 
	    }
	}
    }
	
    /**
     * A wrapper class to keep a Generator and it's range in file, i.e. a 
     * start/end Mark pair.  A given Generator will be called multiple 
     * times to invoke it's generate method to write different phases into
     * generated source file.
     */
    public class GeneratorWrapper 
	implements
	Generator,
	ClassDeclarationPhase,
	FileDeclarationPhase,
	ServiceMethodPhase,
	InitMethodPhase,
	StaticInitializerPhase {

	/**
	 * The start and stop marks are kept so every phase the generator writes can be bracketed with
	 * source-position comments.
	 */
	protected Generator generator;
	protected Mark start, stop;

	public GeneratorWrapper (
	    Generator generator, 
	    Mark start, 
	    Mark stop) {
	    
	    this.generator = generator;
	    this.start     = start;
	    this.stop      = stop;
	}

	public boolean generateCoordinates(Class phase) {
	    return generator.generateCoordinates(phase);
	}
	
	public void init (JspCompilationContext ctxt) 
	    throws JasperException {
	    generator.init(ctxt);
	}
	
	public void generate (ServletWriter out, Class phase) 
	    throws JasperException {
	    
	    // generateAll lets every wrapper through, because the wrapper implements all phase
	    // interfaces. This check filters by the phases the wrapped generator really implements.
	    if (phase.isInstance(generator)) {
		boolean genCoords = generator.generateCoordinates(phase);
		if (genCoords) {
		    // In debug mode the phase is passed along, so the start comment can differ by phase.
		    // The end comment never gets the phase.
		    if (wasDebugOn || isJspSrcDebug)
			commentGenerator.generateStartComment(
			    generator, out, start, stop, phase);
		    else
			commentGenerator.generateStartComment(
			    generator, out, start, stop);			
		}		    
		generator.generate(out,phase);
		if (genCoords)
		    commentGenerator.generateEndComment(
			generator, out, start, stop);
	    }
	}
    }
    
    /**
    * Util function used by the handle*() methods of this listener.
    * Looks up the language name in the attribute set passed in, or
    * returns default if no such attribute exists.
    */
    private String getBlockLanguage(Hashtable attrs) {
	// Block attributes may be null; without a language attribute the page language applies.
	String blockLanguage = null; 
	if (attrs != null) 
	    blockLanguage = (String) attrs.get("language");
	if (blockLanguage == null) blockLanguage = pageLanguage;
	return blockLanguage;
    }
    
       /**
	* Callback method to handle a JSP declaration.
	*
	* @param start Mark of declaration's starting position in current file
	* @param stop Mark of declaration's end position in current file
	*
	* @throws JasperException
	*/
    public void handleDeclaration(
	Mark start, 
	Mark stop, 
	Hashtable attrs) 
	throws JasperException {
	String declLanguage = getBlockLanguage(attrs);
	// The comparison is case sensitive, so only exactly "java" is compiled inline. Any other value
	// goes to the BSF handler.
	if (declLanguage.equals("java")) {
	    // declLanguage is java
	    Generator gen = 
		getGeneratorWrapper(new DeclarationGenerator(
		reader.getChars(start,stop)),start,stop);
	    addGenerator(gen);
	} else {
	    getBSF().handleBSFDecl(start, stop, declLanguage);
	}
    }
    
    /**
     * Handle a scriptlet element, e.g. <% Game game = ... %>
     * 
     * @param start Mark of scriptlet's starting position in current file
     * @param stop Mark of scriptlet's end position in current file
     *
     * @throws JasperException
     */
    public void handleScriptlet (
	Mark start, 
	Mark stop, 
	Hashtable attrs) 
	throws JasperException {
	String scriptLanguage = getBlockLanguage(attrs); 
	if (scriptLanguage.equals("java")) {
	    Generator gen = 
		getGeneratorWrapper(new ScriptletGenerator(
		reader.getChars(start,stop)),start,stop);
	    addGenerator(gen);
	} else {
	    getBSF().handleBSFScript(start, stop, scriptLanguage);
	}
    }
    
    /**
     * Handle an expression element, e.g. <%= game.score() %>
     * 
     * @param start Mark of expression's starting position in current file
     * @param stop Mark of expression's end position in current file
     *
     * @throws JasperException
     */
    public void handleExpression(
	Mark start, 
	Mark stop, 
        Hashtable attrs) throws JasperException {
	    
        String exprLanguage = getBlockLanguage(attrs);
        if (exprLanguage.equals("java")) {
            Generator gen = 
                getGeneratorWrapper(new ExpressionGenerator(
                reader.getChars(start,stop)),start,stop);
            addGenerator(gen);
        } else {
            getBSF().handleBSFExpr(start, stop, exprLanguage);
        }
    }
    
    /**
     * Handle a JSP Bean element, e.g. <jsp:useBean .../>
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     *
     * @throws JasperException
     */
    public void handleBean (
	Mark start, 
	Mark stop, 
	Hashtable attrs) throws JasperException {
	
	// The bean generator captures genSessionVariable when the element is met, so a session
	// directive must come earlier to affect it.
	Generator gen = 
	    getGeneratorWrapper(new BeanGenerator(start,attrs,beanInfo,genSessionVariable),start,stop);       
	addGenerator(gen);
    }

    /**
     * Handle end of a JSP Bean element, e.g. </jsp:useBean>
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     *
     * @throws JasperException
     */
    public void handleBeanEnd (Mark start, Mark stop, Hashtable attrs) 
	throws JasperException {
	
	Generator gen = getGeneratorWrapper(new BeanEndGenerator(),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a JSP GetProperty element, e.g. <jsp:getProperty ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     *
     * @throws JasperException
     */
    public void handleGetProperty (Mark start, Mark stop, Hashtable attrs) 
	throws JasperException {
	
	Generator gen = 
	    getGeneratorWrapper(new GetPropertyGenerator(start,stop,attrs,beanInfo),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a JSP SetProperty element, e.g. <jsp:setProperty ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     *
     * @throws JasperException
     */
    public void handleSetProperty (Mark start, Mark stop, Hashtable attrs) 
	throws JasperException {
	   
	Generator gen = 
	    getGeneratorWrapper(new SetPropertyGenerator(start, stop, attrs,beanInfo),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a JSP Plugin element, e.g. <jsp:plugin ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     * @param param the child jsp:param elements
     * @param fallback the child fallback message, if any
     *
     * @throws JasperException
     */
    public void handlePlugin (
	Mark start, 
	Mark stop, 
	Hashtable attrs, 
	Hashtable param, 
	String fallback) throws JasperException {
	    
	Constants.message("jsp.message.handling_plugin",
	    new Object[]{attrs}, 4);
	    
	Generator gen = 
	    getGeneratorWrapper(new PluginGenerator(attrs,param,fallback),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a JSP Forward element, e.g. <jsp:forward ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     * @param param the child jsp:param elements
     *
     * @throws JasperException
     */
    public void handleForward (
	Mark start, 
	Mark stop, 
	Hashtable attrs, 
	Hashtable param) throws JasperException {
	    
	Generator gen = 
	    getGeneratorWrapper(new ForwardGenerator(attrs,param),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a JSP Include element, e.g. <jsp:include ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's jsp attributes
     * @param param the child jsp:param elements
     *
     * @throws JasperException
     */
    public void handleInclude (
	Mark start, 
	Mark stop, 
	Hashtable attrs, 
	Hashtable param) throws JasperException {
	    
	Generator gen = 
	    getGeneratorWrapper(new IncludeGenerator(attrs,param),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle character data, i.e. template text, e.g. out.write(...)
     * 
     * @param start Mark of chardata's starting position in current file
     * @param stop Mark of chardata's end position in current file
     * @param chars the template character data
     *
     * @throws JasperException
     */
    public void handleCharData (
	Mark start, 
	Mark stop, 
	char [] chars) 
    throws JasperException {
	
	Generator charDataGen;
	// Large-file mode takes precedence over mapped-file mode. stringId numbers each chunk,
	// matching its position in vector.
	if (ctxt.getOptions().getLargeFile())
	    charDataGen = new StoredCharDataGenerator(vector,dataFile,stringId++,chars);
	else if (ctxt.getOptions().getMappedFile())
	    charDataGen = new MappedCharDataGenerator(chars);
	else
	    charDataGen = new CharDataGenerator(chars); 

	// The stop mark passed in is replaced by a copy of start. Unless source debugging is on, the
	// wrapper therefore records an empty range at the start of the text.
	stop = new Mark(start);
	
	// standalone char data may be more than one lines. 
	// compute end mark and save it
	if (isJspSrcDebug && chars != null && chars.length > 0) 
	{
	    int lineNum = stop.line;
	    int colNum = stop.col;
	    int endOfLineChar = 0x0A;
	    int strLen = chars.length;
	    int copyStrLen = strLen;
	    // A single trailing newline is dropped before counting, so "ab\n" stays on the start line
	    // and its column advances by the full length, 3.
	    if (chars[strLen - 1] == endOfLineChar)	
		copyStrLen--;			
	    String curStr = new String(chars, 0, copyStrLen);
	    int endOfLineIndex = curStr.indexOf(endOfLineChar);
	    int curStartIndex = 0;
	    while (endOfLineIndex != -1)
	    {
		lineNum++;
		// remember the current start index
		curStartIndex = endOfLineIndex + 1;
		endOfLineIndex = curStr.indexOf(endOfLineChar, curStartIndex);
	    }		
		
	    // With no newline inside the text, the end stays on the start line, shifted by the whole
	    // chunk length.
	    if (curStartIndex == 0) // no end of line char found
			colNum+=chars.length;
	    else if (curStartIndex == chars.length) // case when end with 0x0A
		colNum = 0;
	    else
	    {
		    colNum = chars.length - curStartIndex;
	    }
			
	    stop.line = lineNum;
	    stop.col = colNum;
	}
	
	Generator gen = getGeneratorWrapper(charDataGen,start,stop);
	addGenerator(gen);
	
    }

    /**
     * Handle a custom tag begin element, e.g. <xyz:tag ... />
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's tag attributes
     * @param prefix the prefix of custom tag library, 
     *		e.g. for <foo:tag .../>, prefix=foo
     * @param shortTagName the short tag name of the custom tag, 
     *		e.g. for <foo:tag .../>, shortTagName=tag
     * @param tli the TagLibrary of the custom tag
     * @param ti the TagInfo of the custom tag
     *
     * @throws JasperException
     */	    
    public void handleTagBegin(
        Mark start, 
        Mark stop, 
        Hashtable attrs, 
        String prefix, 
		String shortTagName, 
		TagLibraryInfoImpl tli, 
		TagInfo ti)
	throws JasperException {
	
	Generator gen = 
	    getGeneratorWrapper(new TagBeginGenerator(prefix,shortTagName,attrs,tli,ti),start,stop);
	addGenerator(gen);	
    }
    
    /**
     * Handle a custom tag end element, e.g. </xyz:tag>
     * 
     * @param start Mark of element's starting position in current file
     * @param stop Mark of element's end position in current file
     * @param attrs a Hashtable of the element's tag attributes
     * @param prefix the prefix of custom tag library, 
     *		e.g. for </foo:tag>, prefix=foo
     * @param shortTagName the short tag name of the custom tag, 
     *		e.g. for </foo:tag>, shortTagName=tag
     * @param tli the TagLibrary of the custom tag
     * @param ti the TagInfo of the custom tag
     *
     * @throws JasperException
     */	
    public void handleTagEnd (
        Mark start, 
        Mark stop, 
        String prefix, 
		String shortTagName, 
        Hashtable attrs, 
		TagLibraryInfoImpl tli, 
		TagInfo ti)
	throws JasperException {
	    
	Generator gen = 
            getGeneratorWrapper(new TagEndGenerator(prefix,shortTagName,attrs,tli,ti),start,stop);
	addGenerator(gen);
    }
    
    /**
     * Handle a Literal, i.e. template text; this listener ignores it.
     * 
     * @param start Mark of literal's starting position in current file
     * @param stop Mark of literal's end position in current file
     * @param TsxProcessor the literal processor
     *
     * @throws JasperException
     */
    public void handleLiteral (
	Mark start, 
	Mark stop, 
	LiteralProcessor TsxProcessor) throws JasperException {
    }
    
    public TagLibraries getTagLibraries() {
	return libraries;
    }

    public BeanRepository getBeanInfo() {
	return beanInfo;
    }

    /**
     * Every handle method builds its wrapper here, so a subclass can supply its own wrapper.
     */
    public GeneratorWrapper getGeneratorWrapper(Generator generator, Mark start, Mark stop) {
	return new GeneratorWrapper(generator, start, stop);
    }
        
    
    /**
     * Example: file /web/a/b.jsp at row 1, col 0 gives "/web/a/b.jsp 1,0", or "b.jsp 1,0" under
     * source debugging. Separators are normalized to '/' first.
     */
    public String getMarkInfoStr(int row, int col)
    {
        String curJspFilename = ctxt.getJspFile().replace(File.separatorChar, '/');

        // keep only the file name when saving as ##DEBUG## info
        if (isJspSrcDebug)
        {
            int lastSeparatorIndex = curJspFilename.lastIndexOf('/');
            if (lastSeparatorIndex != -1 && 
                curJspFilename.length() > (lastSeparatorIndex + 1))
                curJspFilename = curJspFilename.substring(lastSeparatorIndex + 1);
        }

        String markStr = curJspFilename + "(" + row + "," + col + ")";
        return convertMarkStrToDebugStr(markStr);
    }

    /**
     * The input must hold a '(' and end with ')'. The last '(' is used, so parentheses inside the
     * file name are kept. Example: "x.jsp(7,8)" becomes "x.jsp 7,8".
     */
    public String convertMarkStrToDebugStr(String markStr)
    {
        StringBuffer debugStrBuf = null;
        if (markStr != null && markStr.length() > 0)
        {
            int index1 = markStr.lastIndexOf('(');
            // check if a correct markStr 
            if (index1 != -1 && markStr.endsWith(")"))
            {
                debugStrBuf = new StringBuffer();

                String jspFileName = markStr.substring(0, index1);    				
                    
                if (markStr.charAt(0) == '/')
                {
                    debugStrBuf.append(jspFileName);    					
                }
                else
                {
                    jspFileName = markStr.substring(0, index1);   										
                    debugStrBuf.append(jspFileName);
                }	
                
				
                int pathStrLen = debugStrBuf.length(); // remember the length up until this point
                    
                debugStrBuf.append(markStr.substring(index1)); // (7,8)
					
                // replace the '(' with an empty space.
                debugStrBuf.setCharAt(pathStrLen, ' ');
				    
                // remove the ')'
                debugStrBuf.setLength(debugStrBuf.length() - 1);
            }				
        }
        return debugStrBuf.toString();
    }
    
    public void printHaltAtServiceBeginImpl()
    {
	// The field from printHaltAtServiceBeginVariable, the setter and this check are emitted under
	// the same property test. They must stay together or the generated class will not compile.
	if (System.getProperty ("ivj.version") != null)
	{
	    writer.println("if (isHaltAtServiceBegin) {");
	    writer.pushIndent();
	    // The debug marker covers row 1, columns 0 to 1 of the page.
	    writer.println("// ##DEBUG## " + getMarkInfoStr(1, 0) + "-" + getMarkInfoStr(1, 1));
	    writer.println("com.ibm.uvm.tools.DebugSupport.halt();");
	    writer.popIndent();
	    writer.println("}");
	}	
    }

    public void printHaltAtServiceBeginMethod()
    {
	if (System.getProperty ("ivj.version") != null)
	{
	    writer.println("public void setIsHaltAtServiceBegin(Boolean curIsHaltAtServiceBegin) {");
	    writer.pushIndent();
	    writer.println("isHaltAtServiceBegin = curIsHaltAtServiceBegin.booleanValue();");
	    writer.popIndent();
	    writer.println("}");
	}
    }


    public void printHaltAtServiceBeginVariable()
    {
	if (System.getProperty ("ivj.version") != null)	  
	    writer.println("private boolean isHaltAtServiceBegin = false;");
    }

	/**
	 * Hook for subclasses; it emits nothing here.
	 */
	public void printJspAgentStatement()
	{
	}


    /**
     * Hook so a subclass can declare out differently; the footer relies on a variable named out.
     */
    public void printJspWriterStatement()
    {
	writer.println("JspWriter out = null;");
    }

    /**
     * Called once per import written in the header; it does nothing here.
     */
    protected void addImportElement(String curImport)
    {
    }

    public void setIsJspSrcDebug(boolean curIsJspSrcDebug)
    {
	isJspSrcDebug = curIsJspSrcDebug;
    }

    public void printSetJspInitedToFalseMethod()
    {
	// Resetting the static flag makes the next request run _jspx_init again.
	if (System.getProperty ("ivj.version") != null)
	{
	    writer.println("public void setJspInitedToFalse() {");
	    writer.println("    " + "_jspx_inited = false;");	    
	    writer.println("}");
	    writer.println();
	}	
    }

	/**
	 * Acts only on a non-blank path that contains a separator, and only creates missing
	 * directories.
	 */
	private void buildPackageHierarchy(String filepath) {
		if (filepath != null && filepath.trim().length() >= 1 && filepath.indexOf(File.separator) >= 0) {
			File targetDirectory = new File(filepath);
			if (targetDirectory.exists()) {
				targetDirectory = null;
			}
			else {
				targetDirectory.mkdirs();
			}
		}
	}
}
