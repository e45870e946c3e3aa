package org.apache.jasper;

/**
 * An error in translating a JSP page.
 */
public class JasperException extends Exception {

    public JasperException(String message) {
	super(message);
    }

    public JasperException(String message, Throwable cause) {
	super(message, cause);
    }
}
