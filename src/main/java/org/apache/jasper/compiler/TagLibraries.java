package org.apache.jasper.compiler;

/**
 * The tag libraries a page declares, by prefix.
 */
public class TagLibraries {
    public TagLibraries(ClassLoader loader) { }
    public void addTagLibrary(String prefix, TagLibraryInfoImpl tli) { throw new UnsupportedOperationException(); }
    public TagLibraryInfoImpl getTagLibInfo(String prefix) { throw new UnsupportedOperationException(); }
}
