package com.ibm.servlet.engine.srt.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * HTTP header fields, one value per name, names case-insensitive.
 */
public class HttpHeader implements IProtocolHeader {

    private Vector _names = new Vector();
    private Hashtable _values = new Hashtable();

    public String getField(String name) {
	return (String) _values.get(name.toLowerCase());
    }

    public String[] getFields(String name) {
	String value = getField(name);
	return value == null ? null : new String[] { value };
    }

    /**
     * Returns the field as an int, -1 when absent.
     */
    public int getIntField(String name) {
	String value = getField(name);
	return value == null ? -1 : Integer.parseInt(value.trim());
    }

    /**
     * Returns the field's RFC 1123 date in milliseconds, -1 when absent.
     */
    public long getDateField(String name) {
	String value = getField(name);
	if (value == null)
	    return -1;
	SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	format.setTimeZone(TimeZone.getTimeZone("GMT"));
	try {
	    return format.parse(value).getTime();
	}
	catch (ParseException e) {
	    throw new IllegalArgumentException(value);
	}
    }

    public Enumeration getFieldNames() {
	return _names.elements();
    }

    /**
     * Sets the field, replacing any value of the same name.
     */
    public void setField(String name, String value) {
	if (_values.put(name.toLowerCase(), value) == null)
	    _names.addElement(name);
    }

    public void clear() {
	_names.removeAllElements();
	_values.clear();
    }
}
