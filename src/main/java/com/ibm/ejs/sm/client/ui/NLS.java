package com.ibm.ejs.sm.client.ui;

/**
 * National-language text from a resource bundle.
 */
public class NLS {
    public NLS(String bundleName) { throw new UnsupportedOperationException(); }
    public String getString(String key, String defaultText) { throw new UnsupportedOperationException(); }
}
