package org.apache.jasper.compiler;

/**
 * Marks a generator that writes code into the static initializer.
 */
public interface StaticInitializerPhase {
}
