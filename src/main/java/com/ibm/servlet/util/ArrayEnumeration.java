package com.ibm.servlet.util;

import java.util.Enumeration;

/**
 * Enumerates the elements of an array; a null array gives none.
 */
public class ArrayEnumeration implements Enumeration {
    public ArrayEnumeration(Object[] array) { throw new UnsupportedOperationException(); }
    public boolean hasMoreElements() { throw new UnsupportedOperationException(); }
    public Object nextElement() { throw new UnsupportedOperationException(); }
}
