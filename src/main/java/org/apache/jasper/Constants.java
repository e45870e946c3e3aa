package org.apache.jasper;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Constants of the translator, and its messages from
 * org/apache/jasper/resources/messages.properties.
 */
public class Constants {

    /**
     * Packages every generated servlet imports.
     */
    public static final String[] STANDARD_IMPORTS = {
	"javax.servlet.*", "javax.servlet.http.*", "javax.servlet.jsp.*",
	"javax.servlet.jsp.tagext.*", "java.io.*", "java.util.*",
	"java.beans.*", "org.apache.jasper.JasperException",
	"org.apache.jasper.runtime.*"
    };

    /**
     * Messages of this level or lower are printed by message(); JspC -v raises it.
     */
    public static int jasperLog = 2;

    private static ResourceBundle resources =
	ResourceBundle.getBundle("org.apache.jasper.resources.messages");

    /**
     * Returns the message of the given key, or the key when there is none.
     */
    public static String getString(String key) {
	return getString(key, null);
    }

    /**
     * Returns the message of the given key with its {n} placeholders filled.
     */
    public static String getString(String key, Object[] args) {
	String text;
	try {
	    text = resources.getString(key);
	} catch (MissingResourceException e) {
	    return key;
	}
	return args == null ? text : MessageFormat.format(text, args);
    }

    /**
     * Prints the message of the key to System.err when its level is enabled.
     */
    public static void message(String key, Object[] args, int level) {
	if (level <= jasperLog)
	    System.err.println(getString(key, args));
    }
}
