package org.apache.jasper.compiler;

import java.io.File;

/**
 * Writes before each generated range a "// ##DEBUG## file l,c-file l,c"
 * comment, the page's positions the range came from.
 */
public class JspDebugCommentGenerator implements CommentGenerator {

    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop) {
	mark(out, start.file.replace(File.separatorChar, '/'), start, stop);
    }

    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop,
				     Class phase) {
	generateStartComment(generator, out, start, stop);
    }

    public void generateEndComment(Generator generator, ServletWriter out, Mark start, Mark stop) {
    }

    static void mark(ServletWriter out, String file, Mark start, Mark stop) {
	out.println("// ##DEBUG## " + file + " " + start.line + "," + start.col + "-" + file + " "
		    + stop.line + "," + stop.col);
    }
}
