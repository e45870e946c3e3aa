package org.apache.jasper.compiler;

import java.util.Vector;

import org.apache.jasper.Constants;

/**
 * Writes template text kept in the page's data file: the chunk goes into the
 * vector the listener serialises, and the servlet writes it from there.
 */
public class StoredCharDataGenerator extends GeneratorBase
    implements ServiceMethodPhase, ClassDeclarationPhase, InitMethodPhase {

    String dataFile;
    int stringId;

    public StoredCharDataGenerator(Vector vector, String dataFile, int stringId, char[] chars) {
	vector.insertElementAt(chars, stringId);
	this.dataFile = dataFile;
	this.stringId = stringId;
    }

    /**
     * Only the write is bracketed by position comments.
     */
    public boolean generateCoordinates(Class phase) {
	return phase == ServiceMethodPhase.class;
    }

    /**
     * The first chunk declares the table and loads it in _jspx_init; each chunk writes its entry.
     */
    public void generate(ServletWriter writer, Class phase) {
	if (phase == ServiceMethodPhase.class) {
	    writer.println("out.write(_jspx_html_data[" + stringId + "]);");
	} else if (stringId == 0 && phase == ClassDeclarationPhase.class) {
	    writer.println("static char[][] _jspx_html_data = null;");
	} else if (stringId == 0) {
	    writer.println("try {");
	    writer.println("    ObjectInputStream oin = new ObjectInputStream(new FileInputStream("
		+ writer.quoteString(dataFile) + "));");
	    writer.println("    _jspx_html_data = (char[][]) oin.readObject();");
	    writer.println("    oin.close();");
	    writer.println("} catch (Exception ex) {");
	    writer.println("    throw new JasperException("
		+ writer.quoteString(Constants.getString("jsp.error.data.file.read")) + ", ex);");
	    writer.println("}");
	}
    }
}
