package org.apache.jasper.compiler;

/**
 * The beans a page declares.
 */
public class BeanRepository {
    public BeanRepository(ClassLoader loader) { }
}
