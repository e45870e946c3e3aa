package org.apache.jasper.compiler;

/**
 * Marks a generator that writes code into the service method.
 */
public interface ServiceMethodPhase {
}
