/*
 * Ordered multimap from element name to either a String or a nested XMLObject, kept as two
 * parallel lists so that repeated sibling tags keep their order and their duplicates. Lookups by
 * key scan linearly and filter by value type, so one key can be read separately through the String
 * getters and the XMLObject getters.
 */
package com.lannedor.account.model.parser;

import java.util.ArrayList;
import java.util.List;

public class XMLObject
{

	List<String> keys = new ArrayList<String>();
	List<Object> values = new ArrayList<Object>();

	/**
	 * Returns the index of the new entry, usable with getKey, getString(int) and
	 * getXMLObject(int).
	 */
	public int add(String key, String value)
	{
		keys.add(key);
		values.add(value);
		return keys.size() - 1;
	}

	public int add(String key, XMLObject value)
	{
		keys.add(key);
		values.add(value);
		return keys.size() - 1;
	}

	public boolean containsKey(String key)
	{
		return keys.contains(key);
	}

	public String[] getKeys()
	{
		String[] result = new String[keys.size()];
		keys.toArray(result);
		return result;
	}

	/**
	 * Returns every String value under key in insertion order, or an empty array when none match.
	 */
	public String[] getString(String key)
	{
		List<String> temp = new ArrayList<String>();

		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals(key) && values.get(i) instanceof String) {
				temp.add((String) values.get(i));
			}
		}
		String[] result = new String[temp.size()];
		temp.toArray(result);
		return result;
	}

	/**
	 * Skips entries with the same key whose value is an XMLObject; returns null when no String
	 * value matches.
	 */
	public String getFirstString(String key)
	{
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals(key) && values.get(i) instanceof String) {
				return (String) values.get(i);
			}
		}
		return null;
	}

	public XMLObject[] getXMLObject(String key)
	{

		List<XMLObject> temp = new ArrayList<XMLObject>();

		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals(key) && values.get(i) instanceof XMLObject) {
				temp.add((XMLObject) values.get(i));
			}
		}
		XMLObject[] result = new XMLObject[temp.size()];
		temp.toArray(result);
		return result;
	}

	public XMLObject getFirstXMLObject(String key)
	{
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals(key) && values.get(i) instanceof XMLObject) {
				return (XMLObject) values.get(i);
			}
		}
		return null;
	}

	public int size()
	{
		return keys.size();
	}

	public String getKey(int index)
	{
		return keys.get(index);
	}

	public String getString(int index)
	{
		return values.get(index) instanceof String ? (String) values.get(index) : null;
	}

	public XMLObject getXMLObject(int index)
	{
		return values.get(index) instanceof XMLObject ? (XMLObject) values.get(index) : null;
	}

}
