/*
 * Node of a parsed XML tree with a name, text, attributes, children and a parent link. Attributes
 * and children are each kept twice, as an ordered list and as a map by name; XmlParser adds to
 * both forms together, while the setters replace one collection without touching its counterpart.
 */
package com.brinetec.android.plugin.util.xml;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Element {
	public String name;
	public String text;
	public List<Element> children = new LinkedList<Element>();
	public List<Attribute> attributes = new LinkedList<Attribute>();
	/**
	 * When children share a name the list keeps all of them but this map holds only the last one
	 * added, so getChild and XmlParser.select see that one.
	 */
	public Map<String, Element> childrenByName = new HashMap<String, Element>();
	public Map<String, Attribute> attributesByName = new HashMap<String, Attribute>();
	/**
	 * Left null for the root element, since XmlParser sets it only on nested elements.
	 */
	public Element parent;

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public List<Element> getChildren() {
		return children;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public Map<String, Element> getChildrenByName() {
		return childrenByName;
	}

	public Map<String, Attribute> getAttributesByName() {
		return attributesByName;
	}

	public Element getParent() {
		return parent;
	}

	public Element getChild(String name) {
		return childrenByName.get(name);
	}

	public Attribute getAttribute(String name) {
		return attributesByName.get(name);
	}

	public void setName(String name) {
		this.name = name;
	}


	public void setText(String text) {
		this.text = text;
	}


	public void setChildren(List<Element> children) {
		this.children = children;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void setChildrenByName(Map<String, Element> childrenByName) {
		this.childrenByName = childrenByName;
	}

	public void setAttributesByName(Map<String, Attribute> attributesByName) {
		this.attributesByName = attributesByName;
	}

	public void setParent(Element parent) {
		this.parent = parent;
	}
}
