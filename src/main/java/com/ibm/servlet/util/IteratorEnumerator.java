/*
 * Adapts an Iterator to Enumeration by forwarding each call, sharing the iterator's position and
 * its exceptions.
 */
package com.ibm.servlet.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over an Iterator.
 */
public class IteratorEnumerator implements Enumeration {

    private Iterator _iterator;

    public IteratorEnumerator(Iterator iterator) {
	_iterator = iterator;
    }

    public boolean hasMoreElements() {
	return _iterator.hasNext();
    }

    public Object nextElement() {
	return _iterator.next();
    }
}
