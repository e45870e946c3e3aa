package org.apache.jasper.compiler;

import java.util.Hashtable;
import javax.servlet.jsp.tagext.TagInfo;
import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

/**
 * Writes the end of a custom tag: the end of the body and of the doAfterBody
 * loop, doEndTag, release and the scripting variables after the tag.
 */
public class TagEndGenerator extends GeneratorBase implements ServiceMethodPhase {

    private TagBeginGenerator begin;
    private boolean noBody;

    /**
     * Closes the innermost open custom tag of the page.
     */
    public TagEndGenerator(String prefix, String shortTagName, Hashtable attrs, TagLibraryInfoImpl tli, TagInfo ti) {
	begin = (TagBeginGenerator) tli.libraries.open.pop();
	noBody = TagInfo.BODY_CONTENT_EMPTY.equalsIgnoreCase(ti.getBodyContent());
    }

    /**
     * Rejects a body in a tag whose body content is empty: the end of a tag
     * without a body is where its start tag ends.
     */
    public void init(JspCompilationContext ctxt) throws JasperException {
	Mark m = ctxt.getReader().mark();
	if (noBody && (m.line != begin.stop.line || m.col != begin.stop.col))
	    throw new JasperException(Constants.getString("jsp.error.empty.body",
							  new Object[] { begin.tagName }));
    }

    public void generate(ServletWriter writer, Class phase) {
	String handler = begin.handler;
	if (begin.body) {
	    writer.popIndent();
	    writer.println("} while (" + handler + ".doAfterBody() == BodyTag.EVAL_BODY_TAG);");
	    writer.popIndent();
	    writer.println("} finally {");
	    writer.println("    out = pageContext.popBody();");
	    writer.println("}");
	}
	writer.popIndent();
	writer.println("}");
	writer.println("if (" + handler + ".doEndTag() == Tag.SKIP_PAGE)");
	writer.println("    return;");
	writer.popIndent();
	writer.println("} finally {");
	writer.println("    " + handler + ".release();");
	writer.println("}");
	begin.setVariables(writer, false);
    }
}
