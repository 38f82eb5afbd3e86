package com.pelnenix.bearing.client.eventguide.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * The schedule page of GuideActivity, hosting ScheduleListFragment. The list starts the filter
 * picker through this fragment, so the result arrives here and is handed on.
 */
public class ScheduleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_schedule_page, container, false);
    }

    /**
     * Gives the list the activity's data as its filter, else the schedule's URI, which holds no
     * filter, so that the Filter action always has a helper to start from.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            String filterQueryString = getActivity().getIntent().getDataString();
            if (filterQueryString == null) {
                filterQueryString = EventContentProvider.buildListUri(
                        ActiveEventHelper.getActiveEvent(getActivity()), "activity-tracks").toString();
            }
            Bundle args = new Bundle();
            args.putString("filterQueryString", filterQueryString);
            Fragment fragment = new ScheduleListFragment();
            fragment.setArguments(args);
            // The schedule is the page shown at start.
            fragment.setUserVisibleHint(true);
            getChildFragmentManager().beginTransaction().replace(R.id.schedule_page, fragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
