/*
 * Loads the FAQ page on a background thread and picks which source the activity's WebView shows. A
 * download happens only when the network is up and more than a week has passed since the last one.
 * The page is then fetched over HTTP, the remote page is shown, the text is written to
 * help/faq/index.html in app storage and the download time is recorded. Otherwise the stored file
 * is shown. If that file is missing or anything else fails, the copy bundled in the app assets is
 * shown. Each WebView update is posted to the UI thread through one of three Runnables.
 */
package com.lannedor.budget.activities;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class FaqLoadTask extends AsyncTask<FaqAct, Void, String> {

    final FaqAct activity;

    FaqLoadTask(FaqAct activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(FaqAct... params) {
        return loadFaq(params);
    }

    /**
     * No Exception escapes this method; each failure ends with the asset page being shown. The
     * return value is null on every path.
     */
    protected String loadFaq(FaqAct... params) {
        try {
            final File indexFolder = StorageHelper.getAppStorageFile(params[0], "help/faq");
            final File faqIndex = StorageHelper.getAppStorageFile(params[0], "help/faq/index.html");
            BufferedReader reader = null;
            // This flag is cleared only when the download path is abandoned, and it decides
            // whether reader is read below.
            boolean remote = true;
            try {
                // Throwing here sends control to the catch below, which switches to the stored
                // copy. The other throws in this try block do the same.
                if (!MessageSender.getInstance().isNetworkAvailable(params[0])) {
                    throw new IOException("error I/O connection");
                }
                // download at most once a week, otherwise use the stored copy
                if (DateUtils.WEEK_IN_MILLIS >= Math.abs(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(params[0]).getLong("LastDlFaqTime", 0))) {
                    // A missing timestamp reads as 0, so the first run always downloads; abs() also counts a
                    // clock set backwards as elapsed time.
                    throw new IOException("error download interval ");
                } else {
                    // fetchStream returns null for any status other than HTTP 200, so such a
                    // response also falls back to the stored copy.
                    final InputStream str = this.fetchStream("https://faq.example/help/android/faq/index.html");
                    if (str == null) {
                        throw new IOException("error download response");
                    }
                    reader = new BufferedReader(new InputStreamReader(str));
                }
            } catch (IOException e) {
                // If the stored file does not exist, this constructor throws FileNotFoundException
                // from inside the catch. That exception reaches the outer catch, which shows the
                // asset page.
                final FileInputStream fileInput = new FileInputStream(faqIndex);
                reader = new BufferedReader(new InputStreamReader(fileInput));
                fileInput.close();
                // With remote set to false, the reader is never read, so content stays empty and
                // the stored-file branch below is taken.
                remote = false;
            }
            String content = "";
            if (remote) {
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        System.out.println(line);
                        // Lines are joined with no separator, so the saved page loses its line
                        // breaks; for example, the lines "<p>" and "Hi" become "<p>Hi".
                        content += line;
                    }
                } finally {
                    reader.close();
                }
            }
            // An empty download counts as no download: the stored file is shown if it exists, and
            // the timestamp is not updated.
            if (!content.isEmpty()) {
                // This is posted before the file is saved. The runnable loads the page from the
                // network address, not from content.
                params[0].runOnUiThread(new FaqShowRemoteRunnable(this, params));
                if (!indexFolder.isDirectory()) {
                    indexFolder.mkdirs();
                }
                // The old copy is removed before the new text is written to the same path.
                faqIndex.delete();
                final OutputStream faqOut = new FileOutputStream(faqIndex);
                try {
                    faqOut.write(content.getBytes());
                    faqOut.flush();
                } finally {
                    faqOut.close();
                }
                // The time is recorded only after a successful write. If the write throws, the
                // outer catch shows the asset page and the next run downloads again.
                PreferenceManager.getDefaultSharedPreferences(params[0]).edit().putLong("LastDlFaqTime", System.currentTimeMillis()).commit();
            } else {
                if (faqIndex.exists()) {
                    params[0].runOnUiThread(new FaqShowLocalRunnable(this, params, faqIndex));
                } else {
                    // Thrown so the outer catch shows the bundled asset when there is neither
                    // fresh content nor a stored copy.
                    throw new Exception("no file with name: " + faqIndex.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            params[0].runOnUiThread(new FaqShowAssetRunnable(this, params));
        }
        return null;
    }

    /**
     * Opens a GET connection with redirects followed and returns the body stream only when the
     * response code is HTTP 200. Any other code returns null, which loadFaq treats as a failed
     * download.
     */
    private InputStream fetchStream(String urlString) throws IOException{
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        InputStream is = null;
        // URLs that do not open an HTTP connection are rejected before any request is made.
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.d("Networking", ex.getLocalizedMessage() == null ? "exception message is null" : ex.getLocalizedMessage());
            // Each failure while connecting is rethrown as a plain IOException, so loadFaq's catch
            // falls back to the stored copy.
            throw new IOException("Error connecting");
        }
        return is;
    }
}
