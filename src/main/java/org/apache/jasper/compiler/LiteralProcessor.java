package org.apache.jasper.compiler;

/**
 * Processes literal template text for a listener that handles literals.
 */
public interface LiteralProcessor {
}
