package com.ibm.servlet.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over an Iterator.
 */
public class IteratorEnumerator implements Enumeration {
    public IteratorEnumerator(Iterator iterator) { throw new UnsupportedOperationException(); }
    public boolean hasMoreElements() { throw new UnsupportedOperationException(); }
    public Object nextElement() { throw new UnsupportedOperationException(); }
}
