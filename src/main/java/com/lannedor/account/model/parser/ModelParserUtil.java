/*
 * Converts an XML string into a nested XMLObject tree with a pull parser. parse keeps a stack of
 * KeyValue nodes for open elements: text becomes a node's String value, and each closed element is
 * appended to its parent's child list. At the end, the remaining root node becomes an XMLObject,
 * and keyValueArrayToXMLObject recursively turns each child list into a nested XMLObject.
 */
package com.lannedor.account.model.parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelParserUtil
{
	/**
	 * One element during parsing: key is the tag name; value is null, the element's text as a
	 * String, or an ArrayList of child KeyValue nodes.
	 */
	static class KeyValue
	{
		public Object value;
		public String key;

		public KeyValue(String key)
		{
			this.key = key;
		}
	}

	public static XMLObject parse(String xmlString)
	{
		// Open elements are kept on a stack; a closed element is attached to the list of its parent
		Stack<KeyValue> stack = new Stack<KeyValue>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					stack.push(new KeyValue(xpp.getName()));
					break;
				case XmlPullParser.TEXT:
					KeyValue valueKeyPair = stack.pop();
					// Text is ignored once the node has children, so whitespace after a child
					// cannot replace them; text seen before the first child is later replaced by
					// the child list.
					if (!(valueKeyPair.value instanceof ArrayList<?>)) {
						valueKeyPair.value = xpp.getText();
					}
					stack.push(valueKeyPair);
					break;
				case XmlPullParser.END_TAG:
					KeyValue subValKeyPair = stack.pop();
					if (stack.size() > 0) {
						KeyValue parentKeyPair = stack.pop();
						// An empty element such as <status/> gets an empty string, so it still
						// appears as a String entry.
						if (subValKeyPair.value == null)
							subValKeyPair.value = "";
						if (parentKeyPair.value == null || !(parentKeyPair.value instanceof ArrayList)) {
							parentKeyPair.value = new ArrayList<KeyValue>();
						}
						((ArrayList<KeyValue>) parentKeyPair.value).add(subValKeyPair);
						stack.push(parentKeyPair);
					}
					else {
						// The root element has no parent, so it is pushed back and stays on the
						// stack as the result.
						stack.push(subValKeyPair);
					}

					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		XMLObject result = null;

		// The root tag becomes the single key of the result, e.g. <a><b>x</b></a> gives {a: {b:
		// x}}; a root with neither text nor children yields an empty XMLObject.
		if (stack.size() > 0) {
			KeyValue rootKeyPair = stack.pop();
			result = new XMLObject();
			if (rootKeyPair.value instanceof String) {
				result.add(rootKeyPair.key, (String) rootKeyPair.value);
			}
			else if (rootKeyPair.value instanceof ArrayList<?>) {
				result.add(rootKeyPair.key, keyValueArrayToXMLObject((ArrayList<KeyValue>) rootKeyPair.value));
			}
		}
		return result;
	}

	static XMLObject keyValueArrayToXMLObject(ArrayList<KeyValue> keyPairs)
	{
		XMLObject result = new XMLObject();
		for (KeyValue keyPair : keyPairs) {
			if (keyPair.value instanceof String)
				result.add(keyPair.key, (String) keyPair.value);
			else if (keyPair.value instanceof ArrayList) {
				result.add(keyPair.key, keyValueArrayToXMLObject((ArrayList<KeyValue>) keyPair.value));
			}
		}
		return result;
	}
}
