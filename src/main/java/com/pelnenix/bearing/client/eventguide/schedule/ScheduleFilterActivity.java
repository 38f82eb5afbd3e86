/*
 * Runs the two-step schedule filter flow inside one container: a category fragment first, then an
 * item fragment for one category, then back to the category fragment, and finally hands the result
 * to the caller. Between fragments and back to the caller, the filter moves only as the
 * "filterQueryString" string, which ScheduleFilterHelper.getFilterQueryString rebuilds at each
 * hand-over. The active event is restored through ActiveEventHelper from saved state or the
 * intent, kept in a field and saved again for recreation.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.widget.BaseToolbarActivity;
import com.pelnenix.util.DebugConstants;

public class ScheduleFilterActivity extends BaseToolbarActivity implements ActiveEventHelper.IActiveEventContext {

    private static final String TAG = ScheduleFilterActivity.class.getSimpleName();
    public static final boolean DEBUG = DebugConstants.DEBUG_SCHEDULE;
    private Event event;

    @Override
    protected int specifyContentViewId() {
        return R.layout.view_schedule_filter_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the active event through this class's IActiveEventContext setter before any
        // fragment is created, so the fragments can read it.
        ActiveEventHelper.initActiveEvent(savedInstanceState, getIntent(), this);

        // Only on first creation: after recreation the FragmentManager has already restored the
        // fragment in the container, and a new replace would throw away its state.
        if (savedInstanceState == null) {
            Fragment fragment = new ScheduleFilterCategoryFragment();

            Bundle args = new Bundle();
            // Passes the caller's query string on unchanged; it is null when the caller had no
            // filter (ScheduleListFragment puts null in that case).
            args.putString("filterQueryString", getIntent().getStringExtra("filterQueryString"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Pairs with initActiveEvent in onCreate so the active event survives recreation.
        ActiveEventHelper.saveActiveEvent(outBundle, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Sends the toolbar Up button through onBackPressed, so from the item list it steps
            // back to the categories instead of leaving the screen.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Back from an item fragment returns to the categories and carries that fragment's current
        // selections. From any other fragment the default back finishes the activity without
        // RESULT_OK, so the caller's filter stays as it was.
        if(currentFragment != null && currentFragment instanceof ScheduleFilterItemFragment) {
            backToFilterCategoryFragment(((ScheduleFilterItemFragment)currentFragment).getScheduleFilterHelper());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses replace without a back stack entry, which is why onBackPressed has to handle the
     * item-to-category step itself.
     */
    public void launchFilterItemFragment(String filterCategory, ScheduleFilterHelper filterHelper) {
        Fragment fragment = new ScheduleFilterItemFragment();

        Bundle args = new Bundle();
        args.putString("filterQueryString", filterHelper.getFilterQueryString());
        args.putString("filterCategory", filterCategory);
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void backToFilterCategoryFragment(ScheduleFilterHelper filterHelper) {
        Fragment fragment = new ScheduleFilterCategoryFragment();

        Bundle args = new Bundle();
        args.putString("filterQueryString", filterHelper.getFilterQueryString());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Ends the flow by returning the current selection with RESULT_OK. ScheduleListFragment reads
     * it in handleResult under request code 99.
     */
    public void applySelectedFilter(ScheduleFilterHelper filterHelper) {
        Intent data = new Intent();
        data.putExtra("filterQueryString", filterHelper.getFilterQueryString());
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public Event getActiveEvent() {
        return event;
    }

    @Override
    public void setActiveEvent(Event event) {
        this.event = event;
    }
}
