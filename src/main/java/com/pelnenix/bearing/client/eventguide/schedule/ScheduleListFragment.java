/*
 * Shows the active event's schedule list, narrowed by a ScheduleFilterHelper when one is active,
 * and links to ScheduleFilterActivity to edit the filter. The filter comes from saved state, else
 * fragment arguments, else the activity's intent data, and it survives recreation as its query
 * string. The filter button starts the filter activity with request code 99 through the parent
 * fragment, and handleResult replaces the helper with the returned string. onCreateLoader then
 * picks a filtered or a date-based loader. A banner shows the resolved filter names, computed in a
 * background task, and has a clear button that empties the filter and reloads.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.eventguide.schedule.adapter.ScheduleRecyclerAdapter;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.ActionBarMenuItemStyler;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.game.model.PlayerAction;
import com.pelnenix.bearing.widget.GuideActivity;

public class ScheduleListFragment extends BaseScheduleFragment {

    /**
     * Null when no source gave a query string, which is why so many methods check it first.
     */
    private ScheduleFilterHelper filterHelper;
    private View.OnClickListener clearFilterButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearFilter();
        }
    };

    /**
     * Set by setUserVisibleHint, so onStart records the view-schedule action only while this page
     * is visible.
     */
    boolean showAchievement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // When saved state exists, the arguments are skipped even if it holds no query string. In
        // that case the intent data below is the only fallback.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString("filterQueryString"))) {
                filterHelper = new ScheduleFilterHelper(savedInstanceState.getString("filterQueryString"));
            }
        } else if (args != null && !TextUtils.isEmpty(args.getString("filterQueryString"))) {
            filterHelper = new ScheduleFilterHelper(args.getString("filterQueryString"));
        }

        // The query parameters of the activity's data URI become the filter.
        if (filterHelper == null && !TextUtils.isEmpty(getActivity().getIntent().getDataString())) {
            filterHelper = new ScheduleFilterHelper(getActivity().getIntent().getDataString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start so the banner matches the current helper.
        updateFilterBanner();
        // Record the view schedule action.
        if (showAchievement && getActivity() instanceof GuideActivity) {
            ((GuideActivity) getActivity()).registerPlayerAction(PlayerAction.TriggerName.VIEW_SCHEDULE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (filterHelper != null) {
            // onCreate restores the filter by parsing this again. Display names are not kept; the
            // banner task resolves them again.
            outState.putString("filterQueryString", filterHelper.getFilterQueryString());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Runs each time a loader is created, so the banner follows whatever helper is current at
        // that point.
        setLoading(true);
        updateFilterBanner();
        // A helper with no categories, for example after clearFilter, loads by date just like
        // having no helper.
        if (filterHelper != null && filterHelper.hasFilter()) {
            return loadByFilter(filterHelper);
        } else {
            return loadByDate();
        }
    }

    @Override
    int getLoaderId() {
        // Kept distinct from the date spinner loader id, 300.
        return 200;
    }

    @Override
    String getSortOrder() {
        // Orders by start time, then by activity name ignoring case.
        return "start_datetime, activity_name COLLATE NOCASE ASC";
    }

    // Adds the filter action view button.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem = menu.add(R.string.schedule_schedule_filter_button);
        menuItem.setActionView(buildFilterMenuItem());
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    /**
     * Gets the list {@link Uri} for this list fragment without a date segment.
     *
     * @return The {@link Uri} that gives access to the list.
     */
    @Override
    protected Uri getListUri() {
        return EventContentProvider.buildListUri(ActiveEventHelper.getActiveEvent(getActivity()), "activity-tracks").build();
    }

    /**
     * Gets the list {@link Uri} for this list fragment for the date at the given spinner position.
     *
     * @param orderIndex The date spinner position whose formatted date is appended as a path segment.
     * @return The {@link Uri} that gives access to the list.
     */
    @Override
    protected Uri getListUri(int orderIndex) {
        // The formatted date string for that spinner position is added as the last path segment.
        String currentDateOid = dateSpinnerAdapter.getFormattedItem(orderIndex);
        return EventContentProvider.buildListUri(ActiveEventHelper.getActiveEvent(getActivity()), "activity-tracks").appendPath(currentDateOid).build();
    }

    @Override
    protected boolean doObserveChanges(Event activeEvent, Uri change) {
        // Only a change to exactly the undated activity-tracks list URI counts, because equals
        // compares the whole URI.
        return EventContentProvider.buildListUri(activeEvent, "activity-tracks").build().equals(change);
    }

    @Override
    protected void triggerAdditionalUpdates(Event activeEvent) {
        // With notifyForDescendants set to true, changes to URIs below this one, such as
        // date-suffixed lists, also reach the observer.
        getActivity().getContentResolver().registerContentObserver(EventContentProvider.buildListUri(activeEvent, "activity-tracks").build(),
                true,
                getContentObserver());
    }

    @Override
    public int getListEmptyViewMode() {
        // Mode 1 marks an empty result under an active filter; mode 0 marks an unfiltered list.
        return (filterHelper != null && filterHelper.hasFilter()) ? 1 : 0;
    }

    @Override
    protected String getAnalyticsTitle() {
        // Example: with bookmarked and track filters, a base title T becomes "T By [bookmarked,
        // track_oid]".
        String result = super.getAnalyticsTitle();
        String appendedFilterTypes = null;
        if (filterHelper != null && filterHelper.hasFilter()) {
            appendedFilterTypes = filterHelper.getFilterTypeAsString();
        }

        if (!TextUtils.isEmpty(appendedFilterTypes)) {
            result = result.concat(" By " + appendedFilterTypes);
        }
        return result;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showAchievement = isVisibleToUser;
    }

    @Override
    protected boolean handleResult(int requestCode, Intent data) {
        boolean result = super.handleResult(requestCode, data);
        // Acts only if the base class did not handle the result; 99 is the request code the filter
        // button uses.
        if (!result && requestCode == 99) {
            filterHelper = new ScheduleFilterHelper(data.getStringExtra("filterQueryString"));
            // Reset the saved section state so the list doesn't jump back to the previous position after filtering.
            savedSectionParcelable = null;
            return true;
        }
        return result;
    }

    @Override
    protected ScheduleRecyclerAdapter.Model getAdapterModel() {
        return new ScheduleRecyclerAdapter.ScheduleAdapterModel();
    }

    /**
     * If a saved section state exists, sets the cursor and restores that state so the user stays at the same
     * position after a refresh; otherwise falls back to the default update.
     * @param cursor the data being loaded.
     */
    @Override
    protected void updateAdapter(Cursor cursor) {
        if(savedSectionParcelable != null) {
            adapter.setCursor(cursor);
            sectionedAdapter.onRestoreInstanceState(savedSectionParcelable);
            // Cleared so that only the next load restores the saved position.
            savedSectionParcelable = null;
        } else {
            super.updateAdapter(cursor);
        }
    }

    @Override
    protected void notifyOtherPage(Event event) {
        // Notifies the "my-schedule" list URI so any observers of that page reload.
        Uri mySchedule = EventContentProvider.buildListUri(event, "my-schedule").build();
        getActivity().getContentResolver().notifyChange(mySchedule, null);
    }

    /**
     * Builds a styled {@link TextView} used as the action view of the filter {@link MenuItem}.
     *
     * @return A {@link TextView} that represents a {@link MenuItem}
     */
    protected TextView buildFilterMenuItem() {
        int textColor = getResources().getColor(com.pelnenix.app1PSawIVasX.R.color.nav_bar_text);
        TextView filterButton =
                ActionBarMenuItemStyler.getStyledTextActionView(
                        getActivity(),
                        textColor,
                        android.R.color.holo_blue_light,
                        android.R.color.transparent,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ScheduleFilterActivity.class);
                                // Sends null when there is no filter; the filter activity passes
                                // it through unchanged.
                                intent.putExtra("filterQueryString", filterHelper != null ? filterHelper.getFilterQueryString() : null);
                                // Started from the parent fragment with request code 99, so the
                                // result comes back through the parent, and handleResult checks
                                // for 99.
                                getParentFragment().startActivityForResult(intent, 99);
                            }
                        });
        filterButton.setText(R.string.schedule_schedule_filter_button);

        return filterButton;
    }

    private void updateFilterBanner() {
        if (getView() != null) {
            // Hidden first; it is shown again only when the background task yields non-empty text.
            getView().findViewById(com.pelnenix.app1PSawIVasX.R.id.filter_banner_container).setVisibility(View.GONE);
            if (filterHelper != null) {
                // The application context lets the task read resources without holding on to the
                // activity.
                final Context context = getActivity().getApplicationContext();
                // Resolve display names off the main thread, then show the banner.
                new AsyncTask<ScheduleFilterHelper, Void, String>() {
                    @Override
                    protected String doInBackground(ScheduleFilterHelper... helpers) {
                        // Writes display names into a copy of filterHelper, taken on the main
                        // thread, so that no other task or a clear changes it meanwhile.
                        helpers[0].fillDisplayName();
                        return helpers[0].getFilterBannerText(context);
                    }

                    @Override
                    protected void onPostExecute(String bannerText) {
                        // Empty text, for example when no names were resolved, leaves the banner
                        // hidden. setFilterBannerText also does nothing if the view has gone by
                        // the time the task finishes.
                        if (!TextUtils.isEmpty(bannerText)) {
                            setFilterBannerText(bannerText);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ScheduleFilterHelper(filterHelper.getFilterQueryString()));
            }
        }
    }

    private void clearFilter() {
        if (getView() != null) {
            getView().findViewById(com.pelnenix.app1PSawIVasX.R.id.filter_banner_container).setVisibility(View.GONE);
            if (filterHelper != null) {
                // Clears the filter in place rather than setting it to null, so the reload finds a
                // helper with no filter and loads by date.
                filterHelper.clearAllFilter();
                loadList();
            }
        }
    }

    final void setFilterBannerText(String filterBannerText) {
        if (getView() != null) {
            View filterBanner = getView().findViewById(com.pelnenix.app1PSawIVasX.R.id.filter_banner_container);
            filterBanner.setVisibility(View.VISIBLE);

            TextView filterBannerTextView = (TextView) filterBanner.findViewById(com.pelnenix.app1PSawIVasX.R.id.filter_banner_text);
            // Inserts the joined names into the schedule_filter_banner format string.
            filterBannerTextView.setText(getString(R.string.schedule_filter_banner, filterBannerText));

            View filterBannerClearBtn = filterBanner.findViewById(com.pelnenix.app1PSawIVasX.R.id.filter_banner_clear_button);
            // Wires the clear button every time the banner is shown.
            filterBannerClearBtn.setOnClickListener(clearFilterButtonListener);
        }
    }

    @Override
    int getDateSpinnerLoaderId() {
        // Loader id for the date spinner, distinct from the list loader id, 200.
        return 300;
    }

    @Override
    Uri getDateSpinnerUri(Event activeEvent) {
        // Builds the "schedule_dates" list URI for the active event, used as the date spinner's
        // data source.
        return EventContentProvider.buildListUri(activeEvent, "schedule_dates").build();
    }
}
