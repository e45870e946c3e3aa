/*
 * Scans the page one character at a time and collects template text until a JSP element starts. It
 * then picks a reader for the element by its opening: directives, scripting code, standard actions
 * or custom tags, each of which it reports to the listener. A custom tag counts only when its
 * prefix is declared in the listener's tag libraries. Start tags with a body are pushed on open
 * and must be matched by end tags in order. Errors are thrown as a JasperException built from a
 * message key, a mark and one argument. The empty field passes state from parseAttrs to the action
 * and tag handlers that run right after it.
 */
package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.tagext.TagInfo;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;

/**
 * Reads a JSP page, with the files it includes, and hands each element and
 * each run of template text to the listener in page order.
 */
public class Parser {

    JspReader reader;
    BaseJspListener listener;

    /**
     * The actions and tags whose end tag is still to come, innermost last:
     * {name, start, attributes, tag library, tag info}.
     */
    Vector open = new Vector();

    /**
     * Whether the element parseAttrs read last ended with "/>".
     */
    boolean empty;

    public Parser(JspReader reader, BaseJspListener listener) {
	this.reader = reader;
	this.listener = listener;
    }

    /**
     * Parses the page to its end.
     */
    public void parse() throws JasperException {
	// Where the pending run of template text began; null while no text is pending.
	Mark text = null;
	while (true) {
	    Mark start = reader.mark();
	    // A non-element character only extends the text run. At an element or at the end of the
	    // current file, the run is flushed first, so text is reported before the element that
	    // follows it.
	    if (reader.hasMoreInput() && !isElement()) {
		if (text == null)
		    text = start;
		reader.nextChar();
		continue;
	    }
	    if (text != null)
		listener.handleCharData(text, start, reader.getChars(text, start));
	    text = null;
	    // At the end of input, parsing goes on in whatever input popFile leaves. Only a false
	    // result ends the loop.
	    if (reader.hasMoreInput())
		parseElement(start);
	    else if (!reader.popFile())
		break;
	}
	// An element still open at the end of the page is an error, reported at the start of the
	// innermost one.
	if (open.size() > 0) {
	    Object[] o = (Object[]) open.lastElement();
	    throw error((Mark) o[1], "jsp.error.unclosed", o[0]);
	}
    }

    /**
     * Looks ahead without consuming: the name is read and then rewound with reset. For example
     * "<c:out" counts when prefix c is declared, while "<br" (no colon), "<:x" (colon first) and
     * "<c:" (colon last) stay template text.
     */
    private boolean isElement() {
	if (reader.peekChar() != '<')
	    return false;
	if (reader.matches("<%") || reader.matches("<jsp:") || reader.matches("</jsp:"))
	    return true;
	Mark m = reader.mark();
	reader.nextChar();
	// The optional slash lets end tags of custom tags be recognised as elements too.
	reader.skip("/");
	String name = parseName();
	reader.reset(m);
	int colon = name.indexOf(':');
	return colon > 0 && colon < name.length() - 1
	    && listener.getTagLibraries().getTagLibInfo(name.substring(0, colon)) != null;
    }

    private void parseElement(Mark start) throws JasperException {
	// The longer openings are tried before the bare <%, which would otherwise swallow them.
	if (reader.skip("<%--")) {
	    Mark from = reader.mark();
	    // The listener gets the span after <%-- up to where --%> begins.
	    listener.handleComment(from, until(start, "--%>"));
	} else if (reader.skip("<%@")) {
	    reader.skipSpaces();
	    String name = parseName();
	    Hashtable attrs = parseAttrs(start, "%>");
	    listener.handleDirective(name, start, reader.mark(), attrs);
	} else if (reader.skip("<%!")) {
	    code(start, "%>", "declaration", null);
	} else if (reader.skip("<%=")) {
	    code(start, "%>", "expression", null);
	} else if (reader.skip("<%")) {
	    code(start, "%>", "scriptlet", null);
	} else {
	    // Only start or end tags of jsp: actions and of declared custom tags get here, as
	    // isElement decided; this consumes the <.
	    reader.nextChar();
	    if (reader.skip("/")) {
		endTag(start, parseName());
		return;
	    }
	    String name = parseName();
	    Hashtable attrs = parseAttrs(start, null);
	    // The prefix is cut off, so for jsp:include the action gets include.
	    if (name.startsWith("jsp:"))
		action(start, name.substring(4), attrs);
	    else
		tag(start, name, attrs);
	}
    }

