/*
 * Ordered multimap from tag names to either text or nested XMLObject values, as built by
 * ModelParserUtil. Keys and values sit in two parallel lists, so repeated keys are allowed and
 * insertion order is kept; lookups scan linearly and filter by value type.
 */
package com.lannedor.account.auth;

import java.util.ArrayList;
import java.util.List;

public class XMLObject{
	/**
	 * keys.get(i) pairs with values.get(i); both add methods append to the two lists together to
	 * keep that pairing.
	 */
	List<String> keys = new ArrayList<String>();
	List<Object> values = new ArrayList<Object>();
	
	public int add(String key, String value){
		keys.add(key);
		values.add(value);
		// Returns the index of the new pair, usable with getKey, getString(int) and
		// getXMLObject(int).
		return keys.size() - 1;
	}
	
	public int add(String key, XMLObject value){
		keys.add(key);
		values.add(value);
		return keys.size() - 1;
	}
	
	public boolean containsKey(String key){
		return keys.contains(key);
	}
	
	public String[] getKeys(){
		String[] keysArray = new String[keys.size()];
		keys.toArray(keysArray);
		return keysArray;
	}
	
	/**
	 * Collects every text value under key in insertion order, skipping nested-object values under
	 * the same key; the array is empty when none match.
	 */
	public String[] getString(String key){
		List<String> results = new ArrayList<String>();
		for(int i=0; i<keys.size(); i++){
			if(keys.get(i).equals(key) && (values.get(i) instanceof String)){
				results.add((String)values.get(i));
			}
		}
		String[] resultsArray = new String[results.size()];
		results.toArray(resultsArray);
		return resultsArray;
	}
	
	/**
	 * Returns null when key is absent or holds only nested objects.
	 */
	public String getFirstString(String key){
		for(int i=0; i<keys.size(); i++){
			if(keys.get(i).equals(key) && (values.get(i) instanceof String)){
				return (String)values.get(i);
			}
		}
		return null;
	}
	
	public XMLObject[] getXMLObject(String key){
		List<XMLObject> results = new ArrayList<XMLObject>();
		for(int i=0; i<keys.size(); i++){
			if(keys.get(i).equals(key) && (values.get(i) instanceof XMLObject)){
				results.add((XMLObject)values.get(i));
			}
		}
		XMLObject[] resultsArray = new XMLObject[results.size()];
		results.toArray(resultsArray);
		return resultsArray;
	}
	
	public XMLObject getFirstXMLObject(String key){
		for(int i=0; i<keys.size(); i++){
			if(keys.get(i).equals(key) && (values.get(i) instanceof XMLObject)){
				return (XMLObject)values.get(i);
			}
		}
		return null;
	}
	
	public int size(){
		return keys.size();
	}
	
	/**
	 * Index methods throw for indices outside 0 to size()-1; the typed index getters return null
	 * when the value is of the other type.
	 */
	public String getKey(int index){
		return keys.get(index);
	}
	
	public String getString(int index){
		return (values.get(index) instanceof String) ? (String)values.get(index) : null;
	}
	
	public XMLObject getXMLObject(int index){
		return (values.get(index) instanceof XMLObject) ? (XMLObject)values.get(index) : null;
	}
	
}
