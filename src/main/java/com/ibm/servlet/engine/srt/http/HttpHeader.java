package com.ibm.servlet.engine.srt.http;

import java.util.Enumeration;

/**
 * HTTP header fields, one value per name, names case-insensitive.
 */
public class HttpHeader implements IProtocolHeader {
    public String getField(String name) { throw new UnsupportedOperationException(); }
    public String[] getFields(String name) { throw new UnsupportedOperationException(); }
    public int getIntField(String name) { throw new UnsupportedOperationException(); }
    public long getDateField(String name) { throw new UnsupportedOperationException(); }
    public Enumeration getFieldNames() { throw new UnsupportedOperationException(); }
    public void setField(String name, String value) { throw new UnsupportedOperationException(); }
    public void clear() { throw new UnsupportedOperationException(); }
}
