/*
 * Request header fields by name, with int and date conversions, a list of names, and setting and
 * clearing.
 */
package com.ibm.servlet.engine.srt.http;

import java.util.Enumeration;

/**
 * The header fields of a request.
 */
public interface IProtocolHeader {
    public String getField(String name);
    public String[] getFields(String name);
    public int getIntField(String name);
    public long getDateField(String name);
    public Enumeration getFieldNames();
    public void setField(String name, String value);
    public void clear();
}
