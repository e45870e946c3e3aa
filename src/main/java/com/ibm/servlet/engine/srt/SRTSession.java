/*
 * Holds one session's values in a web group's id table: the constructor registers it there, and it
 * counts as valid only while that table maps its id to this instance. Idle expiry is checked only
 * when a request accesses the session, not by a timer; invalidate removes the table entry and
 * drops every value.
 */
package com.ibm.servlet.engine.srt;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A session of a web group, holding values until invalidated or idle past
 * its maximum inactive interval.
 */
class SRTSession implements HttpSession {

    private static SecureRandom random = new SecureRandom();

    private Hashtable _sessions;
    /**
     * Masking the sign bit keeps the base-36 id free of a minus sign.
     */
    private String _id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private long _created = System.currentTimeMillis(), _accessed = _created;
    private int _maxInactive = -1;
    private boolean _new = true;
    private Hashtable _values = new Hashtable();

    SRTSession(Hashtable sessions) {
	_sessions = sessions;
	sessions.put(_id, this);
    }

    // A request carrying this session's id has come in.
    void access() {
	long now = System.currentTimeMillis();
	// With an interval of 60, a gap over 60000 ms invalidates; a negative interval never expires.
	// The access time and isNew are updated even after invalidation.
	if (_maxInactive >= 0 && now - _accessed > _maxInactive * 1000L)
	    invalidate();
	_accessed = now;
	_new = false;
    }

    boolean isValid() {
	// Checked by identity, so this instance is invalid once removed or replaced under its id.
	return _sessions.get(_id) == this;
    }

    public void invalidate() {
	_sessions.remove(_id);
	_values.clear();
    }

    public Object getAttribute(String name) { return _values.get(name); }
    public Enumeration getAttributeNames() { return _values.keys(); }
    public long getCreationTime() { return _created; }
    public String getId() { return _id; }
    public long getLastAccessedTime() { return _accessed; }
    public int getMaxInactiveInterval() { return _maxInactive; }
    public HttpSessionContext getSessionContext() { return null; }
    public Object getValue(String name) { return getAttribute(name); }
    public String[] getValueNames() { return (String[]) _values.keySet().toArray(new String[0]); }
    public boolean isNew() { return _new; }
    public void putValue(String name, Object value) { setAttribute(name, value); }
    public void removeAttribute(String name) { _values.remove(name); }
    public void removeValue(String name) { removeAttribute(name); }

    public void setAttribute(String name, Object value) {
	// Hashtable takes no null values, so null removes the name instead.
	if (value == null)
	    _values.remove(name);
	else
	    _values.put(name, value);
    }

    public void setMaxInactiveInterval(int interval) { _maxInactive = interval; }
}
