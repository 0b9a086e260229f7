/*
 * Downloads intro assets in the background. Each URL is fetched with HTTP GET and saved to app
 * storage under the path at the same index in MoreAct's intro tables: odd indexes are written as
 * text, and even ones are decoded and saved as PNG. doInBackground runs downloadFiles, and
 * onPostExecute records the download time in default shared preferences only when no file failed.
 * The running and failed flags and the context are static, so all instances share them. Each newly
 * constructed task replaces the context that earlier tasks use.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.StorageHelper;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.WaitDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class ResourceDownloadTask extends AsyncTask<String, Integer, String> {

    protected static WaitDialog cacheManager = null;
    protected static CommunicationErrorDialog fileManager = null;
    /**
     * These flags are static and are shared by every task. This class clears failed when a download
     * run starts and sets it when a file fails, which blocks the timestamp update below.
     */
    public static boolean running = false;
    public static boolean failed = false;
    public static String[] pendingFiles = {"", "", "", "", "", "", "", ""};
    private static Activity context;

    public ResourceDownloadTask(Activity context) {
        setContext(context);
    }

    public static ResourceDownloadTask create(Activity context) {
        return new ResourceDownloadTask(context);
    }

    public static void setContext(Activity context) {
        ResourceDownloadTask.context = context;
    }

    protected String downloadFiles(String... urls) {
        // Without a network the method returns before touching the flags. onDownloadFinished still
        // runs, clears running, and writes the timestamp whenever failed was already false.
        if (!MessageSender.getInstance().isNetworkAvailable(context))
            return null;
        running = true;
        failed = false;
        // Index i must be in range for MoreAct.introIds and introAssetPaths. A longer urls array
        // throws ArrayIndexOutOfBoundsException, which the RuntimeException branch catches: it
        // marks failed and moves on.
        for (int i = 0; i < urls.length; i++) {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // openStream returns null for a non-200 status. InputStreamReader then throws
                // NullPointerException, and the RuntimeException branch marks failed and
                // continues.
                inputStream = openStream(urls[i]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                File tempAssetsDir = StorageHelper.getAppStorageFile(context, MoreAct.introIds[i]);
                // Creates the directory named by introIds[i], with any missing parents, when it is
                // not already a directory.
                if (!tempAssetsDir.isDirectory())
                    tempAssetsDir.mkdirs();

                File imageFile = StorageHelper.getAppStorageFile(context, MoreAct.introAssetPaths[i]);
                // The old file is deleted and reopened without append, so the new content always
                // starts from an empty file.
                imageFile.delete();
                fos = new FileOutputStream(imageFile, false);

                // odd indexes are text files, even indexes are images
                if (i % 2 != 0) {
                    StringBuilder builder = new StringBuilder();
                    int bufferSize = 256;
                    char[] cbuf = new char[bufferSize];
                    int read;
                    // read may fill fewer than 256 chars, so the whole buffer is appended and the
                    // stale tail is trimmed. Example: read returns 100, so 256 chars are appended
                    // and the last 156 removed, which leaves the 100 new ones.
                    while ((read = reader.read(cbuf)) != -1) {
                        builder.append(cbuf);
                        if (cbuf.length != read) {
                            builder.delete(builder.length() - (bufferSize - read), builder.length());
                        }
                    }
                    // Neither the reader nor this writer names a charset, so text is decoded and
                    // encoded with the platform default.
                    Writer writer = new BufferedWriter(new OutputStreamWriter(fos));
                    String xmlData = builder.toString();
                    System.out.println(xmlData);
                    writer.write(xmlData);
                    writer.flush();
                    writer.close();
                } else {
                    // The image branch reads inputStream directly; the reader was never read from,
                    // so it holds no buffered bytes. decodeStream returns null for undecodable
                    // data, and the NullPointerException from compress lands in the
                    // RuntimeException branch.
                    BitmapFactory.decodeStream(inputStream).compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex) {
                String msg = ex.getMessage() == null ? "exception message is null" : ex.getMessage();
                Log.e("inout stream reader", msg);
                Log.e("mbank", msg);
                failed = true;
                return null;
            } catch (RuntimeException ex) {
                String msg = ex.getMessage() == null ? "exception message is null" : ex.getMessage();
                Log.e("inout stream reader", msg);
                Log.e("mbank", msg);
                failed = true;
            } finally {
                // Runs on every path, including the early return; closing a stream the writer
                // already closed has no further effect.
                closeQuietly(inputStream);
                closeQuietly(fos);
            }
        }
        return null;
    }

    /**
     * Shared flags decide the outcome: the timestamp is committed only when failed is false and a
     * context is set, and running is cleared either way.
     */
    protected void onDownloadFinished(String file_url) {
        Log.i("mbank", "APP, onPostExec, insCount:" + BudgetBaseActivity.InstanceCount);
        if (!failed && context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastDLIntroductionAppsTime", System.currentTimeMillis()).commit();
        }
        running = false;
    }

    @Override
    protected String doInBackground(String... f_url) {
        return downloadFiles(f_url);
    }

    @Override
    protected void onPostExecute(String s) {
        onDownloadFinished(s);
    }

    /**
     * Returns the stream only for HTTP 200; any other status disconnects and returns null. A
     * non-HTTP URL, or any exception while connecting, becomes an IOException.
     */
    private InputStream openStream(String assetUrl) throws IOException {
        URL url = new URL(assetUrl);
        URLConnection conn = url.openConnection();
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");
        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
                return httpConn.getInputStream();
            httpConn.disconnect();
        } catch (Exception ex) {
            Log.d("Networking", ex.getLocalizedMessage() == null ? "exception message is null" : ex.getLocalizedMessage());
            throw new IOException("Error connecting");
        }
        return null;
    }

    /**
     * Accepts null so finally can pass streams that were never opened; errors from close are
     * dropped.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
