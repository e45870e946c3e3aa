package org.apache.jasper.compiler;

/**
 * Marks a generator that writes code into the class body.
 */
public interface ClassDeclarationPhase {
}
