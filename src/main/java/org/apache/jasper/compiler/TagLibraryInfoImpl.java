package org.apache.jasper.compiler;

import java.io.File;
import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryInfo;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.apache.jasper.JspCompilationContext;

/**
 * A tag library read from its JSP 1.1 descriptor (.tld).
 */
public class TagLibraryInfoImpl extends TagLibraryInfo {

    /**
     * The page's libraries, set when this one is added to them.
     */
    TagLibraries libraries;

    /**
     * Reads the descriptor the uri names: a uri starting with / from the
     * current directory, any other from the directory of the page.
     */
    public TagLibraryInfoImpl(JspCompilationContext ctxt, String prefix, String uri)
	throws Exception {
	super(prefix, uri);
	File tld = uri.startsWith("/") ? new File("." + uri)
	    : new File(new File(ctxt.getJspFile()).getParentFile(), uri);
	DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	Element root = f.newDocumentBuilder().parse(tld).getDocumentElement();
	tlibversion = text(root, "tlibversion");
	jspversion = text(root, "jspversion");
	shortname = text(root, "shortname");
	urn = text(root, "uri");
	info = text(root, "info");
	NodeList tl = root.getElementsByTagName("tag");
	tags = new TagInfo[tl.getLength()];
	for (int i = 0; i < tags.length; i++) {
	    Element tag = (Element) tl.item(i);
	    NodeList al = tag.getElementsByTagName("attribute");
	    TagAttributeInfo[] attrs = new TagAttributeInfo[al.getLength()];
	    for (int j = 0; j < attrs.length; j++) {
		Element a = (Element) al.item(j);
		attrs[j] = new TagAttributeInfo(text(a, "name"), yes(text(a, "required")),
						null, yes(text(a, "rtexprvalue")));
	    }
	    String tei = text(tag, "teiclass");
	    String body = text(tag, "bodycontent");
	    tags[i] = new TagInfo(text(tag, "name"), text(tag, "tagclass"),
				  body == null ? TagInfo.BODY_CONTENT_JSP : body,
				  text(tag, "info"), this, tei == null ? null
				  : (TagExtraInfo) ctxt.getClassLoader().loadClass(tei).newInstance(),
				  attrs);
	}
    }

    /**
     * The trimmed text of the element's first child of that name, or null.
     */
    private static String text(Element e, String name) {
	for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
	    if (n.getNodeName().equals(name))
		return n.getTextContent().trim();
	return null;
    }

    private static boolean yes(String s) {
	return "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s);
    }
}
