/*
 * Reads the filter query string from the arguments into one ScheduleFilterHelper. Every row, click
 * and the Apply item share that helper, and ScheduleFilterActivity receives it both when a
 * category row opens its items and on Apply. Rows follow the order of CATEGORIES, and each is
 * checked when the helper already holds a filter for that key.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnenix.app1PSawIVasX.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The first filter screen: a row for each category with the names chosen in it. Saved is switched
 * on and off right here; the other rows open their item list. Apply hands the filter back.
 */
public class ScheduleFilterCategoryFragment extends ListFragment {

    /**
     * Order ties list positions to keys. Position 0 must stay bookmarked, since onListItemClick
     * toggles that row in place instead of opening an item list.
     */
    private static final String[] CATEGORIES = {"bookmarked", "speaker_oid", "track_oid", "tag_oid"};
    private ScheduleFilterHelper filterHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A null filter means no filter.
        String filterQueryString = getArguments().getString("filterQueryString");
        filterHelper = new ScheduleFilterHelper(filterQueryString != null ? filterQueryString : "");
        filterHelper.fillDisplayName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (String category : CATEGORIES) {
            // The category's name in its plural form.
            String row = getResources().getQuantityString(ScheduleFilterCategoryMapping.getCategoryNameByCategoryKey(category), 2);
            String names = filterHelper.getDisplayNameByFilterKey(category);
            // A category with no chosen names shows only its plural name; otherwise the names
            // follow after ": ".
            rows.add(names.isEmpty() ? row : row + ": " + names);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, rows));
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < CATEGORIES.length; i++) {
            getListView().setItemChecked(i, filterHelper.hasFilter(CATEGORIES[i]));
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // In multiple-choice mode the list flips the row's checked state before this call, so
        // isItemChecked already gives the bookmark row's new state.
        if (position > 0) {
            ((ScheduleFilterActivity) getActivity()).launchFilterItemFragment(CATEGORIES[position], filterHelper);
        } else if (listView.isItemChecked(position)) {
            filterHelper.addBookmarkedFilter();
        } else {
            filterHelper.removeBookmarkedFilter();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(R.string.schedule_filter_apply).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Any item that reaches this fragment applies the filter; Apply is the only item it adds.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ((ScheduleFilterActivity) getActivity()).applySelectedFilter(filterHelper);
        return true;
    }
}
