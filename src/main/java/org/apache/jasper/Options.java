package org.apache.jasper;

/**
 * Translation settings.
 */
public interface Options {
    /**
     * True when template text is stored in a data file beside the class.
     */
    public boolean getLargeFile();

    /**
     * True when each line of template text gets a write of its own.
     */
    public boolean getMappedFile();
}
