/*
 * Holds one XML attribute's name and value, filled in by XmlParser and found through Element.
 */
package com.brinetec.android.plugin.util.xml;

public class Attribute {
	public String name;
	public String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
