package com.pelnenix.bearing.client.eventguide.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.app1PSawIVasX.R;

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
     * Adds the list, which takes its filter from the activity's data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ScheduleListFragment();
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
