/*
 * Background task that loads the recommendation XML, preferring the server and falling back to the
 * cached copy, and then posts UI-thread work to show it. The parsed values go to a
 * RecommendationBinder, followed by an AttachMenuRunnable. Any exception posts a
 * ClearRecommendationRunnable instead. A successful server read also rewrites the cache file.
 */
package com.lannedor.budget;

import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Document;

class RecommendationLoadTask extends AsyncTask<View, Void, String> {
    final HomeActivity activity;

    RecommendationLoadTask(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	protected String doInBackground(final View... views) {
		return loadRecommendation(views);
	}
	
	protected String loadRecommendation(final View... views){
		try
		{
			File parent = com.lannedor.budget.util.StorageHelper.getAppStorageFile(this.activity, "cache");
			File recom = com.lannedor.budget.util.StorageHelper.getAppStorageFile(this.activity, "cache/recommendation.xml");
		
			BufferedReader reader; 
			
			boolean onlineRecom = false;
			try {
				InputStream in = this.activity.openUrlStream("http://apps.recommendations.example/app/recom.xml");
				reader = new BufferedReader(new InputStreamReader(in));
				onlineRecom = true;
			} catch (IOException e) {
				// Only an IOException triggers the cache fallback. With no cache file, reader
				// stays null and xml stays empty, so nothing is shown or cleared.
				reader = recom.exists() ? new BufferedReader(new InputStreamReader(new FileInputStream(recom))) : null;
			}
			
			String line, xml = "";
			if(reader != null){
				try {
					while ((line = reader.readLine()) != null) {
						System.out.println(line);
						// Lines are joined without separators, so line breaks inside the XML are
						// dropped before parsing.
						xml += line;
					}
				} finally {
					reader.close();
				}
			}
			
			if (!xml.equals("")) {
				Document doc = this.activity.parseXml(xml);
				// Each field is the value attribute of the first element with that tag; a missing
				// element throws and ends in the clear path.
				final String widgetTitle = doc.getElementsByTagName("widgetTitle").item(0).getAttributes().getNamedItem("value").getNodeValue();
				final String title = doc.getElementsByTagName("title").item(0).getAttributes().getNamedItem("value").getNodeValue();
				final String txtDetail = doc.getElementsByTagName("text").item(0).getAttributes().getNamedItem("value").getNodeValue();
				final String imgUrl = doc.getElementsByTagName("imageUrl").item(0).getAttributes().getNamedItem("value").getNodeValue();
				final String target1 = doc.getElementsByTagName("target1").item(0).getAttributes().getNamedItem("value").getNodeValue();
				final String target2 = doc.getElementsByTagName("target2").item(0).getAttributes().getNamedItem("value").getNodeValue();
				
				// The binder's title is widgetTitle, its content title is the title element and
				// its details are the text element.
				activity.runOnUiThread(new RecommendationBinder(this, views, widgetTitle, title, txtDetail, imgUrl, target1, target2));
				
				if(onlineRecom){
					if (!parent.isDirectory())
						parent.mkdirs();
					recom.delete();
					FileOutputStream out = new FileOutputStream(recom);
					try {
						out.write(xml.getBytes());
						out.flush();
					} finally {
						out.close();
					}
				}
				
				// This is posted after the binder on the same UI queue, so the menu icon exists
				// when it is looked up. If the cache write above throws, this is skipped and the
				// clear task, running after the binder, removes the bound views.
				activity.runOnUiThread(new AttachMenuRunnable(this, views));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new ClearRecommendationRunnable(this, views));
		}
		
		return null;
	}
}
