package com.ibm.ejs.security;

/**
 * Stand-in for the security service.
 */
public class SecurityContext {
    public static boolean isSecurityEnabled() { throw new UnsupportedOperationException(); }
    public static String getName() { throw new UnsupportedOperationException(); }
}
