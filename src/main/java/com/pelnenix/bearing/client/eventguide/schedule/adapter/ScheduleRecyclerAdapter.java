/*
 * Holds the caller's cursor without closing it and moves it to each bound position before asking
 * the Model for that row's text.
 */
package com.pelnenix.bearing.client.eventguide.schedule.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows one row of a schedule cursor per item, as its Model words it.
 */
public class ScheduleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Model {
        String getText(Cursor cursor);
    }

    /**
     * A session as its start time and name, e.g. "09:00  Opening keynote".
     */
    public static class ScheduleAdapterModel implements Model {
        @Override
        public String getText(Cursor cursor) {
            String start = cursor.getString(cursor.getColumnIndexOrThrow("start_datetime"));
            // Characters 11 to 15 of a start in yyyy-MM-dd HH:mm form are HH:mm; a start shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            return start.substring(11, 16) + "  " + cursor.getString(cursor.getColumnIndexOrThrow("activity_name"));
        }
    }

    private final Model model;
    private Cursor cursor;

    public ScheduleRecyclerAdapter(Model model) {
        this.model = model;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // Redraws every row; the previous cursor is left open for its owner to close.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model reads whichever row the shared cursor points at, so the cursor must be moved
        // first.
        cursor.moveToPosition(position);
        ((TextView) holder.itemView).setText(model.getText(cursor));
    }
}
