package com.ibm.servlet.engine.srt;

import java.io.File;
import java.util.Hashtable;

/**
 * A web application: its document root and its sessions.
 */
public class WebGroup {

    private String _documentRoot;

    // The live sessions by id.
    Hashtable sessions = new Hashtable();

    public WebGroup(String documentRoot) {
	_documentRoot = documentRoot;
    }

    /**
     * Returns the file path of a path under the document root.
     */
    public String getRealPath(String path) {
	return new File(_documentRoot, path).getAbsolutePath();
    }
}
