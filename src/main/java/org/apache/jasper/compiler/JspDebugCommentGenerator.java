package org.apache.jasper.compiler;

/**
 * Writes position comments around generated code.
 */
public class JspDebugCommentGenerator implements CommentGenerator {
    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop) { throw new UnsupportedOperationException(); }
    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop, Class phase) { throw new UnsupportedOperationException(); }
    public void generateEndComment(Generator generator, ServletWriter out, Mark start, Mark stop) { throw new UnsupportedOperationException(); }
}
