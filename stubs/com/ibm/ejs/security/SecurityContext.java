package com.ibm.ejs.security;

/**
 * Stand-in for the security service: whether security is on (system property
 * com.ibm.ejs.security.enabled=true, off by default) and the name of the
 * caller it authenticated (system property com.ibm.ejs.security.name).
 */
public class SecurityContext {

    public static boolean isSecurityEnabled() {
	return Boolean.getBoolean("com.ibm.ejs.security.enabled");
    }

    public static String getName() {
	return System.getProperty("com.ibm.ejs.security.name");
    }
}
