package com.lannedor.budget;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class CheckVersionTask extends AsyncTask<String, Void, String> {

	final HomeActivity activity;
	BudgetBaseActivity listener;

	public CheckVersionTask(final HomeActivity activity, BudgetBaseActivity l) {
		this.activity = activity;
		listener = l;
	}

	protected String readVersionInfo(String... params) {
		String xml = "";
		InputStream in = null;
		try {
			in = activity.openUrlStream(params[0]);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
				xml += line;
			}
		} catch (Exception e) {
			Log.e("inout stream reader", e.getMessage() == null ? "exception message is null" : e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Log.e("inout stream reader", e.getMessage() == null ? "exception message is null" : e.getMessage());
				}
			}
		}
		XmlPullParserFactory pullParserFactory;
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			Boolean versionName = false;
			Boolean versionCode = false;

			parser.setInput(new StringReader(xml));
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					System.out.println("Name Of Tag Is : " + parser.getName());
					if (parser.getName().equalsIgnoreCase("versionName"))
						versionName = true;
					else if (parser.getName().equalsIgnoreCase("versionCode"))
						versionCode = true;
				} 
				else if (eventType == XmlPullParser.TEXT) {
					System.out.println("Text inside tag is : " + parser.getText());
					if (versionCode) {
						HomeActivity.latestVersionCode = Integer.parseInt(parser.getText());
						versionCode = false;
					} 
					else if (versionName)
						versionName = false;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xml;
	}

	@Override
	protected String doInBackground(String... params) {
		return readVersionInfo(params);
	}

	protected void onVersionChecked(String xml) {
		super.onPostExecute(xml);
		if (HomeActivity.versionCode < HomeActivity.latestVersionCode) {
			BudgetBaseActivity.newVersionDownloaded = false;
			activity.show_newVersionDlg();
		}

	}

	@Override
	protected void onPostExecute(String xml) {
		onVersionChecked(xml);
	}
}
