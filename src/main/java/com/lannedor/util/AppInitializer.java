/*
 * Keeps a set of text-rendering flags in one private SharedPreferences file, reached through a
 * single shared instance. init must run with a Context before any getter or setter, because they
 * all read or write through prefs. Each flag is stored as an int: 1 for true and 0 for false. A
 * key that was never written reads back as -1, so the Value getters can tell "never set" apart
 * from false.
 */
package com.lannedor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInitializer
{
	public final String prefsName = "MobileBankingCommonPrefs";
	public final String reverseCanvasKey = "IsStringReverseCanvas";
	public final String reshapedReverseCanvasKey = "IsReshapedStringReverseCanvas";
	public final String connectedCanvasKey = "IsStringConnectedCanvas";
	public final String reverseLayoutKey = "IsStringReverseLayout";
	public final String reshapedReverseLayoutKey = "IsReshapedStringReverseLayout";
	public final String connectedLayoutKey = "IsStringConnectedLayout";
	
	Context context = null;
	SharedPreferences prefs = null;
	static AppInitializer instance = new AppInitializer();
	
	
	public static AppInitializer getInstance()
	{
		return instance;
	}

	
	public void init(Context context)
	{
		this.context = context;
		// MODE_PRIVATE limits the file to this app. Calling init again replaces both the context
		// and prefs.
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	
	public void setStringReverseCanvas(boolean reverse)
	{
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(reverseCanvasKey, reverse ? 1 : 0);
		// commit writes to storage synchronously on the calling thread before returning.
		prefsEditor.commit();
	}
	
	
	public int getStringReverseCanvasValue()
	{
		return prefs.getInt(reverseCanvasKey, -1);
	}
	
	
	/**
	 * defaultValue wins only when the key reads -1. For example, with nothing saved,
	 * getStringReverseCanvas(true) returns true, but after setStringReverseCanvas(false) it
	 * returns false.
	 */
	public boolean getStringReverseCanvas(boolean defaultValue)
	{
		boolean ret = defaultValue;
		int val = prefs.getInt(reverseCanvasKey, -1);
		if (val == 1) ret = true;
		else if (val == 0) ret = false;
		
		return ret;
	}
	
	
	public void setReshapedStringReverseCanvas(boolean reverse)
	{
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(reshapedReverseCanvasKey, reverse ? 1 : 0);
		prefsEditor.commit();
	}
	
	
	public int getReshapedStringReverseCanvasValue()
	{
		return prefs.getInt(reshapedReverseCanvasKey, -1);
	}
	

	public void setStringConnectedCanvas(boolean connected)
	{
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(connectedCanvasKey, connected ? 1 : 0);
		prefsEditor.commit();
	}
	
	
	public boolean isStringConnectedCanvas()
	{
		// This getter takes no default: a missing key (-1) counts as false, so only a stored 1
		// yields true.
		boolean ret = false;
		int val = prefs.getInt(connectedCanvasKey, -1);
		if (val == 1) ret = true;
		
		return ret;
	}


	public int getStringReverseLayoutValue()
	{
		return prefs.getInt(reverseLayoutKey, -1);
	}
	
	
	public boolean getStringReverseLayout(boolean defaultValue)
	{
		boolean ret = defaultValue;
		int val = prefs.getInt(reverseLayoutKey, -1);
		if (val == 1) ret = true;
		else if (val == 0) ret = false;
		
		return ret;
	}


	public int getReshapedStringReverseLayoutValue()
	{
		return prefs.getInt(reshapedReverseLayoutKey, -1);
	}
	
	
	public boolean isStringConnectedLayout()
	{
		boolean ret = false;
		int val = prefs.getInt(connectedLayoutKey, -1);
		if (val == 1) ret = true;
		
		return ret;
	}
}
