/*
 * Checks JspC's -large mode, which keeps template text chunks in a serialized data file beside the
 * source, and -mapped mode, which writes each template line with its own call.
 */
package org.apache.jasper.compiler;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import org.apache.jasper.Translate;
import org.junit.Test;

public class CharDataModesTest {

    @Test
    public void largeFileKeepsChunksInDataFile() throws Exception {
	// The text on each side of the scriptlet gives two chunks, a and b.
	File page = Translate.write(Translate.dir(), "big.jsp", "a<% int i = 0; %>b");
	String s = Translate.page(page, new String[] { "-large" });
	File dat = new File(page.getParent(), "big_jsp.dat");
	// The generated source opens the data file by its quoted path.
	assertTrue(s.indexOf("new FileInputStream(" + new ServletWriter(null).quoteString(dat.getPath())) > 0);
	// The chunk array is declared and read once, then written chunk by chunk in order.
	assertEquals(s.indexOf("char[][] _jspx_html_data"), s.lastIndexOf("char[][] _jspx_html_data"));
	assertEquals(s.indexOf("readObject()"), s.lastIndexOf("readObject()"));
	assertTrue(s.indexOf("out.write(_jspx_html_data[0]);") < s.indexOf("out.write(_jspx_html_data[1]);"));
	ObjectInputStream in = new ObjectInputStream(new FileInputStream(dat));
	char[][] chunks = (char[][]) in.readObject();
	in.close();
	assertEquals(2, chunks.length);
	assertEquals("a", new String(chunks[0]));
	assertEquals("b", new String(chunks[1]));
    }

    @Test
    public void mappedFileWritesEachLine() throws Exception {
	String s = Translate.page(Translate.write(Translate.dir(), "m.jsp", "a\nb"),
	    new String[] { "-mapped" });
	// Each line's write ends its own source line.
	assertTrue(s.indexOf("out.write(\"a\\n\");" + System.getProperty("line.separator")) > 0);
	assertTrue(s.indexOf("out.write(\"b\");") > s.indexOf("out.write(\"a\\n\");"));
    }
}
