/*
 * Runs the two loads of a schedule page. A date loader fills the spinner with the event's days,
 * and each selection restarts the list loader, whose callbacks are this fragment. Because the
 * class is abstract, subclasses supply onCreateLoader, building it with loadByDate or
 * loadByFilter, along with the ids, URIs, sort order and adapter model. The active event comes
 * from the activity, which must implement IActiveEventContext. A content observer, made on first
 * request, keeps the list position and reloads when a subclass accepts the change.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.eventguide.schedule.adapter.ScheduleRecyclerAdapter;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.view.EmptyScheduleRecyclerView;

/**
 * A schedule page: a spinner of the event's days over the list of the day's sessions. The list
 * reloads when another day is picked, when a result is handled, and when the event's list changes.
 */
public abstract class BaseScheduleFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = BaseScheduleFragment.class.getSimpleName();

    protected DateSpinnerAdapter dateSpinnerAdapter;
    protected ScheduleRecyclerAdapter adapter;
    // Lays the list out; its saved state keeps the list's position across a reload.
    protected LinearLayoutManager sectionedAdapter;
    /**
     * Layout state taken just before an observed change reloads the list; updateAdapter here
     * scrolls to the top and does not read it.
     */
    protected Parcelable savedSectionParcelable;
    private Spinner dateSpinner;
    private EmptyScheduleRecyclerView recyclerView;
    private View loadingView;
    private ContentObserver contentObserver;

    abstract int getLoaderId();

    abstract String getSortOrder();

    abstract int getDateSpinnerLoaderId();

    abstract Uri getDateSpinnerUri(Event activeEvent);

    protected abstract Uri getListUri();

    protected abstract Uri getListUri(int orderIndex);

    /**
     * Decides whether a changed URI concerns the active event's list; false leaves the list as it
     * is.
     */
    protected abstract boolean doObserveChanges(Event activeEvent, Uri change);

    protected abstract void triggerAdditionalUpdates(Event activeEvent);

    public abstract int getListEmptyViewMode();

    protected abstract ScheduleRecyclerAdapter.Model getAdapterModel();

    protected abstract void notifyOtherPage(Event event);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_schedule_list, container, false);
        loadingView = view.findViewById(R.id.progress_bar);
        dateSpinnerAdapter = new DateSpinnerAdapter(getActivity());
        dateSpinner = (Spinner) view.findViewById(R.id.date_spinner);
        dateSpinner.setAdapter(dateSpinnerAdapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                loadList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapter = new ScheduleRecyclerAdapter(getAdapterModel());
        sectionedAdapter = new LinearLayoutManager(getActivity());
        recyclerView = (EmptyScheduleRecyclerView) view.findViewById(R.id.schedule_list);
        recyclerView.setLayoutManager(sectionedAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyViewMode(getListEmptyViewMode());
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        return view;
    }

    /**
     * Loads the event's days; the list loads once the spinner selects one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Event activeEvent = ActiveEventHelper.getActiveEvent(getActivity());
        // The date loader has its own id and callbacks, so restarting the list loader never
        // touches the spinner's cursor.
        getLoaderManager().initLoader(getDateSpinnerLoaderId(), null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Sorting by day makes spinner position 0 the event's first day; getListUri(int)
                // and loadByFilter both read positions in this order.
                return new CursorLoader(getActivity(), getDateSpinnerUri(activeEvent), null, null, null, "day");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // swapCursor leaves the old cursor open; the loader owns the cursors it delivers
                // and closes them itself.
                dateSpinnerAdapter.swapCursor(cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                dateSpinnerAdapter.swapCursor(null);
            }
        });
        triggerAdditionalUpdates(activeEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stands in for the analytics service: the screen view goes to the log.
        Log.i(TAG, "Screen view: " + getAnalyticsTitle());
    }

    @Override
    public void onDestroyView() {
        // Drops the observer before the views go, so no later change reloads a list whose views
        // are gone; getContentObserver creates one if none exists yet.
        getActivity().getContentResolver().unregisterContentObserver(getContentObserver());
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The default handleResult returns false, so the base page itself reloads on no result.
        if (resultCode == Activity.RESULT_OK && handleResult(requestCode, data)) {
            loadList();
        }
    }

    /**
     * Takes a result that the page itself asked for, returning true when the list must reload.
     */
    protected boolean handleResult(int requestCode, Intent data) {
        return false;
    }

    protected String getAnalyticsTitle() {
        return "Schedule";
    }

    protected void loadList() {
        // restartLoader drops any running load and calls this fragment's onCreateLoader again, so
        // each call reads the current spinner position.
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }

    protected Loader<Cursor> loadByDate() {
        // The URI gets a position, not a date, e.g. 2 for the third day in the date cursor's day
        // order.
        return new CursorLoader(getActivity(), getListUri(dateSpinner.getSelectedItemPosition()), null, null, null, getSortOrder());
    }

    protected Loader<Cursor> loadByFilter(ScheduleFilterHelper filterHelper) {
        // Reads the day text from the date cursor, e.g. position 0 gives the first day as
        // yyyy-MM-dd, so that cursor must already hold the selected row.
        String selectedDay = dateSpinnerAdapter.getFormattedItem(dateSpinner.getSelectedItemPosition());
        return filterHelper.getCursorLoader(getActivity(), getListUri(), selectedDay, getSortOrder());
    }

    protected void setLoading(boolean loading) {
        // loadingView exists only after onCreateView has run.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setLoading(false);
        // The mode is read again on every load rather than once in onCreateView.
        recyclerView.setEmptyViewMode(getListEmptyViewMode());
        updateAdapter(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to close, so the adapter never binds a closed
        // cursor.
        adapter.setCursor(null);
    }

    /**
     * Shows a newly loaded list from its top.
     */
    protected void updateAdapter(Cursor cursor) {
        adapter.setCursor(cursor);
        sectionedAdapter.scrollToPosition(0);
    }

    /**
     * Reloads the list at its position when the event's list changes, and tells the other page.
     */
    protected ContentObserver getContentObserver() {
        if (contentObserver == null) {
            // new Handler() binds to the looper of the calling thread, so onChange runs on that
            // thread.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Event activeEvent = ActiveEventHelper.getActiveEvent(getActivity());
                    if (doObserveChanges(activeEvent, uri)) {
                        savedSectionParcelable = sectionedAdapter.onSaveInstanceState();
                        loadList();
                        notifyOtherPage(activeEvent);
                    }
                }
            };
        }
        return contentObserver;
    }

    /**
     * The event's days, as the "day" column of the date list gives them (yyyy-MM-dd).
     */
    protected static class DateSpinnerAdapter extends SimpleCursorAdapter {

        DateSpinnerAdapter(Context context) {
            // The cursor starts null and arrives through swapCursor. Any cursor given must have an
            // _id column, as CursorAdapter requires.
            super(context, android.R.layout.simple_spinner_item, null, new String[]{"day"}, new int[]{android.R.id.text1}, 0);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        public String getFormattedItem(int position) {
            // getItem moves the adapter's own cursor to the position and returns that same cursor.
            Cursor cursor = (Cursor) getItem(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("day"));
        }
    }
}
