/*
 * Fetches a feed over HTTP on AsyncTask's worker thread, parses it with RSSParser and passes the
 * entries to an IAsyncTask listener on the main thread. doInBackground turns every failure into an
 * empty list, so the listener gets a list rather than an error when a load fails.
 */
package doors.escape.game.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import doors.escape.game.interfaces.IAsyncTask;
import doors.escape.game.models.rss.RSSEntry;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads and parses a feed off the main thread and hands its entries to the listener on the
 * main thread: an empty list when loading or parsing fails.
 */
public class RssAsyncTask extends AsyncTask<Void, Void, List<RSSEntry>> {

    private static final String TAG = RssAsyncTask.class.getSimpleName();
    private final String url;
    private final IAsyncTask listener;

    public RssAsyncTask(String url, IAsyncTask listener, Context context) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected List<RSSEntry> doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The stream is closed by try-with-resources before the finally block disconnects, so
            // the connection is released on success and on a parse exception alike.
            try (InputStream in = connection.getInputStream()) {
                return new RSSParser().parse(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, from a malformed URL to a body that is not RSS, is logged and becomes
            // an empty list.
            Log.e(TAG, "could not load " + url, e);
            return new ArrayList<RSSEntry>();
        }
    }

    @Override
    protected void onPostExecute(List<RSSEntry> entries) {
        listener.onLoadFinished(entries);
    }
}
