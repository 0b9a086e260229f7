/*
 * Builds an XMLObject tree from an XML string by walking pull-parser events with a stack that
 * holds one key/value pair per open element. An element's value becomes either its text or a list
 * of its finished children. keyValueArrayToXMLObject then turns those lists into nested
 * XMLObjects. Attributes are not read.
 */
package com.lannedor.account.auth;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelParserUtil {

	static class KeyValue {
		public Object value;
		public String key;

		public KeyValue(String key) {
			this.key = key;
		}
	}

	/**
	 * For example "<a><b>1</b><c/></a>" gives an object with key a whose value holds b="1" and
	 * c="".
	 */
	public static XMLObject parse(String xml){
		XMLObject result = null;
		Stack<KeyValue> stack = new Stack<KeyValue>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();

			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {

				case XmlPullParser.START_TAG:
					stack.push(new KeyValue(xpp.getName()));
					break;

				case XmlPullParser.END_TAG:
					KeyValue kv = stack.pop();
					// A closed element is appended to its parent's child list; only the closed
					// root is pushed back on the stack by itself.
					if (stack.size() > 0) {
						KeyValue parent = stack.pop();
						// Empty children become "" so the string/list conversion below still keeps
						// them.
						if (kv.value == null) kv.value = "";

						if (parent.value == null || !(parent.value instanceof ArrayList)) {
							parent.value = (new ArrayList<KeyValue>());
						}
						((ArrayList<KeyValue>)parent.value).add(kv);
						stack.push(parent);
					} else {
						stack.push(kv);
					}
					break;

				case XmlPullParser.TEXT:
					kv = stack.pop();
					// Once an element has children, later text such as whitespace between them is
					// ignored, and text seen before the first child is replaced by the child list.
					if (!(kv.value instanceof ArrayList)) {
						kv.value = xpp.getText();
					}
					stack.push(kv);
					break;
				}
				eventType = xpp.next();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// After a parse error the top of the stack is the deepest element still open, so a partial
		// tree can be returned; a root with no text or children yields an empty XMLObject.
		if(stack.size() > 0){
			KeyValue temp = stack.pop();
			result = new XMLObject();
			if (temp.value instanceof String) {
				result.add(temp.key, (String)temp.value);
			} else if (temp.value instanceof ArrayList){
				result.add(temp.key, keyValueArrayToXMLObject((ArrayList)temp.value));
			}
		}
		return result;
	}

	static XMLObject keyValueArrayToXMLObject(ArrayList<KeyValue> array) {
		XMLObject result = new XMLObject();

		for (KeyValue kv : array) {
			if (kv.value instanceof String) {
				result.add(kv.key, (String)kv.value);
			} else if (kv.value instanceof ArrayList) {
				result.add(kv.key, keyValueArrayToXMLObject((ArrayList)kv.value));
			}
		}

		return result;
	}
}