    /**
     * Hands the code up to end to the listener as the kind of element named.
     */
    private void code(Mark start, String end, String kind, Hashtable attrs)
	throws JasperException {
	Mark from = reader.mark();
	// from is after the opening and to is where end begins, so the listener gets the code without
	// its delimiters.
	Mark to = until(start, end);
	if (kind.equals("declaration"))
	    listener.handleDeclaration(from, to, attrs);
	else if (kind.equals("expression"))
	    listener.handleExpression(from, to, attrs);
	else
	    listener.handleScriptlet(from, to, attrs);
    }

    private void action(Mark start, String name, Hashtable attrs) throws JasperException {
	// The XML forms of scripting elements read their code up to the matching end tag and keep the
	// attributes parsed from the start tag.
	if (name.equals("declaration") || name.equals("expression") || name.equals("scriptlet")) {
	    code(start, "</jsp:" + name + ">", name, attrs);
	} else if (name.equals("useBean")) {
	    listener.handleBean(start, reader.mark(), attrs);
	    // A self-closing useBean ends at once. Otherwise it waits on open with a null library and
	    // tag info, which endTag uses to tell it from a custom tag.
	    if (empty)
		listener.handleBeanEnd(start, reader.mark(), attrs);
	    else
		open.addElement(new Object[] {"jsp:useBean", start, attrs, null, null});
	} else if (name.equals("getProperty")) {
	    listener.handleGetProperty(start, reader.mark(), attrs);
	} else if (name.equals("setProperty")) {
	    listener.handleSetProperty(start, reader.mark(), attrs);
	} else if (name.equals("include") || name.equals("forward")) {
	    Hashtable param = new Hashtable();
	    // Only a non-empty include or forward has jsp:param children and an end tag to read.
	    if (!empty)
		params(start, name, param);
	    if (name.equals("include"))
		listener.handleInclude(start, reader.mark(), attrs, param);
	    else
		listener.handleForward(start, reader.mark(), attrs, param);
	} else if (name.equals("plugin")) {
	    Hashtable param = new Hashtable();
	    String fallback = null;
	    boolean body = !empty;
	    // The body may hold jsp:params and jsp:fallback in any order, separated by whitespace,
	    // until </jsp:plugin>; anything else throws. A later fallback replaces an earlier one.
	    while (body) {
		reader.skipSpaces();
		if (reader.skip("<jsp:params>")) {
		    params(start, "params", param);
		} else if (reader.skip("<jsp:fallback>")) {
		    Mark from = reader.mark();
		    fallback = new String(reader.getChars(from, until(start, "</jsp:fallback>")));
		} else if (reader.skip("</jsp:plugin>")) {
		    body = false;
		} else {
		    throw error(start, "jsp.error.unterminated", "</jsp:plugin>");
		}
	    }
	    listener.handlePlugin(start, reader.mark(), attrs, param, fallback);
	} else {
	    throw error(start, "jsp.error.action", "jsp:" + name);
	}
    }

    /**
     * Reads jsp:param elements into param up to the end tag of the action named.
     */
    private void params(Mark start, String action, Hashtable param) throws JasperException {
	// Each pass reads one jsp:param, and the loop is left only through the end tag. A repeated
	// name overwrites the earlier value.
	while (true) {
	    reader.skipSpaces();
	    if (reader.skip("</jsp:" + action + ">"))
		return;
	    Mark at = reader.mark();
	    if (!reader.skip("<jsp:param"))
		throw error(start, "jsp.error.unterminated", "</jsp:" + action + ">");
	    Hashtable attrs = parseAttrs(at, null);
	    if (attrs.get("name") == null || attrs.get("value") == null)
		throw error(at, "jsp.error.attribute", "jsp:param");
	    param.put(attrs.get("name"), attrs.get("value"));
	}
    }

