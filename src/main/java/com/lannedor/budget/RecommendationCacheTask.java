/*
 * Background task that compares the recommendation id published by the server with the id in the
 * locally cached recommendation XML. When the server id is larger, it asks the home activity to
 * save its widget order. Every path returns null.
 */
package com.lannedor.budget;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Document;

class RecommendationCacheTask extends AsyncTask<String, Void, String> {
    final HomeActivity activity;

    RecommendationCacheTask(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	protected String doInBackground(String... params) {
		return refreshRecommendationCache(params);
	}

	protected String refreshRecommendationCache(String... params) {
		File parent = com.lannedor.budget.util.StorageHelper.getAppStorageFile(this.activity, "cache");
		File recom = com.lannedor.budget.util.StorageHelper.getAppStorageFile(this.activity, "cache/recommendation.xml");
		String xml = "";
		String tmp = "";
		// Both ids default to "-1", so a side that is empty or whose id cannot be read compares as
		// -1; with both at -1 the larger-than test is false.
		String recomId = "-1";
		String recomCacheId = "-1";
		try {
			BufferedReader reader; 
			
			try {
				InputStream in = this.activity.openUrlStream("http://apps.recommendations.example/app/recom.xml");
				reader = new BufferedReader(new InputStreamReader(in));
			} 
			catch (Exception e) {
				Log.i("TMB", "Error in read recommendation from server"); 
				// Without a server response nothing is compared and the cache file is left
				// untouched.
				return null;
			}
			BufferedReader reader2; 
			
			Document doc;
			String line;
			
			while ((line = reader.readLine()) != null) {
				Log.i("XmlReader", line);
				tmp += line;
			}
			reader.close();
			// A missing cache file makes this throw, which skips the comparison and falls through
			// to writing the server text into the cache.
			FileInputStream fis = new FileInputStream(recom);
			reader2 = new BufferedReader(new InputStreamReader(fis));
			if (!tmp.equals("")){
				doc = this.activity.parseXml(tmp);
				recomId = doc.getElementsByTagName("id").item(0).getAttributes().getNamedItem("value").getNodeValue();
			}
			while ((line = reader2.readLine()) != null) {
				Log.i("CacheReader", line);
				xml += line;
			}
			reader2.close();
			if (!xml.equals("")){
				doc = this.activity.parseXml(xml);
				try {
					recomCacheId = doc.getElementsByTagName("id").item(0).getAttributes().getNamedItem("value").getNodeValue();
				}
				catch (Exception e) { 
					
				}
			}
			
			// Example: server id 5 and cache id 3 give 5 > 3, so the widget order is saved; a
			// non-numeric id throws here and also leads to the cache write below.
			if(Integer.valueOf(recomId) > Integer.valueOf(recomCacheId)){
				Log.i("Recommendation ids:",recomId + " *** " + recomCacheId); 
				this.activity.saveWidgetOrder();
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// the server content is cached only when the comparison above failed
		try {
			if (!parent.isDirectory())
				parent.mkdirs();
			recom.delete();    
			FileOutputStream out = new FileOutputStream(recom);
			out.write(tmp.getBytes());
			out.flush();
			out.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
