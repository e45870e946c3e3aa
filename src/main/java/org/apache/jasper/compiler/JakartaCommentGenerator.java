package org.apache.jasper.compiler;

/**
 * Writes a comment naming the page file and the range's start and stop before
 * each generated range, and one after it. Given the phase, as it is under
 * source debugging, it writes the range as a ##DEBUG## mark with the base
 * file name instead.
 */
public class JakartaCommentGenerator implements CommentGenerator {

    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop) {
	out.println("// begin [file=" + out.quoteString(start.file) + ";from=(" + start.line + ","
		    + start.col + ");to=(" + stop.line + "," + stop.col + ")]");
	out.pushIndent();
    }

    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop,
				     Class phase) {
	String file = start.file.replace(java.io.File.separatorChar, '/');
	JspDebugCommentGenerator.mark(out, file.substring(file.lastIndexOf('/') + 1), start, stop);
	out.pushIndent();
    }

    public void generateEndComment(Generator generator, ServletWriter out, Mark start, Mark stop) {
	out.popIndent();
	out.println("// end");
    }
}
