package org.apache.jasper.compiler;

/**
 * Marks a generator that writes code into the file, before the class.
 */
public interface FileDeclarationPhase {
}
