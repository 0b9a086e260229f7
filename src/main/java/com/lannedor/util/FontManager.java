/*
 * Loads typefaces from the app's assets under fonts/ and caches them by trimmed name, so each name
 * is loaded once through the shared instance. fontNames, fonts and flags are parallel lists,
 * appended together while holding the lock on fonts. setContext must be called first, because
 * without a Context every lookup returns null.
 */
package com.lannedor.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    Context                     context         = null;
    List<String>                fontNames       = new ArrayList<String>();
    final List<Typeface>        fonts           = new ArrayList<Typeface>();
    List<Integer>   flags           = new ArrayList<Integer>();
    static FontManager          instance        = new FontManager();

    
    public static FontManager getInstance() {
        return instance;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public Typeface getTypeface(String fontName) {
        return getTypeface(fontName, false);
    }
    
    public Typeface getTypeface(String fontName, boolean neglectRightToLeftPolicy) {
        Typeface result = null;
        
        synchronized (fonts) {
            // A null, blank or context-less request returns null without loading anything. Names
            // are trimmed, so "a.ttf " and "a.ttf" share one entry.
            if(context != null && fontName != null) {
                fontName = fontName.trim();
                if(fontName.length() != 0) {
                    int index = fontNames.indexOf(fontName);
                    if(index >= 0) {
                        result = fonts.get(index);
                    } else {
                        String fullName = "fonts/" + fontName;
                        result = Typeface.createFromAsset(context.getAssets(), fullName);
                        fontNames.add(fontName);
                        fonts.add(result);
                        if(neglectRightToLeftPolicy) {
                            flags.add(1);
                        } else {
                            flags.add(0);
                        }
                    }
                }
            }
            
            return result;
        }
    }
}
