/*
 * Queries the active event's list named by the filterCategory argument and shows each row's name
 * with a check box. Rows whose oid the filter already holds start checked. Each click adds or
 * removes that oid in this fragment's own ScheduleFilterHelper, built from the filterQueryString
 * argument and exposed through getScheduleFilterHelper.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * The second filter screen: the event's speakers, tracks or tags, checked where the filter holds
 * them. Back hands the edited filter to the category screen.
 */
public class ScheduleFilterItemFragment extends ListFragment {

    private ScheduleFilterHelper filterHelper;
    private String filterCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterHelper = new ScheduleFilterHelper(getArguments().getString("filterQueryString"));
        filterCategory = getArguments().getString("filterCategory");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The category key is the provider's list name, so it must be speaker_oid, track_oid or
        // tag_oid; any other key throws IllegalArgumentException. Names sort ignoring case.
        Cursor cursor = getActivity().getContentResolver().query(EventContentProvider.buildListUri(
                ActiveEventHelper.getActiveEvent(getActivity()), filterCategory).build(), null, null, null, "name COLLATE NOCASE");
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A fresh cursor sits before its first row, so the loop visits each row once and its
        // position equals the list position.
        while (cursor.moveToNext()) {
            getListView().setItemChecked(cursor.getPosition(), filterHelper.hasOidInFilter(filterCategory, cursor.getString(cursor.getColumnIndexOrThrow("oid"))));
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
        String oid = cursor.getString(cursor.getColumnIndexOrThrow("oid"));
        // The list has already flipped the check state; the name is stored along with the oid.
        if (listView.isItemChecked(position)) {
            filterHelper.addFilter(filterCategory, oid, cursor.getString(cursor.getColumnIndexOrThrow("name")));
        } else {
            filterHelper.removeFilter(filterCategory, oid);
        }
    }

    /**
     * changeCursor(null) closes the cursor this fragment queried itself, releasing it with the
     * view.
     */
    @Override
    public void onDestroyView() {
        ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        super.onDestroyView();
    }

    public ScheduleFilterHelper getScheduleFilterHelper() {
        return filterHelper;
    }
}
