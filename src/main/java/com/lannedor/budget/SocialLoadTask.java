/*
 * Downloads an XML list of social links off the UI thread and turns it into a row of equal-width
 * buttons on the home screen. doInBackground passes its View params to loadLinks, which reads the
 * feed, fills the parallel per-link lists, and posts runnables that insert the widget and wire its
 * menu, or a clearing runnable on failure. onPostExecute then builds one button per link, loading
 * icons through SocialIconTarget and routing taps to SocialLinkClickListener.
 */
package com.lannedor.budget;

import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.ImageLoader;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.ui.PersianScrollableTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class SocialLoadTask extends AsyncTask {
    /**
     * Set in buildSocialViews before any icon target is created; SocialIconTarget reads it as the
     * icon's edge length in pixels.
     */
    int iconSize;
    final HomeActivity activity;
    /**
     * Stays 0 until a non-empty feed is parsed, which makes buildSocialViews return without
     * building anything.
     */
    int linkCount = 0;
    /**
     * These lists are parallel: index i in each one describes the same link.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> iconUrls = new ArrayList<>();
    ArrayList<String> targetUrls = new ArrayList<>();
    ArrayList<String> packageNames = new ArrayList<>();
    ArrayList<String> altTargets = new ArrayList<>();
    ArrayList<String> getIdFlags = new ArrayList<>();
    ArrayList<String> registerLinks = new ArrayList<>();
    /**
     * Holds only the most recent target; each button's tag keeps its own target referenced while
     * the image loads.
     */
    com.squareup.picasso.Target iconTarget;

    SocialLoadTask(HomeActivity activity) {
        this.activity = activity;
    }
    /**
     * Runs on the worker thread. It reads the whole feed, parses it and posts UI work; every path
     * returns null.
     */
    protected String loadLinks(View... views) {
        try {
            {
                BufferedReader br = null;
                try {
                    InputStream is = activity.openUrlStream("https://apps.budget-links.example/bank/social.xml");
                    br = new BufferedReader(new InputStreamReader(is));
                } catch (IOException e) {
                    // an unreachable feed leaves the social widget empty
                    return null;
                }

                try {
                String res = "";
                String line;
                // Lines are joined without separators before the XML is parsed.
                while ((line = br.readLine()) != null) {
                    System.out.println(line);
                    res += line;
                }
                // An empty body skips parsing and posts no UI work, so linkCount stays 0.
                if (!res.equals("")) {
                    Document doc = activity.parseXml(res);
                    NodeList nodeList = doc.getElementsByTagName("link");
                    linkCount = nodeList.getLength();
                    // Each field is the i-th element of its own tag across the whole document, so
                    // with 3 link elements the first title, icon, package and so on form link 0. A
                    // missing tag or value attribute throws, and the outer catch handles it.
                    for (int i = 0; i < linkCount; i++) {
                        titles.add(i, doc.getElementsByTagName("title").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        iconUrls.add(i, doc.getElementsByTagName("icon").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        packageNames.add(i, doc.getElementsByTagName("package_name").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        targetUrls.add(i, doc.getElementsByTagName("target").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        altTargets.add(i, doc.getElementsByTagName("alt_target").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        getIdFlags.add(i, doc.getElementsByTagName("get_id").item(i).getAttributes().getNamedItem("value").getNodeValue());
                        registerLinks.add(i, doc.getElementsByTagName("register_link").item(i).getAttributes().getNamedItem("value").getNodeValue());
                    }

                    // Both runnables are posted before doInBackground returns, so they run on the
                    // UI thread ahead of onPostExecute; the widget is in place before buttons are
                    // added to lytSocial.
                    activity.runOnUiThread(new AddSocialViewRunnable(this, views));
                    activity.runOnUiThread(new SocialMenuRunnable(this, views));
                }
                } finally {
                    // Closes the reader on both success and parse failure; the outer catch then
                    // handles any exception.
                    br.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new SocialContentClearRunnable(this, views));
        }
        return null;
    }

    /**
     * Runs on the UI thread from onPostExecute; result is always null here and is not used.
     */
    protected void buildSocialViews(String result) {
        try {

            if (linkCount <= 0)
                return;

            LinearLayout pnlSocial = (LinearLayout) activity.findViewById(R.id.lytSocial);
            pnlSocial.setWeightSum(1);

            float weight = Float.valueOf("1");
            // Each button gets a 1/linkCount share of a weight sum of 1 with zero width, so 4
            // links give 0.25 each and split the row equally.
            float w = weight / Float.valueOf(String.valueOf(linkCount));

            // Gives 48 pixels, or 96 on high-density screens.
            iconSize = 32 * 3 / 2;
            if (ScreenUtils.isHighDensity(activity))
                iconSize = 64 * 3 / 2;

            for (int i = 0; i < linkCount; i++) {
                PersianScrollableTextView btn = new PersianScrollableTextView(activity);

                iconTarget = new SocialIconTarget(this, btn);

                ImageLoader.loadImageInto(iconUrls.get(i), iconTarget);
                btn.setTag(iconTarget);
                btn.setGravity(Gravity.CENTER);
                btn.setPadding(2, 0, 2, 0);
                btn.setText(titles.get(i));
                btn.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.blue));
                btn.loadFont(activity, activity.getString(R.string.font_name));
                btn.setVariableTextSize(activity.getResources().getDimension(R.dimen.textsize2_table3_header));
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    btn.setBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.app_selector));
                else
                    btn.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.app_selector));
                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lllp.weight = w;
                btn.setLayoutParams(lllp);

                // Any casing of "true" in get_id enables the registration check on click.
                final boolean showId = getIdFlags.get(i).equalsIgnoreCase("true");
                final String registerUrl = registerLinks.get(i);
                final String url = targetUrls.get(i);
                final String altUrl = altTargets.get(i);
                final String pkg = packageNames.get(i);
                btn.setOnClickListener(new SocialLinkClickListener(this, showId, registerUrl, url, altUrl, pkg));

                pnlSocial.addView(btn);
            }
        } catch (Exception ex) {
            String msg = "Cannot initialize SocialLoadTask Widget : ";
            if (ex.getMessage() != null)
                msg += ex.getMessage();
            else
                msg += "cannot recognize";
            AppLog.error(HomeActivity.class, msg);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copies the Object params into a View array, which throws ArrayStoreException if a param
        // is not a View; the runnables read views[0], so at least one view must be passed to
        // execute.
        return loadLinks(java.util.Arrays.copyOf(params, params.length, View[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        buildSocialViews((String)o);
    }
}
