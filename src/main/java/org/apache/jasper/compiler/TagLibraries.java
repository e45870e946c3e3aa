package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Stack;

/**
 * The tag libraries a page declares, by prefix, and the custom tags open at
 * the point the parser has reached.
 */
public class TagLibraries {

    private Hashtable libraries = new Hashtable();

    /**
     * Loads the tag handler classes.
     */
    ClassLoader loader;

    /**
     * The begin generators of the open custom tags, the innermost on top.
     */
    Stack open = new Stack();

    /**
     * Numbers the page's tag handler variables.
     */
    int count = 0;

    public TagLibraries(ClassLoader loader) {
	this.loader = loader;
    }

    public void addTagLibrary(String prefix, TagLibraryInfoImpl tli) {
	tli.libraries = this;
	libraries.put(prefix, tli);
    }

    /**
     * The library declared under the prefix, or null.
     */
    public TagLibraryInfoImpl getTagLibInfo(String prefix) {
	return (TagLibraryInfoImpl) libraries.get(prefix);
    }
}
