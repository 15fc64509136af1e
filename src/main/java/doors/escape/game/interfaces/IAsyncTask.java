/*
 * Callbacks a background load uses to hand back its list of RSS entries, plus
 * onConnectionInternet.
 */
package doors.escape.game.interfaces;

import doors.escape.game.models.rss.RSSEntry;

import java.util.List;

/**
 * Interface for Async Task
 */
public interface IAsyncTask {

    public void onLoadFinished(List<RSSEntry> feedItems);

    public void onConnectionInternet();
}
