package org.apache.jasper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Test support: writes pages into a new folder and translates them with JspC.
 */
public class Translate {

    public static File dir() throws IOException {
	File dir = File.createTempFile("jsp", "");
	dir.delete();
	dir.mkdirs();
	return dir;
    }

    public static File write(File dir, String name, String text) throws IOException {
	File file = new File(dir, name);
	FileWriter out = new FileWriter(file);
	out.write(text);
	out.close();
	return file;
    }

    public static String read(String path) throws IOException {
	FileInputStream in = new FileInputStream(path);
	byte[] data = new byte[(int) new File(path).length()];
	in.read(data);
	in.close();
	return new String(data, "ISO-8859-1");
    }

    /**
     * Translates the page with the given options into its own folder and
     * returns the generated source.
     */
    public static String page(File page, String[] options) throws Exception {
	String[] args = new String[options.length + 2];
	args[0] = "-d";
	args[1] = page.getParent();
	System.arraycopy(options, 0, args, 2, options.length);
	return read(new JspC(args).parseFile(page.getPath()));
    }
}
