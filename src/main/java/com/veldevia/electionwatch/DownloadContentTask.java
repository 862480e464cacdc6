/*
 * Downloads one URL on a background thread and hands the open response stream to a listener for
 * parsing. loadFromNetwork gets the stream from downloadUrl, passes it to onParseStreamData and
 * closes it on every path. onPostExecute then passes "Success" or "<IOException>" plus the message
 * to onFinished on the UI thread.
 */
package com.veldevia.electionwatch;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class DownloadContentTask extends AsyncTask<String, Void, String> {
    private TaskListener mTaskListener;

    interface TaskListener {
        void onFinished(String str);

        /**
         * Runs on the background thread, so implementations must not touch views.
         */
        void onParseStreamData(InputStream inputStream) throws IOException;
    }

    DownloadContentTask(TaskListener taskListener) {
        this.mTaskListener = taskListener;
    }

    @Override
    protected String doInBackground(String... inputs) {
        try {
            // Only the first argument is read, so execute needs at least one URL; exceptions other
            // than IOException are not caught here.
            loadFromNetwork(inputs[0]);
            return "Success";
        } catch (IOException e) {
            return "<IOException>" + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (this.mTaskListener != null) {
            this.mTaskListener.onFinished(result);
        }
    }

    private void loadFromNetwork(String urlString) throws IOException {
        InputStream stream = downloadUrl(urlString);
        try {
            this.mTaskListener.onParseStreamData(stream);
            if (stream != null) {
                stream.close();
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    private InputStream downloadUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(25000);
        conn.setConnectTimeout(30000);
        // Requesting gzip explicitly means HttpURLConnection does not unpack the body itself,
        // which is why the response encoding is checked below.
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("User-Agent", "gzip");
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        if ("gzip".equals(conn.getContentEncoding())) {
            return new GZIPInputStream(conn.getInputStream());
        }
        // For a 4xx or 5xx status getInputStream throws, and that becomes the "<IOException>"
        // result.
        return conn.getInputStream();
    }
}
