package com.ibm.servlet.engine.srt;

import java.util.Enumeration;

/**
 * Attributes of a request that the engine keeps from servlets.
 */
public interface IPrivateRequestAttributes {
    public Object getPrivateAttribute(String name);
    public Enumeration getPrivateAttributeNames();
    public void setPrivateAttribute(String name, Object attribute);
}
