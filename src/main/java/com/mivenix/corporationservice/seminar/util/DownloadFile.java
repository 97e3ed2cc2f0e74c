/*
 * Downloads one file by HTTP GET as an AsyncTask, showing progress and reporting the outcome
 * through DataDownloadFileListener. Callers set the public fields (url, fileName, title, and
 * optionally progressObject, cacheMinute and timeOut) and the listener before execute. The
 * listener is used without a null check, so it must be set. onPreExecute stops when
 * PF.isCheckNet() is false and otherwise shows the caller's indicator or a dialog of its own.
 * doInBackground reuses a recent local copy or fetches the file, onPostExecute dismisses whichever
 * dialog is still held, and headers from a successful reply are left in mapHeader.
 */
package com.mivenix.corporationservice.seminar.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFile extends AsyncTask<String, Integer, String> {

    /**
     * Both callbacks are called from doInBackground on the background thread, except the
     * no-network fail raised in onPreExecute on the UI thread.
     */
    public interface DataDownloadFileListener {
        void success();

        void fail(String err);
    }

    /**
     * Progress Dialog for showing status
     */
    ProgressDialog dialog;
    public Context context;
    DataDownloadFileListener dataDownloadFileListener;
    public Dictionary<String, Object> params;
    public String title;
    /**
     * Only the part up to and including the last "/" is used. doInBackground replaces everything
     * after it with the encoded fileName and writes the result back into this field.
     */
    public String url;
    public View view;
    public String fileName;
    // a local copy younger than this many minutes is reused without downloading
    public int cacheMinute = 60 * 4;
    /**
     * Connect timeout in milliseconds, passed to setConnectTimeout.
     */
    public int timeOut = 10000;
    /**
     * Filled from the headers of a 200 reply; a header with several values keeps only the last
     * one.
     */
    public Map<String, Object> mapHeader = new HashMap<>();

    /**
     * Optional indicator owned by the caller. A ProgressDialog or ProgressBar receives the
     * progress; when this is null, the task creates and owns its own dialog. Other types receive
     * nothing.
     */
    public Object progressObject;

    public DownloadFile(Context context) {
        super();
        this.context = context;

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        if (progressObject != null) {
            if (progressObject instanceof ProgressDialog) {

                ((ProgressDialog) progressObject).setProgress(values[0]);
            }
            if (progressObject instanceof ProgressBar) {
                ((ProgressBar) progressObject).setProgress(values[0]);
            }
        } else {
            dialog.setProgress(values[0]);
        }
    }

    /**
     * Before starting background thread Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        // With no network, fail is called here and the task is cancelled, so doInBackground does
        // not run and fail fires once.
        if (!PF.isCheckNet()) {
            this.dataDownloadFileListener.fail(this.url + "error");
            cancel(false);
        } else {
            super.onPreExecute();
            if (progressObject != null) {
                if (progressObject instanceof ProgressDialog) {
                    ((ProgressDialog) progressObject).setMessage(title);
                }
            } else {
                dialog = new ProgressDialog(context, 0);
                dialog.setMessage(title);
                // A max of 100 matches the percentages that updateProgress sends.
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                dialog.show();

            }
        }
    }

    public void setDataDownloadFileListener(DataDownloadFileListener d) {
        this.dataDownloadFileListener = d;
    }

    /**
     * Turns the bytes read into a percentage of total, so 512 of 2048 gives 25. The multiply is
     * done in long because progress * 100 as an int would overflow once progress passes about 21.4
     * million bytes.
     */
    public void updateProgress(int progress, int total) {
        int progressPercent = (int) (progress * 100L / total);

        if (progressObject != null) {
            if (progressObject instanceof ProgressDialog) {
                ((ProgressDialog) progressObject).setProgress(progressPercent);
            }
            if (progressObject instanceof ProgressBar) {
                ((ProgressBar) progressObject).setProgress(progressPercent);
            }
        } else {
            dialog.setProgress(progressPercent);
        }

    }

    /**
     * Downloading file in background thread
     *
     * @param f_url
     */
    @Override
    protected String doInBackground(String... f_url) {

        // The cache check needs cacheMinute above zero, a non-null fileName, and
        // PF.fileExist(fileName) true. A file modified less than cacheMinute minutes ago is
        // reported as success with no request; the default 240 minutes is 14,400,000 ms. A
        // cacheMinute of 0 or less always downloads.
        if (cacheMinute > 0 && this.fileName != null && PF.fileExist(this.fileName)) {
            File file = new File(PF.Folder() + this.fileName);
            Date lastModDate = new Date(file.lastModified());
            Date now = new Date(System.currentTimeMillis());
            long diff = now.getTime() - lastModDate.getTime(); //result in millis
            if (diff < cacheMinute * 60 /* sec */ * 1000 /* millisec */) {
                this.dataDownloadFileListener.success();
                return null;
            }
        }

        // Reached only when the cache branch did not return. This fail reaches the listener on the
        // background thread.
        if (!PF.isCheckNet()) {
            this.dataDownloadFileListener.fail(this.url + " cannot connect");
            return null;
        }

        int count;
        try {
            // URLEncoder turns spaces into "+", which are then swapped for "%20", so a fileName of
            // "my report.pdf" becomes "my%20report.pdf" after the last "/" of url.
            int index = this.url.lastIndexOf("/");
            String fn = URLEncoder.encode(this.fileName, "utf-8").replace("+", "%20");
            this.url = this.url.substring(0, (index + 1)) + fn;


            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeOut);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlendcoded");
            // connect to server
            conn.connect();
            int lengthOfFile;
            int httpResCode = conn.getResponseCode();
            // Only a 200 reply is written to disk; any other response code goes to the else
            // branch.
            if (httpResCode == HttpURLConnection.HTTP_OK) {
                Map<String, List<String>> map = conn.getHeaderFields();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    for (String v : entry.getValue()) {
                        mapHeader.put(entry.getKey(), v);
                    }
                }
                PF.fileDel(this.fileName);
                OutputStream output = new FileOutputStream(new File(PF.Folder(), this.fileName));
                InputStream input = conn.getInputStream();
                // getting file length
                lengthOfFile = conn.getContentLength();

                // read buffer
                byte data[] = new byte[1024];

                if (this.fileName.toUpperCase().contains("PDF")) {
                    output.write(new byte[]{'B', 'C', 'D', 'E', 'F'});
                }

                long total = 0;

                // Copies in 1024-byte chunks and updates progress after each one; the loop ends
                // when read returns -1 at the end of the stream.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // writing data to file
                    output.write(data, 0, count);

                    // updating progress bar
                    updateProgress((int) total, lengthOfFile);
                }

                // closing streams
                output.close();
                input.close();
                conn.disconnect();
                this.dataDownloadFileListener.success();

            } else {
                // On a non-200 reply both indicators are dismissed and their references cleared
                // here, so onPostExecute finds nothing left to dismiss. fail receives the text
                // code:message, for example "404:Not Found".
                conn.disconnect();
                if (this.progressObject != null) {

                    if (progressObject instanceof ProgressDialog) {
                        ((ProgressDialog) progressObject).dismiss();
                    }
                    progressObject = null;
                }
                if (dialog != null) {
                    dialog.setProgress(0);
                    dialog.dismiss();
                    dialog = null;
                }
                this.dataDownloadFileListener.fail(httpResCode + ":" + conn.getResponseMessage());
                PF.print(conn.getResponseMessage());
            }
        } catch (Exception e) {
            // Clearing progressObject makes onPostExecute skip a dialog supplied by the caller,
            // while the task's own dialog is still dismissed there. fail receives the exception
            // message, which can be null.
            progressObject = null;
            e.printStackTrace();
            this.dataDownloadFileListener.fail(e.getMessage());
        }

        return null;
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String file_url) {
        // Runs after doInBackground returns, unless the task was cancelled. That includes cache
        // hits and failures, and it dismisses whichever dialog is still referenced.
        if (this.progressObject != null) {

            if (progressObject instanceof ProgressDialog) {
                ((ProgressDialog) progressObject).dismiss();
            }
        }
        if (dialog != null) {
            dialog.setProgress(0);
            dialog.dismiss();
        }

    }

}
