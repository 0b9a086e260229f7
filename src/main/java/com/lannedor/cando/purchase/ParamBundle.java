/*
 * Stores string and nested-bundle values under keys in two parallel lists in insertion order, so
 * index i of each list belongs together. Keys may repeat; each put returns the new entry's index.
 */
package com.lannedor.cando.purchase;

import java.util.ArrayList;
import java.util.List;

public class ParamBundle {

	List<String> keys;
	List<Object> values;
	
	public ParamBundle() {
		keys = new ArrayList<String>();
		values = new ArrayList<Object>();
	}
	
	public int putString(String key, String value) {
		keys.add(key);
		values.add(value);
		
		return keys.size() - 1;
	}
	
	public int putChild(String key, ParamBundle value) {
		keys.add(key);
		values.add(value);
		
		return keys.size() - 1;
	}
	
	/**
	 * Returns the first String under key, skipping same-key entries that hold a bundle, or null
	 * when none exists.
	 */
	public String getString(String key) {
		for (int i=0; i < keys.size(); i++) {
			if (keys.get(i).equals(key)) {
				
				if (values.get(i) instanceof String) {
					return (String)values.get(i);
				}
			}
		}
		
		return null;
	}
	
	public ParamBundle getChild(String key) {
		for (int i=0; i < keys.size(); i++) {
			if (keys.get(i).equals(key)) {
				
				if (values.get(i) instanceof ParamBundle) {
					return (ParamBundle)values.get(i);
				}
			}
		}
		
		return null;
	}
}
