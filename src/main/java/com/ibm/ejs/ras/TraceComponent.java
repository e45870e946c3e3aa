package com.ibm.ejs.ras;

/**
 * A traced component: its name and the trace group it belongs to.
 * Entry, exit and debug trace are on when the system property
 * com.ibm.ejs.ras.trace names the group (a comma-separated list).
 */
public class TraceComponent {

    private String name;
    private String group;
    private boolean enabled;

    TraceComponent(String name, String group) {
	this.name = name;
	this.group = group;
	String groups = System.getProperty("com.ibm.ejs.ras.trace");
	enabled = groups != null && ("," + groups + ",").indexOf("," + group + ",") != -1;
    }

    public String getName() {
	return name;
    }

    public boolean isEntryEnabled() {
	return enabled;
    }

    public boolean isDebugEnabled() {
	return enabled;
    }
}
