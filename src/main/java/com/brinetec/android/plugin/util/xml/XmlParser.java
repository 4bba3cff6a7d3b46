/*
 * Builds an Element tree from an XML string with Android's pull parser and answers slash-separated
 * path queries on that tree. parse walks start-tag, text and end-tag events and finds each new
 * element's parent by comparing pull-parser depths; select follows child names through
 * childrenByName down to an attribute, the element's own text, or a child's text.
 */
package com.brinetec.android.plugin.util.xml;

import android.util.Xml;

import com.brinetec.android.plugin.util.StreamUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	public static Element parse(String xmlString)  {
		Element root = null;
		Element parent = null;
		// Once past the root this always equals the depth of current, which the climb loop below
		// needs.
		int parentDepth = 1;
		Element current = null;

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(StreamUtil.toInputStream(xmlString), "utf-8");
			// True from a start tag until the next end tag, so only text directly after an opening
			// tag is stored.
			boolean isInnerElement = false;
			int evtType = pullParser.getEventType();

			while (evtType != XmlPullParser.END_DOCUMENT) {
				if (evtType == XmlPullParser.START_TAG) {
					isInnerElement = true;
					Element element = new Element();
					int depth = pullParser.getDepth();
					element.setName(pullParser.getName());
					for (int i = 0, count = pullParser.getAttributeCount(); i < count; i++) {
						Attribute attribute = new Attribute();
						attribute.setName(pullParser.getAttributeName(i));
						attribute.setValue(pullParser.getAttributeValue(i));
						element.getAttributes().add(attribute);
						element.getAttributesByName().put(attribute.getName(), attribute);
					}
					// Depth 1 is the document element, which becomes the returned root.
					if (depth == 1) {
						root = element;
					} else {
						// deeper than the last element: attach to it; otherwise climb from the last element
						// to the ancestor one level above the new element's depth
						Element target = current;
						// Climbs from current until one level above the new depth: with current at
						// depth 3, a new depth-3 sibling climbs once to the depth-2 parent, a new
						// depth-2 element climbs twice to the root, and a new depth-4 child does
						// not climb.
						for (int d = parentDepth; d >= depth; d--) {
							target = target.getParent();
						}

						element.setParent(target);
						target.getChildren().add(element);
						target.getChildrenByName().put(element.getName(), element);
						parent = target;
						parentDepth = depth;
					}
					current = element;
				}
				if (evtType == XmlPullParser.TEXT && isInnerElement) {
					// Text after a child's end tag is skipped, and a later text event before the
					// next tag replaces an earlier one.
					current.setText(pullParser.getText());
				}
				if (evtType == XmlPullParser.END_TAG) {
					isInnerElement = false;
				}
				evtType = pullParser.next();
			}
			
		} catch (XmlPullParserException e) {
			// Parse and read errors are rethrown unchecked, keeping the original as the cause.
			throw new RuntimeException(e.getMessage(), e);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		// Null if the input produced no start tag.
		return root;
	}

	public static String select(Element element, String path) {
		// E.g. "/a/b/@id" loses its leading slash, goes to child a, then child b, then returns b's
		// id attribute; a missing step returns null.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.contains("/")) {
			Element e = element.getChild(path.substring(0, path.indexOf("/")));
			if (e == null) {
				return null;
			}
			return select(e, path.substring(path.indexOf("/") + 1));
		} else {
			// "@name" in the last segment reads an attribute, "text()" the element's own text, and
			// any other name the text of that child.
			if (path.startsWith("@")) {
				Attribute attribute = element.getAttribute(path.substring(1));
				if (attribute == null) {
					return null;
				}
				return attribute.getValue();
			} else {
				if (path.equals("text()")) {
					return element.getText();
				}
				Element e = element.getChild(path);
				if (e == null) {
					return null;
				}
				return e.getText();
			}
		}
	}
}
