/*
 * Shares decoded bitmaps among callers identified by integer keys, so keys asking for the same
 * resource id receive one Bitmap. resIds and bitmaps are parallel lists kept at matching indices,
 * and keyToResId records which resource each key holds. setContext must be called before the first
 * resource is decoded.
 */
package com.lannedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapCache {
    Context                     context         = null;
    List<Bitmap>                bitmaps         = new ArrayList<Bitmap>();
    List<Integer>               resIds          = new ArrayList<Integer>();
    Map<Integer, Integer>       keyToResId      = new HashMap<Integer, Integer>();
    static BitmapCache          instance        = new BitmapCache();

    
    public static BitmapCache getInstance() {
        return instance;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public Bitmap getBitmap(int key, int resId) {
        Bitmap result;
        int index = resIds.indexOf(resId);
        Integer thisResId = keyToResId.get(key);
        
        // A key that already holds this resource reuses it without touching the lists.
        if(thisResId != null && thisResId.equals(resId))
            result = bitmaps.get(index);
        else {
            release(key);
            // releasing may have shifted the cached entries
            index = resIds.indexOf(resId);
            if(index >= 0) {
                keyToResId.put(key, resId);
                result = bitmaps.get(index);
            } else {
                result = BitmapFactory.decodeResource(context.getResources(), resId);
                bitmaps.add(result);
                resIds.add(resId);
                keyToResId.put(key, resId);
            }
        }
        return result;
    }
    
    public void release(int key) {
        Integer thisResId = keyToResId.remove(key);
        // The bitmap is recycled only when no other key still maps to the same resource, so keys
        // sharing it keep a usable bitmap.
        if(thisResId != null && thisResId >= 0 && !keyToResId.containsValue(thisResId)) {
            int index = resIds.indexOf(thisResId);
            resIds.remove(index);
            Bitmap tobeRemovedBitmap = bitmaps.remove(index);
            tobeRemovedBitmap.recycle();
        }
    }
}
