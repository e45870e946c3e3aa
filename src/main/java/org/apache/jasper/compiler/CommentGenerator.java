/*
 * Implementations write a start comment before a generator's output and an end comment after it.
 * The variant taking a phase lets an implementation choose another start form.
 */
package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;

/**
 * Writes the comments that bracket each generated range of code.
 */
public interface CommentGenerator {
    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop)
	throws JasperException;
    public void generateStartComment(Generator generator, ServletWriter out, Mark start, Mark stop, Class phase)
	throws JasperException;
    public void generateEndComment(Generator generator, ServletWriter out, Mark start, Mark stop)
	throws JasperException;
}
