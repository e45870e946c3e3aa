package com.ibm.servlet.engine.srt;

/**
 * A request whose parameters can be merged with another query string and
 * saved and restored around the merge.
 */
public interface IExtendedRequest {
    public void setAdditionalQueryString(String additionalQueryString);
    public void saveParameterContext();
    public void restoreParameterContext();
}
