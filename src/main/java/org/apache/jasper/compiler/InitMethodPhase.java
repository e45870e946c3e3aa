package org.apache.jasper.compiler;

/**
 * Marks a generator that writes code into the _jspx_init method.
 */
public interface InitMethodPhase {
}
