package com.ibm.servlet.util;

import java.util.Enumeration;

/**
 * Enumerates the elements of an array; a null array gives none.
 */
public class ArrayEnumeration implements Enumeration {

    private Object[] _array;
    private int _next;

    public ArrayEnumeration(Object[] array) {
	_array = array == null ? new Object[0] : array;
    }

    public boolean hasMoreElements() {
	return _next < _array.length;
    }

    public Object nextElement() {
	return _array[_next++];
    }
}