    private void tag(Mark start, String name, Hashtable attrs) throws JasperException {
	// isElement already required a declared prefix with text on both sides of the colon, so colon
	// is at least 1 and tli is not null.
	int colon = name.indexOf(':');
	String prefix = name.substring(0, colon);
	String shortName = name.substring(colon + 1);
	TagLibraryInfoImpl tli = listener.getTagLibraries().getTagLibInfo(prefix);
	TagInfo ti = tli.getTag(shortName);
	if (ti == null)
	    throw error(start, "jsp.error.tag", name);
	listener.handleTagBegin(start, reader.mark(), attrs, prefix, shortName, tli, ti);
	if (empty)
	    listener.handleTagEnd(start, reader.mark(), prefix, shortName, attrs, tli, ti);
	else
	    open.addElement(new Object[] {name, start, attrs, tli, ti});
    }

    /**
     * Ends the innermost open action or tag, which must be the one named.
     */
    private void endTag(Mark start, String name) throws JasperException {
	reader.skipSpaces();
	// The end tag must name the innermost open element. Closing an outer one first, or one never
	// opened, throws.
	Object[] o = open.size() == 0 ? null : (Object[]) open.lastElement();
	if (!reader.skip(">") || o == null || !o[0].equals(name))
	    throw error(start, "jsp.error.endtag", name);
	open.removeElementAt(open.size() - 1);
	Hashtable attrs = (Hashtable) o[2];
	// A null library marks jsp:useBean, the only action pushed on open.
	if (o[3] == null) {
	    listener.handleBeanEnd(start, reader.mark(), attrs);
	} else {
	    int colon = name.indexOf(':');
	    listener.handleTagEnd(start, reader.mark(), name.substring(0, colon),
		name.substring(colon + 1), attrs, (TagLibraryInfoImpl) o[3], (TagInfo) o[4]);
	}
    }

    /**
     * Reads name="value" pairs up to end, or for a null end up to ">" or "/>"
     * (which sets empty). A value is taken as written, up to its closing
     * quote; a value starting with <%= runs on to the first %> first.
     */
    private Hashtable parseAttrs(Mark start, String end) throws JasperException {
	Hashtable attrs = new Hashtable();
	while (true) {
	    reader.skipSpaces();
	    // empty is set again on every pass, so it reflects the final delimiter. With an explicit
	    // end it is always false.
	    empty = end == null && reader.skip("/>");
	    if (empty || reader.skip(end == null ? ">" : end))
		return attrs;
	    if (!reader.hasMoreInput())
		throw error(start, "jsp.error.unterminated", end == null ? ">" : end);
	    Mark at = reader.mark();
	    String name = parseName();
	    reader.skipSpaces();
	    // Rejects an empty name, a repeated name, or a name not followed by =.
	    if (name.length() == 0 || attrs.containsKey(name) || !reader.skip("="))
		throw error(at, "jsp.error.attribute", name);
	    reader.skipSpaces();
	    // The first character after = must be a double or single quote, and the same character
	    // closes the value.
	    String quote = String.valueOf((char) reader.nextChar());
	    if (!quote.equals("\"") && !quote.equals("'"))
		throw error(at, "jsp.error.attribute", name);
	    Mark from = reader.mark();
	    // The code of a request-time value may contain the quote character, so it is skipped up to
	    // %> before the closing quote is searched. For example value="<%= m.get("k") %>" keeps its
	    // inner quotes.
	    if (reader.matches("<%="))
		until(at, "%>");
	    attrs.put(name, new String(reader.getChars(from, until(at, quote))));
	}
    }

    private String parseName() {
	StringBuffer name = new StringBuffer();
	// Letters, digits and _ - : . make up a name. An empty string comes back when the next
	// character is none of them.
	while (Character.isLetterOrDigit((char) reader.peekChar())
	       || "_-:.".indexOf(reader.peekChar()) >= 0)
	    name.append((char) reader.nextChar());
	return name.toString();
    }

    /**
     * Skips past end and returns the mark where it starts; the element begun
     * at start is not terminated when the file ends first.
     */
    private Mark until(Mark start, String end) throws JasperException {
	Mark to = reader.skipUntil(end);
	if (to == null)
	    throw error(start, "jsp.error.unterminated", end);
	return to;
    }

    private JasperException error(Mark at, String key, Object arg) {
	// The message receives the mark as its first argument and arg as its second.
	return new JasperException(Constants.getString(key, new Object[] {at, arg}));
    }
}
