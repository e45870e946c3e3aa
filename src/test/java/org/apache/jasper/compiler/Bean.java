/*
 * Bean for BeanGeneratorTest with a readable name, and with age and list that can only be set, the
 * list being a Vector.
 */
package org.apache.jasper.compiler;

import java.util.Vector;

/**
 * A bean for BeanGeneratorTest.
 */
public class Bean {

    private String name;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setAge(int age) {
    }

    public void setList(Vector list) {
    }
}
