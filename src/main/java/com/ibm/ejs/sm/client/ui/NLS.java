package com.ibm.ejs.sm.client.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * National-language text from a resource bundle.
 */
public class NLS {

    private ResourceBundle _bundle;

    /**
     * Loads the named bundle; without it every text is its default.
     */
    public NLS(String bundleName) {
	try {
	    _bundle = ResourceBundle.getBundle(bundleName);
	}
	catch (MissingResourceException e) {
	}
    }

    /**
     * Returns the bundle's text for the key, else the default text.
     */
    public String getString(String key, String defaultText) {
	try {
	    if (_bundle != null)
		return _bundle.getString(key);
	}
	catch (MissingResourceException e) {
	}
	return defaultText;
    }
}
