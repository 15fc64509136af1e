/*
 * Adapts a list of parsed feed entries to a ListView, using the platform's two-line row layout.
 * setRessList swaps the list, but the adapter never notifies its view itself, so callers must call
 * notifyDataSetChanged afterwards.
 */
package doors.escape.game.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import doors.escape.game.models.rss.RSSEntry;

import java.util.List;

/**
 * Rows of feed entries, each showing the entry's title over its date.
 */
public class RssListAdapter extends BaseAdapter {

    /**
     * Not final because setRessList replaces it; getCount and getView always read the current
     * list.
     */
    private List<RSSEntry> entries;
    private final Context context;

    public RssListAdapter(List<RSSEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    public void setRessList(List<RSSEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id points at a different entry after the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the two-line layout, so only its two texts are rewritten
        // below.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        RSSEntry entry = entries.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(entry.getPubDate());
        return row;
    }
}
