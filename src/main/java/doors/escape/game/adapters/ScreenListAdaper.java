/*
 * Binds a fixed list of tab items to a RecyclerView using the platform's one-line row layout, and
 * reports taps through OnItemClickListener. The list and the listener are set once in the
 * constructor. Each bind sets the row's text from the item's name and installs a click handler
 * that captures that row's item.
 */
package doors.escape.game.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import doors.escape.game.db.tables.elements.TabItem;

import java.util.List;

/**
 * Rows of tab items, each showing the item's name; a tapped row goes to the listener.
 */
public class ScreenListAdaper extends RecyclerView.Adapter<ScreenListAdaper.ViewHolder> {

    private final Context context;
    private final List<TabItem> items;
    private final OnItemClickListener listener;

    public ScreenListAdaper(Context context, List<TabItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click handler created below refers to the item bound now. A
        // recycled holder gets a new handler on its next bind.
        final TabItem item = items.get(position);
        holder.name.setText(item.getName().getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the text view so binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    /**
     * Implemented by the list's owner to react to a tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(TabItem item);
    }
}
